/*
 * Holds one page of order records from a response: the list, paging numbers and a rule_url, plus
 * nested types for each order and its goods. Every property has a private setter, so code outside
 * each class can read values but never assign them. Each value stays null or zero until it is
 * filled in.
 */
package com.solnono.hicreate.mvp.model

class ChanelOrderBean {
    var list: List<OrderEntity>? = null
        private set
    var page = 0
        private set
    var page_size = 0
        private set
    var rule_url: String? = null
        private set

    /**
     * True once page reaches or passes page_size. With the defaults of 0 and 0, a fresh instance
     * already counts as empty. Page 3 with page_size 10 is not empty.
     */
    val isEmpty: Boolean
        get() = page >= page_size

    class OrderEntity {
        var amount: String? = null
            private set
        var goods: GoodsEntity? = null
            private set
        var id: String? = null
            private set
        var js_amount: String? = null
            private set
        var order: String? = null
            private set
        var pay_price: String? = null
            private set
        /**
         * pay_time is the only numeric field in OrderEntity and defaults to 0. Every other order
         * value is a nullable String.
         */
        var pay_time: Long = 0
            private set
        var state_txt: String? = null
            private set
        var surplus_day: String? = null
            private set
        var trade_id: String? = null
            private set
        var type: String? = null
            private set
        var uid: String? = null
            private set
        var ziji_money: String? = null
            private set
        var ziji_price: String? = null
            private set
    }

    /**
     * Describes the goods reached through OrderEntity.goods. Prices, rates and coupon times are
     * kept as text, so they must be parsed before any arithmetic.
     */
    class GoodsEntity {
        var commission_rate: String? = null
            private set
        var coupon_amount: String? = null
            private set
        var coupon_end_time: String? = null
            private set
        var coupon_start_time: String? = null
            private set
        var goods_id: String? = null
            private set
        var image: String? = null
            private set
        var mall_id: String? = null
            private set
        var mall_name: String? = null
            private set
        var name: String? = null
            private set
        var pay_price: String? = null
            private set
        var price: String? = null
            private set
        var url: String? = null
            private set
    }
}
