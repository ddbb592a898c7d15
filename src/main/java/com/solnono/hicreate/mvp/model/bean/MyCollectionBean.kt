/*
 * One page of MyCollectionX items paired with its page number.
 */
package com.solnono.hicreate.mvp.model.bean

data class MyCollectionBean(
	val list: List<MyCollectionX>,
	val page: Int
)
