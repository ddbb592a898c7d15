/*
 * Immutable record of an integer id, an integer end time, and a name, address and phone, all
 * non-null.
 */
package com.solnono.hicreate.mvp.model.bean

data class TuiKuanList(
    val end_time: Int,
    val id: Int,
    val jh_address: String,
    val jh_name: String,
    val jh_phone: String
)
