/*
 * Holds one optional SaleJdSingleEntity whose getters map its nullable string fields onto the
 * SaleItemList getters. Each getter returns an empty string when its field is null or empty. The
 * fields url, coupon_link and price are carried, but no getter reads them.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.solnono.hicreate.mvp.model.bean.sale.SaleItemList

class SaleJdSingleBean {
    val goods: SaleJdSingleEntity? = null

    class SaleJdSingleEntity: SaleItemList {
        val goods_id: String? = null
        val title: String? = null
        val pict_url: String? = null
        val url: String? = null
        val coupon_link: String? = null
        val coupon_amount: String? = null
        val mall_name: String? = null
        val volume: String? = null
        val buy_return_commission: String? = null
        val market_price: String? = null
        val buy_price: String? = null
        val price: String? = null
        override fun getImageUrl(): String? {
            // For pict_url = null or "" the result is ""; otherwise the field is returned
            // unchanged. Every getter here follows this rule.
            return if (TextUtils.isEmpty(pict_url)) "" else pict_url
        }

        override fun getShopName(): String? {
            // The shop name is taken from title, and getSaleNum reads volume.
            return if (TextUtils.isEmpty(title)) "" else title
        }

        override fun getMallName(): String? {
            return if (TextUtils.isEmpty(mall_name)) "" else mall_name
        }

        override fun getCouponNum(): String? {
            return if (TextUtils.isEmpty(coupon_amount)) "" else coupon_amount
        }

        override fun getReturnPrice(): String? {
            return if (TextUtils.isEmpty(buy_return_commission)) "" else buy_return_commission
        }

        override fun getMallPrice(): String? {
            return if (TextUtils.isEmpty(market_price)) "" else market_price
        }

        override fun getBuyPrice(): String? {
            return if (TextUtils.isEmpty(buy_price)) "" else buy_price
        }

        override fun getSaleNum(): String? {
            // The sale count is returned as the raw volume string, with no number parsing.
            return if (TextUtils.isEmpty(volume)) "" else volume
        }

        override fun getGoodID(): String? {
            return if (TextUtils.isEmpty(goods_id)) "" else goods_id
        }

    }
}
