/*
 * Immutable name and URL pair, compared and copied by value.
 */
package com.solnono.hicreate.mvp.model.bean

data class UpInagesX(
    val name: String,
    val url: String
)
