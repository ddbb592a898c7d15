/*
 * Immutable record whose ids and type are Int, while money and time stay strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class VOuCherGq(
    val goods_id: Int,
    val id: Int,
    val is_lingq: Int,
    val money: String,
    val name: String,
    val remarks: String,
    val time: String,
    val type: Int,
    val type_val: String
)
