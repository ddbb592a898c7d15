/*
 * Wraps one theme goods item that links a goods_id to a theme_id, with a location type and a
 * picture. Both classes expose their fields read-only.
 */
package com.solnono.hicreate.mvp.model.bean

class ThemeGoodsBean {
    /**
     * Holds a single ThemeGoodsEntity, not a collection, and is null when unset.
     */
    var list: ThemeGoodsEntity? = null
        private set

    class ThemeGoodsEntity {
        var goods_id: String? = null
            private set
        var theme_id: String? = null
            private set
        var location_type: String? = null
            private set
        var pic: String? = null
            private set
        var id: String? = null
            private set
    }
}
