/*
 * Holds one hot-search keyword entry, with id, heading and times all kept as strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class HotKeywordListX(
        val id: String,
        val heading: String,
        val times: String
)
