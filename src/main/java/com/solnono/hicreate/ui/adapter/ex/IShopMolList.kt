/*
 * Declares the read-only data that a shop or goods list item must supply, with every value a
 * nullable String. Implementers only write the get functions. The properties below give each value
 * a default getter that calls the matching function. Each property's JVM getter is renamed, for
 * example to imageUrl(), because the default getImageUrl name would clash with the function of the
 * same signature. Prices and point counts are plain numeric strings with no currency sign.
 */
package com.solnono.hicreate.ui.adapter.ex

interface IShopMolList {
    /**图片链接地址*/
    fun getImageUrl(): String?
    /**店铺名称*/
    fun getShopName(): String?
    /** 门店可提货的门店地址 */
    fun getLocation(): String?
    /**商品ID*/
    fun getGoodID(): String?
    /**显示在店铺标题下面的 一个品牌的 */
    fun getBrandName(): String?
    /**在地下购买商场价格,无符号,比如 200*/
    fun getMallPrice(): String?
    /**成交价格*/
    fun getBuyPrice(): String?
    /**回佣价格*/
    fun getReturnPrice(): String?
    /**销售量 比如 销量2 0*/
    fun getSaleNum(): String?
    /**多少积分,无符号 只显示数字*/
    fun getPointNum(): String?
    /**代名词*/
    fun getPronounLabel():String?

    /**店铺标题*/
    fun getShopTitle():String?

    /**商场名称*/
    fun getMallName():String?

    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("imageUrl") val imageUrl: String? get() = getImageUrl()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("location") val location: String? get() = getLocation()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("goodID") val goodID: String? get() = getGoodID()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("brandName") val brandName: String? get() = getBrandName()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("mallPrice") val mallPrice: String? get() = getMallPrice()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("buyPrice") val buyPrice: String? get() = getBuyPrice()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("returnPrice") val returnPrice: String? get() = getReturnPrice()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("saleNum") val saleNum: String? get() = getSaleNum()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("pointNum") val pointNum: String? get() = getPointNum()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("pronounLabel") val pronounLabel: String? get() = getPronounLabel()
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("shopTitle") val shopTitle: String? get() = getShopTitle()
    /**
     * getShopName has no property twin, so callers read the shop name through the function itself.
     */
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("mallName") val mallName: String? get() = getMallName()
}
