/*
 * Holds an optional list of HomeChanelGoodsEntity items, each made of nullable String fields that
 * stay null unless filled in, and offers one check for whether any items exist.
 */
package com.solnono.hicreate.mvp.model.bean

class HomeChanelGoodsBean {
    val list: List<HomeChanelGoodsEntity>? = null

    /**
     * Treats a missing list the same as one with zero items, so callers can make this single check
     * instead of testing for null and size separately.
     */
    fun isEmpty(): Boolean = list == null || list.size == 0

    class HomeChanelGoodsEntity {
        val coupon_start_time: String? = null
        val mall_name: String? = null
        val id: String? = null
        val name: String? = null
        val category_id: String? = null
        val price: String? = null
        val volume: String? = null
        val buy_commission: String? = null
        val share_commission: String? = null
        val coupon_amount: String? = null
        val share_max_commission: String? = null
        val image: String? = null
        val commission_rate: String? = null
        val url: String? = null
        val type: String? = null
        val goods_id: String? = null
        val coupon_end_time: String? = null
        val buy_price: String? = null
        val buy_return_commission: String? = null
    }

}
