/*
 * Holds four text fields of one article, all declared as non-null Strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class ArticleList(
    val center: String,
    val ctime: String,
    val name: String,
    val content: String
)
