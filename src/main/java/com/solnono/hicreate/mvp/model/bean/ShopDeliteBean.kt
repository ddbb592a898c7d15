package com.solnono.hicreate.mvp.model.bean

/**
 * The goods detail sits under list; it is a single goods, not a collection.
 */
data class ShopDeliteBean(
    val list: ShopDeliteList
)
