/*
 * Wraps a single ArticleList under the key list, with no other fields.
 */
package com.solnono.hicreate.mvp.model.bean

data class ArticleBean(
    val list: ArticleList
)
