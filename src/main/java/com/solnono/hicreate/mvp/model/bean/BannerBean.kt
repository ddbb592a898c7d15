/*
 * Describes one banner entry, with every field, ids included, held as a String.
 */
package com.solnono.hicreate.mvp.model.bean

data class BannerBean(
    val id: String,
    val image: String,
    val type: String,
    val url: String,
    val zx_id: String,
    val goods_id: String
)
