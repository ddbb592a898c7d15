/*
 * Groups a list of MessageX items, a page number and News.
 */
package com.solnono.hicreate.mvp.model.bean

data class MessageBean(
    val list: List<MessageX>,
    val page: Int,
    val news: News
)
