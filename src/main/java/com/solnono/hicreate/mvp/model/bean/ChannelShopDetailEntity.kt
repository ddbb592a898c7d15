/*
 * Holds one shop item's prices, commissions, coupon period and links as mutable fields. It turns
 * the banner field, which is stored as JSON array text, into a list of strings only when asked.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import java.util.ArrayList
import org.json.JSONArray

class ChannelShopDetailEntity {
    var buy_price: Double = 0.toDouble()
    var buy_return_commission: Double = 0.toDouble()
    var commission_rate: String? = null
    var coupon_end_time: String? = null
    var coupon_link: String? = null
    var coupon_start_time: String? = null
    var goodes_content: String? = null
    var goods_banner: String? = null
    var goods_id: String? = null
    var id: Int = 0
    var image: String? = null
    var name: String? = null
    var price: String? = null
    var share_commission: Double = 0.toDouble()
    var share_max_commission: Double = 0.toDouble()
    var type: String? = null
    var url: String? = null
    var volume: String? = null

    /**
     * Returns null when goods_banner is null or empty, or when parsing or reading any element
     * throws. Otherwise it returns one string per element, in order. For example, "[\"a\",\"b\"]"
     * gives [a, b], and "[]" gives an empty list rather than null.
     */
    fun getBannerList(): ArrayList<String>? {
        val list = ArrayList<String>()
        if (TextUtils.isEmpty(goods_banner)) {
            return null
        }

        try {
            val array = JSONArray(goods_banner)
            var i = 0
            val len = array.length()
            while (i < len) {
                val temp = array.getString(i)
                list.add(temp)
                i++
            }
        } catch (e: Exception) {
            return null
        }

        return list
    }
}
