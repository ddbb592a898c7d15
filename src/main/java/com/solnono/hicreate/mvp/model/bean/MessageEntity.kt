/*
 * Holds one message record; only is_read is var, so it can change.
 */
package com.solnono.hicreate.mvp.model.bean

data class MessageEntity(
    val id: String,
    val name: String,
    val sub_name: String,
    val ctime: String,
    val content_type: Int,
    val z_id: String,
    var is_read: Int
)
