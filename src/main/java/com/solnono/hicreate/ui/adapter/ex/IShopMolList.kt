package com.solnono.hicreate.ui.adapter.ex

/**
 * Every field, prices and counts included, is a nullable String, so callers must handle null and
 * parse numbers themselves.
 */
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
}
