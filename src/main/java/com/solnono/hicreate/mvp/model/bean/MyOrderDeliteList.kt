/*
 * Holds one record's values as read-only properties, including a nested list of
 * MyOrderDeliteGoodslist entries.
 */
package com.solnono.hicreate.mvp.model.bean

/**
 * Every property is non-null. Amounts such as actual_amount and goods_amount are String values,
 * while end_time is a Long. As a data class, its equality and copy cover all properties.
 */
data class MyOrderDeliteList(
    val actual_amount: String,
    val ctime: String,
    val detailed: String,
    val end_time: Long,
    val express_code: String,
    val express_name: String,
    val express_state: Int,
    val goods_amount: String,
    val goodslist: List<MyOrderDeliteGoodslist>,
    val id: Int,
    val mail_price: String,
    val number: String,
    val pay_state: Int,
    val pay_time: String,
    val pay_type: String,
    val people: String,
    val state: Int,
    val state_val: String,
    val uphone: String,
    val service_id: String,
    val reduce_amount: String,
    val type: String,
    val deduction_mail_amount: String,
    val buy_return_commission: String,
    val estimate_day: String,
    val deduction_invite_num: String,
    val rebate_copywriter: String
)
