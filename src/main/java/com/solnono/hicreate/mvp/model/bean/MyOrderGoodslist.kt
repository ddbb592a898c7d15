/*
 * One goods line of an order: ids, quantity, display fields, and prices kept as strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class MyOrderGoodslist(
    val goods_id: Int,
    val id: Int,
    val image: String,
    val name: String,
    val num: Int,
    val selling_price: String,
    val market_price: String,
    val type: String,
    val sku_val: String
)
