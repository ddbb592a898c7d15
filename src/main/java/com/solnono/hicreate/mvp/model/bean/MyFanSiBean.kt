package com.solnono.hicreate.mvp.model.bean

/**
 * count is all fans, jr_count today's and zr_count yesterday's; list is one page of fans.
 */
data class MyFanSiBean(
    val count: Int,
    val jr_count: String,
    val zr_count: String,
    val list: List<FenSi>
)
