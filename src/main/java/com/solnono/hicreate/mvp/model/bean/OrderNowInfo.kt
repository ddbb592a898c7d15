/*
 * Holds two non-null strings, express_code and express_name, used by OrderNowAddressBean.
 */
package com.solnono.hicreate.mvp.model.bean

data class OrderNowInfo(
    val express_code: String,
    val express_name: String
)
