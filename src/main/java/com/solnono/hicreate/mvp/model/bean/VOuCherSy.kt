/*
 * Immutable data holder of nine fields, with equality and copy generated from all of them; money
 * and time stay as strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class VOuCherSy(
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
