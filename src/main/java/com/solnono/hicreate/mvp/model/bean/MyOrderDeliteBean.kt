package com.solnono.hicreate.mvp.model.bean

/**
 * The order detail sits under list; it is a single order, not a collection.
 */
data class MyOrderDeliteBean(
    val list: MyOrderDeliteList
)
