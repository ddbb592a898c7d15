/*
 * Immutable banner record that, as a data class, compares equal only when all six fields match.
 */
package com.solnono.hicreate.mvp.model.bean

data class HomeBanner(
    val goods_id: String,
    val id: Int,
    val image: String,
    val type: Int,
    val url: String,
    val zx_id: Int
)
