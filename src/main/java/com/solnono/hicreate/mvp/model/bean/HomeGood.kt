/*
 * Immutable value holder in which every field is non-null; id, type and goods_type are Int and the
 * rest are String.
 */
package com.solnono.hicreate.mvp.model.bean

data class HomeGood(
    val id: Int,
    val image: String,
    val market_price: String,
    val name: String,
    val selling_price: String,
    val type: Int,
    val goods_type:Int,
    val earn: String,
    val sale_num: String,
    val buy_cheap: String,
    val subname: String,
    val point: String,
    val goods_id: String)
