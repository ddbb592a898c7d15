/*
 * Holds one page of spike goods together with a min_id string for the page, and each entry in
 * goods is a SpikeEntity with its prices, coupon and sales figures. No member here assigns any
 * field, so values stay at their defaults unless something writes the backing fields directly.
 */
package com.solnono.hicreate.mvp.model.bean

class TbSpikeBean {

    var goods: List<SpikeEntity>? = null
        private set

    var min_id: String? = null
        private set

    /**
     * Returns true both when goods is null and when it holds zero entries, so callers handle a
     * missing list and an empty page the same way.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods!!.size == 0
    }

    class SpikeEntity {
        var couponmoney: String? = null
            private set
        var grab_type: String? = null
            private set
        var itempic: String? = null
            private set
        var itempic_copy: String? = null
            private set
        var itemendprice: String? = null
            private set
        var itemprice: String? = null
            private set
        var itemtitle: String? = null
            private set
        /**
         * Unlike the price fields, which are strings, this is a Double that defaults to 0.0;
         * todaysale, type and progress likewise default to 0.
         */
        var buy_return_commission: Double = 0.toDouble()
            private set
        var goods_id: String? = null
            private set
        var couponurl: String? = null
            private set
        var itemsale: String? = null
            private set
        var todaysale: Int = 0
            private set
        var type: Int = 0
            private set
        var progress: Int = 0
            private set
    }
}
