package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.mvp.model.bean.sale.SearchItemList

/**
 * Platform goods search results. ShopSearchEntity reads the common goods fields; the Taobao and
 * Tmall recommendations come as RecommendSearchEntity with their own item* names.
 */
class ShopSearchBean {
    val list: MutableList<ShopSearchEntity>? = null

    /**
     * Number of results on this page, 0 when list is missing.
     */
    fun searchLength(): Int {
        return list?.size ?: 0
    }

    class ShopSearchEntity : SearchItemList {
        val goods_id: String? = null
        val type: String? = null
        val name: String? = null
        val image: String? = null
        val mall_name: String? = null
        val price: String? = null
        val buy_price: String? = null
        val volume: String? = null
        val coupon_amount: String? = null
        val buy_return_commission: String? = null
        val discount: String? = null
        val is_predict: Int = 0

        override fun getImageUrl(): String? = image
        override fun getMallName(): String? = mall_name
        override fun getMallPrice(): String? = price
        override fun getShopName(): String? = name
        override fun getGoodID(): String? = goods_id
        override fun getSaleNum(): String? = volume
        override fun getCouponNum(): String? = coupon_amount
        override fun getBuyPrice(): String? = buy_price
        override fun getReturnPrice(): String? = buy_return_commission
        override fun getShopType(): String? = type
        override fun getDiscountNum(): String? = discount
        override fun isPredict(): Int = is_predict
    }

    /**
     * The item title fills the shop-name slot and shopname the mall name. These carry no discount
     * and are never predicted.
     */
    class RecommendSearchEntity : SearchItemList {
        val goods_id: String? = null
        val type: String? = null
        val shopname: String? = null
        val itempic: String? = null
        val itemtitle: String? = null
        val itemprice: String? = null
        val itemendprice: String? = null
        val couponmoney: String? = null
        val itemsale: String? = null
        val buy_return_commission: String? = null

        override fun getImageUrl(): String? = itempic
        override fun getMallName(): String? = shopname
        override fun getMallPrice(): String? = itemprice
        override fun getShopName(): String? = itemtitle
        override fun getGoodID(): String? = goods_id
        override fun getSaleNum(): String? = itemsale
        override fun getCouponNum(): String? = couponmoney
        override fun getBuyPrice(): String? = itemendprice
        override fun getReturnPrice(): String? = buy_return_commission
        override fun getShopType(): String? = type
        override fun getDiscountNum(): String? = ""
        override fun isPredict(): Int = 0
    }
}
