package com.solnono.hicreate.mvp.model.bean

/**
 * is_jia 0 means spent (shown with "-"), any other value means received.
 */
data class MyJIFenList(
    val type_val: String,
    val ctime: String,
    val is_jia: Int,
    val bpart: String
)
