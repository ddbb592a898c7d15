/*
 * Holds one order's id, amount as text and order time, all read-only properties.
 */
package com.solnono.hicreate.mvp.model.bean

//旅游订单支付请求
class TourismPayBean {
    // "order_id": "payment201903070949410001",
    // "actual_amount": "4000.00",
    // "order_time": 0
    val order_id: String? = null
    val actual_amount: String? = null
    /**
     * Stays 0 unless a value is supplied.
     */
    val order_time: Long = 0
}
