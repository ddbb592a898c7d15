/*
 * Pairs an integer id with a name for one article entry.
 */
package com.solnono.hicreate.mvp.model.bean

data class HiTypeArticle(
    val id: Int,
    val name: String
)
