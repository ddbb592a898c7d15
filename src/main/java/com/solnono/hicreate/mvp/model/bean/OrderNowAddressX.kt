/*
 * Holds one entry's context text plus ftime, time, yue and day strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class OrderNowAddressX(
    val context: String,
    val ftime: String,
    val time: String,
    val yue: String,
    val day:String
)
