/*
 * Holds a nullable list of goods entries and reports whether the list holds anything. Each entry
 * describes a product with its coupon, price and commission details.
 */
package com.solnono.hicreate.mvp.model.bean

class TGoodBean {
    val list: List<TGoodEntity>? = null

    val isEmpty: Boolean
        get() = if (list == null) {
            true
        } else list == null || list!!.size == 0

    class TGoodEntity {
        val goods_banner: String? = null
        val volume: String? = null
        val coupon_end_time: String? = null
        /**
         * 领券链接
         */
        val url: String? = null
        /**
         * 返佣描述
         */
        val share_commission: String? = null
        /**
         * 拉新描述
         */
        val share_max_commission: String? = null
        /**
         * 优惠券面额
         */
        val coupon_amount: String? = null
        /**
         * 商品ID
         */
        val goods_id: String? = null
        val mall_name: String? = null
        val type: Int = 0
        val name: String? = null
        /**
         * 平台分类ID
         */
        val category_id: String? = null
        /**
         * Prices, commissions and amounts are all nullable strings, so numeric use needs parsing
         * and a null check.
         */
        val buy_return_commission: String? = null
        val image: String? = null
        /**
         * 优惠券开始时间
         */
        val coupon_start_time: String? = null
        val id: String? = null
        val buy_price: String? = null
        /**
         * 推广佣金比例
         */
        val commission_rate: String? = null
        val buy_commission: String? = null
        val price: String? = null
    }
}
