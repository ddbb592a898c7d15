/*
 * Exposes a flat set of nullable product strings through the IShopMolList getters, so code typed
 * against that interface can read them. Each getter except getLocation returns one field, some
 * under another name: getShopName gives subname, getShopTitle gives name, getMallPrice gives
 * market_price and getReturnPrice gives buy_return_commission. brand_id, shop_id and
 * share_commission are not reachable through the interface.
 */
package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class ExchangeRecommendEntity : IShopMolList {

    val brand_id: String? = null
    val brand_name: String? = null
    val buy_return_commission: String? = null
    val id: String? = null
    val image: String? = null
    val mall_name: String? = null
    val market_price: String? = null
    val name: String? = null
    val point: String? = null
    val pronoun: String? = null
    val sale_num: String? = null
    val selling_price: String? = null
    val share_commission: String? = null
    val shop_id: String? = null
    val subname: String? = null
    override fun getImageUrl(): String? = image
    override fun getMallName(): String? = mall_name
    override fun getBrandName(): String? = brand_name
    override fun getShopName(): String? = subname
    override fun getShopTitle(): String? = name
    override fun getPronounLabel(): String? = pronoun
    override fun getBuyPrice(): String? = selling_price
    override fun getPointNum(): String? = point
    override fun getMallPrice(): String? = market_price
    override fun getReturnPrice(): String? = buy_return_commission
    override fun getSaleNum(): String? = sale_num
    override fun getGoodID(): String? = id
    /**
     * Returns an empty string rather than null, since this type has no location field.
     */
    override fun getLocation(): String? = ""
}
