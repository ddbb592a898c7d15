/*
 * Immutable holder pairing an image and URL with a type code and two ID strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class QiTa(
        val image: String,
        val type: Int,
        val url: String,
        val zx_id: String,
        val goods_id: String
)
