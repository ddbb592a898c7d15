/*
 * Holds one food page's data: a banner, a recommended list and the main goods list, each built
 * from nested classes of nullable strings. Only the goods list decides emptiness.
 */
package com.solnono.hicreate.mvp.model.bean

/**
 *  美食数据实体类
 */

class FoodBean {

    val banner: Banner? = null
    val recommend_goods: List<RecommendEntity>? = null
    val goods: List<FoodEntity>? = null

    /**
     * A null or zero-sized goods list gives true even when banner or recommend_goods hold data.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods.size == 0
    }

    class Banner {
        val image: String? = null
        val url: String? = null
        val type: String? = null
        val goods_id: String? = null
    }


    class RecommendEntity {
        val pic: String? = null
        val goods_id: String? = null
        val name: String? = null
    }


    class FoodEntity {
        val goods_id: String? = null
        val title: String? = null
        val coupon_amount: String? = null
        val volume: String? = null
        val buy_return_commission: String? = null
        val market_price: String? = null
        val buy_price: String? = null
        val goods_banner: String? = null
        val type: String? = null
        val today_volume: String? = null
        val pict_url: String? = null
        val mall_name: String? = null
    }
}
