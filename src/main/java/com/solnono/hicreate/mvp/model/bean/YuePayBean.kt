package com.solnono.hicreate.mvp.model.bean

/**
 * Pay answer: wx_list for WeChat, alipay_list (the signed order string) for Alipay. For a balance
 * payment is_count 0 means one order, order_id, paid money.
 */
data class YuePayBean(
    val wx_list: WxList?,
    val alipay_list: String?,
    val is_count: Int,
    val order_id: String,
    val money: String
)
