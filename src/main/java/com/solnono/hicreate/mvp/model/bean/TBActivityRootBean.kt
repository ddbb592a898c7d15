/*
 * Wraps a list of goods entries whose details are all nullable strings, and tells callers whether
 * any goods are present.
 */
package com.solnono.hicreate.mvp.model.bean

class TBActivityRootBean {
    /**
     * The setter is private, so outside code can read but not replace the list.
     */
    var goods: ArrayList<GoodsEntity>? = null
        private set


    val isEmpty: Boolean
        get() = goods == null || goods!!.size == 0

    class GoodsEntity {
        /**
         * 定向招商
         */
        val type: String? = null
        val goods_id: String? = null
        val title: String? = null
        val pict_url: String? = null
        val volume: String? = null
        val today_volume: String? = null
        val market_price: String? = null
        val coupon_amount: String? = null
        val buy_return_commission: String? = null
        val buy_price: String? = null
        val mall_name: String? = null
    }
}
