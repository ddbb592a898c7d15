/*
 * Holds read-only day, rate and text, which default to 0, null and null.
 */
package com.solnono.hicreate.mvp.model.bean

class DayCountBean {
    val day: Int =0
    val rate: String?= null
    val text: String? = null
}
