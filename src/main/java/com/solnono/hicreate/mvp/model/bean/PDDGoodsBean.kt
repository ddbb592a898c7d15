/*
 * Models a goods list tagged by list_id, with each good's prices, coupon values, sales figures and
 * picture kept as nullable strings. Unlike the other properties, goods has a public setter, so
 * callers may replace the list after creation.
 */
package com.solnono.hicreate.mvp.model.bean

class PDDGoodsBean {

    var list_id: String? = null
        private set
    var goods: List<PDDGoodEntity>? = null

    /**
     * Returns true for a null list or one of size 0, and false for a list of two goods.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods != null && goods!!.size == 0
    }

    /**
     * PddRootBean.RecommendGoods also uses this type, so changing it affects both.
     */
    class PDDGoodEntity {
        var mall_name: String? = null
        private set
        var market_price: String? = null
        private set
        var coupon_amount: String? = null
        private set
        var volume: String? = null
        private set
        var title: String? = null
        private set
        var coupon_discount: String? = null
        private set
        var min_group_price: String? = null
        private set
        var pict_url: String? = null
        private set
        var goods_id: String? = null
        private set
        var sales_tip: String? = null
        private set
        var min_normal_price: String? = null
        private set
        var buy_price: String? = null
        private set
        var buy_return_commission: String? = null
        private set
    }
}
