/*
 * All fields are fixed except is_read, which stays mutable after creation.
 */
package com.solnono.hicreate.mvp.model.bean

data class News(
        val is_news: String,
        val news_name: String,
        val name: String,
        var is_read: Int
) {

}
