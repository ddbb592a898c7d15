/*
 * Wraps a single ConfirmOrderList under the field list, with nothing else.
 */
package com.solnono.hicreate.mvp.model.bean

data class ConfirmOrderBean(
	val list: ConfirmOrderList
)
