/*
 * Immutable value holder with non-null fields; type defaults to 1, but because required fields
 * follow it, callers can omit it only by passing those later fields as named arguments.
 */
package com.solnono.hicreate.mvp.model.bean

data class HomeGoods(
    val cost_price: String,
    val fen_gou: String,
    val id: Int,
    val image: String,
    val market_price: String,
    val name: String,
    val point: String,
    val sale_num: String,
    val selling_price: String,
    val subname: String,
    val type: Int = 1,
    val yue_count: String,
    val earn: String,
    val goods_type:Int,
    val buy_cheap: String,
    val buy_return_commission: String
)
