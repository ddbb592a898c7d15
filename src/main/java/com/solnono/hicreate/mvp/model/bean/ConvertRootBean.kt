/*
 * Holds one page of convertible entries: the page number and a nullable list of ConvertEntity,
 * both read-only outside the class. isEmpty tests for a short first page.
 */
package com.solnono.hicreate.mvp.model.bean

class ConvertRootBean {

    var page: Int = 0
        private set
    var list: List<ConvertEntity>? = null
        private set


    /**
     * True when the first page holds fewer than 20 items (or none).
     */
    fun isEmpty(): Boolean {
        // Short-circuiting keeps list!! from throwing, because a null list returns true before
        // size is read. For example, page 1 with 12 items gives true, and page 2 with 0 items
        // gives false.
        return 1 == page && (list == null || list!!.size < 20)
    }

    /**
     * Each entry stores every field, prices and counts included, as a nullable String that starts
     * as null.
     */
    class ConvertEntity {

        var id: String? = null
            private set
        var shop_id: String? = null
            private set
        var pronoun: String? = null
            private set
        var name: String? = null
            private set
        var image: String? = null
            private set
        var selling_price: String? = null
            private set
        var market_price: String? = null
            private set
        var subname: String? = null
            private set
        var brand_id: String? = null
            private set
        var point: String? = null
            private set
        var sale_num: String? = null
            private set
        var brand_name: String? = null
            private set
        var mall_name: String? = null
            private set
        var type: String? = null
            private set
        var production_city: String? = null
            private set
        var production_province: String? = null
            private set
    }
}
