/*
 * Holds one optional SaleTbSingleEntity whose mutable, non-null string fields back the
 * SaleItemList getters. Unlike the Jd and Pdd entities, these fields start as an empty string
 * rather than null.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.solnono.hicreate.mvp.model.bean.sale.SaleItemList

class SaleTbSingleBean {
    val goods: SaleTbSingleEntity? = null


    class SaleTbSingleEntity : SaleItemList {
        var title: String = ""
        var volume: String = ""
        var buy_price: String = ""
        var market_price: String = ""
        var mall_name: String = ""
        var goods_id: String = ""
        var pict_url: String = ""
        var coupon_amount: String = ""
        var buy_return_commission: String = ""
        override fun getImageUrl(): String {
            // Because the fields are non-null, isEmpty only matches "", and both branches then
            // yield the same value. Each getter therefore returns its field as it is; for example,
            // pict_url = "" gives "".
            return if (TextUtils.isEmpty(pict_url)) "" else pict_url
        }

        override fun getShopName(): String {
            return if (TextUtils.isEmpty(title)) "" else title
        }

        override fun getMallName(): String {
            return if (TextUtils.isEmpty(mall_name)) "" else mall_name
        }

        override fun getCouponNum(): String {
            return if (TextUtils.isEmpty(coupon_amount)) "" else coupon_amount
        }

        override fun getReturnPrice(): String {
            return if (TextUtils.isEmpty(buy_return_commission)) "" else buy_return_commission
        }

        override fun getMallPrice(): String {
            return if (TextUtils.isEmpty(market_price)) "" else market_price
        }

        override fun getBuyPrice(): String {
            return if (TextUtils.isEmpty(buy_price)) "" else buy_price
        }

        override fun getSaleNum(): String {
            return if (TextUtils.isEmpty(volume)) "" else volume
        }

        /**
         * Only this getter keeps a nullable return type, but the value it returns is still
         * goods_id itself.
         */
        override fun getGoodID(): String? {
            return if (TextUtils.isEmpty(goods_id)) "" else goods_id
        }


    }


}
