/*
 * Holds the balance, price and time strings and the order_id and paypass ints, and is
 * Serializable.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class AgainPayBean(
    val balance: String,
    val order_id: Int,
    val paypass: Int,
    val price: String,
    val time: String): Serializable {
}
