/*
 * Holds a list of goods entries, each a set of nullable text fields with private setters, and
 * reports whether that list is absent or empty.
 */
package com.solnono.hicreate.mvp.model.bean

class HcNineBean {
    var goods: List<GoodsEntity>? = null
        private
        set

    /**
     * True when goods is null or has zero entries; the !! is reached only after the null check has
     * passed.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods!!.size == 0
    }

    class GoodsEntity {
        var type: String? = null
            private
            set
        var goods_id: String? = null
            private
            set
        var name: String? = null
            private
            set
        var pic: String? = null
            private
            set
        var price: String? = null
            private
            set
        var market_price: String? = null
            private
            set
        var shop_name: String? = null
            private
            set
        var buy_return_commission: String? = null
            private
            set
        var coupon_amount: String? = null
            private
            set
        var sales: String? = null
            private
            set

    }
}
