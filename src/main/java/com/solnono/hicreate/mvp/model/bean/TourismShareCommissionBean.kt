/*
 * Holds one is_show flag that stays -1 when no value is assigned.
 */
package com.solnono.hicreate.mvp.model.bean

class TourismShareCommissionBean {
    val is_show: Int = -1
}
