/*
 * Holds one page of platform orders with its paging counters.
 */
package com.solnono.hicreate.mvp.model.bean

data class PlatformBean (
    val current_page:Int,
    val last_page:Int,
    val per_page:String,
    val total:Int,
    val list:MutableList<PlatformOrderBean>
)
