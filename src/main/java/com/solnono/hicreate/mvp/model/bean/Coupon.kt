/*
 * Holds a coupon's title and center strings as an immutable value.
 */
package com.solnono.hicreate.mvp.model.bean

data class Coupon(val title: String, val center: String)
