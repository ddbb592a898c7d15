/*
 * Immutable user profile record; all eight fields are declared non-nullable.
 */
package com.solnono.hicreate.mvp.model.bean

data class UserInfoList(
    val autograph: String,
    val spread_code: String,
    val id: Int,
    val image: String,
    val invite_code: String,
    val name: String,
    val sex: Int,
    val WeChat_ID: String
)
