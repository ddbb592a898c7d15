/*
 * Immutable item record; callers that omit the last five string fields get "0" for each instead of
 * null.
 */
package com.solnono.hicreate.mvp.model.bean

data class HiTypeX(
    val id: Int,
    val image: String,
    val market_price: String,
    val name: String,
    val selling_price: Double,
    val type: Int,
    val earn: String="0",
    val sale_num: String="0",
    val buy_cheap: String="0",
    val subname: String="0",
    val point: String="0"
)
