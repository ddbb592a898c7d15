/*
 * Holds an optional list of SaleJdEntity items and reports whether it is empty. Each entity serves
 * its nullable string fields through the SaleItemList getters, and every getter swaps null or
 * empty for an empty string. Callers can check isEmpty before reading goods.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.solnono.hicreate.mvp.model.bean.sale.SaleItemList

class SaleJdItemListBean {
    val goods: List<SaleJdEntity>? = null
    /**
     * True when goods is null or has zero items, so callers need no separate null check.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods.size == 0
    }
    class SaleJdEntity: SaleItemList {
        val url: String? = null
        val pic: String? = null
        val name: String? = null
        val shop_name: String? = null
        val coupon_amount: String? = null
        val buy_return_commission: String? = null
        val market_price: String? = null
        val buy_price: String? = null
        val goods_id: String? = null
        override fun getImageUrl(): String? {
            // TextUtils.isEmpty treats null and "" alike, so pic = null gives "" and pic = "a.jpg"
            // gives "a.jpg". Every getter below follows the same pattern.
            return if (TextUtils.isEmpty(pic)) "" else pic
        }

        override fun getShopName(): String? {
            // The shop name comes from name, while getMallName below reads shop_name.
            return if (TextUtils.isEmpty(name)) "" else name
        }

        override fun getMallName(): String? {
            return if (TextUtils.isEmpty(shop_name)) "" else shop_name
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
            // The sale count is sales, a field declared after the getters, passed through as text.
            // No getter reads url or price.
            return if (TextUtils.isEmpty(sales)) "" else sales
        }

        override fun getGoodID(): String? {
            return if (TextUtils.isEmpty(goods_id)) "" else goods_id
        }

        val sales: String? = null
        val price: String? = null
    }
}
