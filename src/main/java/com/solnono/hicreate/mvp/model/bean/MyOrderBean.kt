/*
 * Wraps one answer's orders, a non-null list of MyOrderX, under list.
 */
package com.solnono.hicreate.mvp.model.bean

data class MyOrderBean(
    val list: List<MyOrderX>
)
