/*
 * Immutable address record: name, phone and location parts as strings, is_default as an Int.
 */
package com.solnono.hicreate.mvp.model.bean

data class ConfirmOrderAddress(
	val area: String,
	val city: String,
	val detailed: String,
	val id: Int,
	val is_default: Int,
	val name: String,
	val phone: String,
	val province: String
)
