/*
 * Holds the fields returned when registering, all as non-null strings, including the token and
 * several ids.
 */
package com.solnono.hicreate.mvp.model.bean

data class RegisterBean(
    val token: String,
    val center: String,
    val order: String,
    val order_id: String,
    val ktx_shouyi: String,
    val is_phone: String,
    val id: String,
    val url: String,
    val uid: String
)
