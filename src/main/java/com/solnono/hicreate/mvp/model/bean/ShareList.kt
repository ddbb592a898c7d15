/*
 * Holds four non-null string values, none of them with a default.
 */
package com.solnono.hicreate.mvp.model.bean

data class ShareList(
        val image: String,
        val name: String,
        val title: String,
        val url: String
)
