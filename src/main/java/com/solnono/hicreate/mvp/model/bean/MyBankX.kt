/*
 * A bank entry record that is Serializable, so instances can go through Java object serialization.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class MyBankX(
	val bank_image: String,
	val bank_name: String,
	val bank_type: String,
	val color: String,
	val housiw: String,
	val id: Int,
	val type: Int
): Serializable
