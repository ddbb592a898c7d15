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

        override val imageUrl: String? get() = image
        override val mallName: String? get() = mall_name
        override val mallPrice: String? get() = price
        override val shopName: String? get() = name
        override val goodID: String? get() = goods_id
        override val saleNum: String? get() = volume
        override val couponNum: String? get() = coupon_amount
        override val buyPrice: String? get() = buy_price
        override val returnPrice: String? get() = buy_return_commission
        override val shopType: String? get() = type
        override val discountNum: String? get() = discount
        override val isPredict: Int get() = is_predict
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

        override val imageUrl: String? get() = itempic
        override val mallName: String? get() = shopname
        override val mallPrice: String? get() = itemprice
        override val shopName: String? get() = itemtitle
        override val goodID: String? get() = goods_id
        override val saleNum: String? get() = itemsale
        override val couponNum: String? get() = couponmoney
        override val buyPrice: String? get() = itemendprice
        override val returnPrice: String? get() = buy_return_commission
        override val shopType: String? get() = type
        override val discountNum: String? get() = ""
        override val isPredict: Int get() = 0
    }
}
