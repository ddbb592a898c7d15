/*
 * One order record carrying its goods lines; amounts stay strings, while state and type are
 * integer codes each paired with a text value.
 */
package com.solnono.hicreate.mvp.model.bean

data class MyOrderX(
    val actual_amount: String,
    val goodslist: List<MyOrderGoodslist>,
    val id: Int,
    val mail_price: String,
    val num: Int,
    val number: String,
    val state: Int,
    val state_val: String,
    val type: Int,
    val uid: Int,
    val type_val: String,
    val order_id: String,//订单ID

    val money: String,
    val service_id: String,
    val hmoney: String
)
