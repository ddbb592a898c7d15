/*
 * Describes a sale item as nullable strings for image, names, prices, counts and id, which
 * implementers supply through the getX() functions; each matching property only forwards to its
 * function, so both forms always return the same value.
 */
package com.solnono.hicreate.mvp.model.bean.sale

interface SaleItemList{
    fun getImageUrl(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("imageUrl") val imageUrl :String? get() = getImageUrl()
    fun getMallName(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("mallName") val mallName :String? get() = getMallName()
    fun getMallPrice(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("mallPrice") val mallPrice:String? get() = getMallPrice()
    fun getShopName(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("shopName") val shopName:String? get() = getShopName()
    fun getGoodID(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("goodID") val goodID:String? get() = getGoodID()
    fun getSaleNum(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("saleNum") val saleNum:String? get() = getSaleNum()//销量
    fun getCouponNum(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("couponNum") val couponNum:String? get() = getCouponNum()
    fun getBuyPrice(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("buyPrice") val buyPrice:String? get() = getBuyPrice()
    fun getReturnPrice(): String?
    @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("returnPrice") val returnPrice:String? get() = getReturnPrice()

}
