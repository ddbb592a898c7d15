/*
 * Pairs a list of OrderNowAddressX entries with one OrderNowInfo record.
 */
package com.solnono.hicreate.mvp.model.bean

data class OrderNowAddressBean(
    val list: List<OrderNowAddressX>,
    val order_info: OrderNowInfo
)
