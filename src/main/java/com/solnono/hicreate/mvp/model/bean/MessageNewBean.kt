/*
 * One page of message entries paired with its page number.
 */
package com.solnono.hicreate.mvp.model.bean

data class MessageNewBean (
	val list: List<MessageEntity>,
	val page: Int
)
