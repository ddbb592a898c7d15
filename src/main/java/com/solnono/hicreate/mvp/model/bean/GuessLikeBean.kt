/*
 * Holds a list of goods rows read from a response; every field starts as null, so a key missing
 * from the JSON stays null instead of failing.
 */
package com.solnono.hicreate.mvp.model.bean

class GuessLikeBean {
    val list: List<ListBean>? = null

    /**
     * One platform goods row; prices and counts stay Strings.
     */
    class ListBean {
        val name: String? = null
        val image: String? = null
        val price: String? = null
        val buy_price: String? = null
        val coupon_amount: String? = null
        val share_commission: String? = null
        val mall_name: String? = null
        val volume: String? = null
    }
}
