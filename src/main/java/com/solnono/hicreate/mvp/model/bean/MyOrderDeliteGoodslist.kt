package com.solnono.hicreate.mvp.model.bean

/**
 * goods_valid 0 means the goods are off the shelf. dateils_type "1" shows selling_price, any other
 * value shows market_price as the value.
 */
data class MyOrderDeliteGoodslist(
    val goods_id: Int,
    val goods_valid: Int,
    val image: String,
    val name: String,
    val num: Int,
    val selling_price: String,
    val market_price: String,
    val dateils_type: String,
    val type: Int
)
