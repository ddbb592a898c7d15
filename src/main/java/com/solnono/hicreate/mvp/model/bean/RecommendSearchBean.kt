/*
 * Holds search-recommended items and exposes each item's raw fields through the SearchItemList
 * getters, so list code can read them in one shared form. The mapping does not follow the names:
 * the shop name getter returns the item title, and the mall name getter returns shopname. Buy
 * price is the end price after the coupon field, and mall price is the plain item price.
 */
package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.mvp.model.bean.sale.SearchItemList

class RecommendSearchBean {
    val list: List<RecommendSearchEntity>? = null


    class RecommendSearchEntity : SearchItemList {

        val type: String? = null
        val goods_id: String? = null
        val shopname: String? = null
        val itempic: String? = null
        val itempic_copy: String? = null
        val itemtitle: String? = null
        val itemprice: String? = null
        val itemendprice: String? = null
        val couponmoney: String? = null
        val couponurl: String? = null
        val itemsale: String? = null
        val buy_return_commission: String? = null

        override fun getImageUrl(): String? {
            return itempic
        }

        override fun getShopName(): String? {
            return itemtitle
        }

        override fun getMallName(): String? {
            return shopname
        }

        override fun getCouponNum(): String? {
            return couponmoney
        }

        override fun getReturnPrice(): String? {
            return buy_return_commission
        }

        override fun getMallPrice(): String? {
            return itemprice
        }

        override fun getBuyPrice(): String? {
            return itemendprice
        }

        override fun getSaleNum(): String? {
            return itemsale
        }

        /**
         * Always returns 0, whatever the item's fields hold.
         */
        override fun isPredict(): Int {
            return 0
        }

        override fun getGoodID(): String? {
            return goods_id
        }

        override fun getShopType(): String? {
            return type

        }

        /**
         * Always returns an empty string, because this entity has no discount field to map.
         */
        override fun getDiscountNum(): String? {
            return ""
        }
    }
}
