/*
 * Holds a list of MyBankX bank entries and has no page field.
 */
package com.solnono.hicreate.mvp.model.bean

data class MyBankBean(
	val list: List<MyBankX>
)
