/*
 * Carries a single nullable URL string, with data-class equality and copying.
 */
package com.solnono.hicreate.mvp.model.bean

data class TCouponBean(val url: String?)
