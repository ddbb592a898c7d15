/*
 * Holds a shop listing result: an integer flag that starts at 0, an optional list of
 * CollectItemBean entries and an optional list of goods entries. All setters are private, so
 * outside code can only read these values.
 */
package com.solnono.hicreate.mvp.model.bean

class TourismShopItemRoot {
    var gift_show: Int = 0
        private set
    var line: List<CollectItemBean>? = null
        private set
    var goods: List<TourismShopItemEntity>? = null
        private set


    /**
     * Every field of a goods entry is a nullable String, including prices, sale count and point,
     * so callers must null-check and parse these before doing arithmetic.
     */
    class TourismShopItemEntity {
        var id: String? = null
            private set
        var name: String? = null
            private set
        var subname: String? = null
            private set
        var image: String? = null
            private set
        var market_price: String? = null
            private set
        var selling_price: String? = null
            private set
        var sale_num: String? = null
            private set
        var point: String? = null
            private set
        var brand_id: String? = null
            private set
        var shop_id: String? = null
            private set
        var pronoun: String? = null
            private set
        var production_province: String? = null
            private set
        var production_city: String? = null
            private set
        var type: String? = null
            private set
        var mall_name: String? = null
            private set
        var brand_name: String? = null
            private set
    }
}
