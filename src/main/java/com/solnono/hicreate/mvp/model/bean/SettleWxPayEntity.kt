/*
 * Unlike SettleAliPayEntity, pay_data here is a WxList object, not a string.
 */
package com.solnono.hicreate.mvp.model.bean

data class SettleWxPayEntity(
        val cost_price: String,
        val pay_data: WxList
)
