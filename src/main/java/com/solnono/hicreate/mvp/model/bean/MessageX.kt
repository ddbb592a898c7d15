/*
 * A message record in which only is_read can be reassigned after construction.
 */
package com.solnono.hicreate.mvp.model.bean

data class MessageX(
    val ctime: String,
    val id: Int,
    val name: String,
    val sub_name: String,
    val order_id: String,
    var is_read: Int,
    val url: String,
    val type: Int
)
