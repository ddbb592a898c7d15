/*
 * Carries an order's id, paypass, price, time and balance, and is Java-serializable.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class OrderBean(
    val order_id: Int,
    val paypass: Int,
    val price: String,
    val time: String,
    val balance: String
):Serializable
