/*
 * Models an order summary: an address, goods grouped per mall in OrderEntity, each holding
 * OrderShopEntity lines, plus order-wide amounts, counts and flags. Amounts are kept as strings,
 * and counts are Ints that default to 0 when unset. All fields are read-only outside their class
 * except selectFriend and selectPoint, which any code can toggle per line.
 */
package com.solnono.hicreate.mvp.model.bean

class HcOrderRootBean {
    var address: Lsit? = null
        private
        set
    var good_list: List<OrderEntity>? = null
        private
        set
    var buy_return_commission: String? = null
        private
        set
    /**
     * This count and the Int fields below default to 0, so an unset value cannot be told apart
     * from a real zero.
     */
    var num: Int = 0
        private
        set
    var pay_amount: String? = null
        private
        set
    var part: String? = null
        private
        set
    var can_commit: Int = 0
        private
        set
    var alert_text: String? = null
        private
        set
    var ad_url: String? = null
        private
        set
    var need_invite_num: Int = 0
        private
        set
    var invited_num: Int = 0
        private
        set

    var differ_invite_num: Int = 0
        private
        set
    var total_deduction_mail_amount: String? = null
        private
        set

    class OrderEntity {
        var mall_id: String? = null
            private
            set
        var mall_name: String? = null
            private
            set
        /**
         * Nested one level below good_list, giving order to mall group to goods lines.
         */
        var list: List<OrderShopEntity>? = null
            private
            set
    }

    class OrderShopEntity {
        var id: String? = null
            private
            set
        var name: String? = null
            private
            set
        var image: String? = null
            private
            set
        var sku_val: String? = null
            private
            set
        var market_price: String? = null
            private
            set
        var selling_price: String? = null
            private
            set
        var market_price_single: String? = null
            private
            set
        var num: Int = 0
            private
            set
        var point: String? = null
            private
            set
        var buy_return_commission: String? = null
            private
            set
        var deduction_friends: Int = 0
            private
            set
        var area_mail_price: String? = null
            private
            set//当地邮费
        var deduction_amount: String? = null
            private
            set//减免额度
        var yu_order_id: String? = null
            private
            set//预约订单id
        var mail_amount: String? = null
            private
            set
        var pay_amount: String? = null
            private
            set
        /**
         * Only these two fields have public setters, and they start false, so they can be changed
         * on an instance after it is built.
         */
        var selectFriend = false
        var selectPoint = false
    }
}
