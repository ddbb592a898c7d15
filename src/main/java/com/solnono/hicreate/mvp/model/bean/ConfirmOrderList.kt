/*
 * Aggregates one order summary: an address, a goods list and count, Double money amounts, and a
 * mail_price that defaults to the string "0" when a constructor call omits it.
 */
package com.solnono.hicreate.mvp.model.bean

data class ConfirmOrderList(
	val address: ConfirmOrderAddress,
	val goods_count: Int,
	val goods_list: List<ConfirmOrderGoods>,
	val is_address: Int,
	val is_coupon: Int,
	val moneny: Double,
	val order: String,
	val shifu_moneny: Double,
	val youhui: Int,
	val mail_price: String = "0",
	val is_part: Int,
	val part: String
)
