package com.solnono.hicreate.mvp.model.bean

//支付宝支付
data class SettleAliPayEntity(
    val cost_price: String,
    val pay_data: String
)
