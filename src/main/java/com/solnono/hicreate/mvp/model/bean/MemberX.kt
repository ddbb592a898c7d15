package com.solnono.hicreate.mvp.model.bean

/**
 * One gift row; type 2 opens ShopDelite2Activity.
 */
data class MemberX(
    val id: Int,
    val type: Int,
    val image: String?,
    val name: String?,
    val brand_name: String?,
    val mall_name: String?,
    val pronoun: String?,
    val selling_price: String?,
    val market_price: String?,
    val point: String?
)
