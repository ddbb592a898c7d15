package com.solnono.hicreate.mvp.model.bean

/**
 * part is the red-packet balance; list is one page of its records.
 */
data class MyJiFenBEan(
    val part: String,
    val list: List<MyJIFenList>
)
