/*
 * Same fields as VOuCherSy, but a separate type, so values of one cannot be passed as the other.
 */
package com.solnono.hicreate.mvp.model.bean

data class VOuCherX(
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
