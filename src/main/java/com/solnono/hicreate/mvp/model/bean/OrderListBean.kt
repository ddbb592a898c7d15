/*
 * Models an order list: a nullable list of orders, each with its own nullable goods list, plus a
 * block of four integer counters. Every property except the fixed state value has a private
 * setter, so code outside each class can read values but not assign them. isEmpty looks only at
 * the order list, never at stat.
 */
package com.solnono.hicreate.mvp.model.bean

class OrderListBean {

    var list: List<OrderListEntity>? = null
        private set
    var stat: StatEntity? = null
        private set
    /**
     * Returns true when list is null or has zero entries, and false for a list of three orders.
     * The null test runs first, so the !! cannot throw here.
     */
    fun isEmpty(): Boolean {
        return list == null || list!!.size == 0
    }

    /**
     * One order, with amounts and counts kept as nullable strings, so callers must parse them
     * before doing arithmetic.
     */
    class OrderListEntity {

        var id: String? = null
        private set
        var uid: String? = null
        private set

        var state_val: String? = null
        private set
        var number: String? = null
        private set
        var actual_amount: String? = null
        private set
        var type: String? = null
        private set
        var buy_return_commission: String? = null
        private set
        var hmoney: String? = null
        private set
        var ziji_price: String? = null
        private set
        var mail_price: String? = null
        private set
        var num: String? = null
        private set

        /**
         * Goods of this order, which may be null; the outer isEmpty never inspects it.
         */
        var goodslist: List<GoodsListEntity>? = null
        private set

        val state = -1
        var service_id: String? = null
        private set
    }

    class GoodsListEntity {
        var cost_price: String? = null
        private set
        var name: String? = null
        private set
        var image: String? = null
        private set
        var part: String? = null
        private set
        var num: String? = null
        private set
        var selling_price: String? = null
        private set
        var sku_val: String? = null
        private set
        var market_price: String? = null
        private set
        var goods_id: String? = null
        private set
        var id: String? = null
        private set
        var order_id: String? = null
        private set
    }

    /**
     * Each counter stays 0 when no value has been set.
     */
    class StatEntity {
        var dfk_count = 0
        private set
        var dsh_count = 0
        private set
        var dfh_count = 0
        private set
        var dpj_count = 0
        private set
    }
}
