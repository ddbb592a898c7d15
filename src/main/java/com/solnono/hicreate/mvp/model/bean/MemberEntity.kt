package com.solnono.hicreate.mvp.model.bean

/**
 * One exchange goods row; prices stay Strings for AppUtils.formatToPrice.
 */
data class MemberEntity(
    val id: String,
    val image: String?,
    val name: String?,
    val brand_name: String?,
    val mall_name: String?,
    val pronoun: String?,
    val selling_price: String?,
    val market_price: String?,
    val mail_price: String?,
    val point: String?
)
