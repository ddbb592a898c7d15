/*
 * Holds refund and ratio as nullable strings that cannot be reassigned.
 */
package com.solnono.hicreate.mvp.model.bean

class CheckCancelBean {

    val refund: String? = null

    //退款比例
    val ratio: String? = null

}
