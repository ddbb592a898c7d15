/*
 * Carries one order's fields, including its goods list and a state shown as text.
 */
package com.solnono.hicreate.mvp.model.bean

data class ApplyServicesList(
    val actual_amount: String,
    val goodslist: List<MyOrderGoodslist>,
    val id: Int,
    val num: Int,
    val state_val: String,
    val type: Int
)
