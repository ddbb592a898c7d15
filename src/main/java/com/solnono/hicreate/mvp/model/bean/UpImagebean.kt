/*
 * Immutable pair of a name and a URL, both non-null.
 */
package com.solnono.hicreate.mvp.model.bean

data class UpImagebean(
    val name: String,
    val url: String
)
