/*
 * Immutable line item: one goods entry with quantity num, a Double price and a sku_val string.
 */
package com.solnono.hicreate.mvp.model.bean

data class ConfirmOrderGoods(
	val goods_id: Int,
	val image: String,
	val is_sku: Int,
	val name: String,
	val num: Int,
	val selling_price: Double,
	val sku_val: String,
	val type: Int
)
