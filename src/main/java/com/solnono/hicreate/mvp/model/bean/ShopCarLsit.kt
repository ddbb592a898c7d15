/*
 * Holds one entry's ids, image, name and price; is_sku, num and isSelect are var, so they can
 * change in place.
 */
package com.solnono.hicreate.mvp.model.bean

data class ShopCarLsit(
    val goods_id: Int,
    val id: Int,
    val image: String,
    //0无属性1有属性
    var is_sku:Int,
    val name: String,
    var num: Int,
    val selling_price: Double,
    val sku_id: Int,
    val sku_val: String,
    var isSelect:Boolean
)
