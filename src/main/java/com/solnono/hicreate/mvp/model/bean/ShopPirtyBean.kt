/*
 * Wraps the price-comparison rows, as ShopPirtyList items, under list.
 */
package com.solnono.hicreate.mvp.model.bean

data class ShopPirtyBean(
    val list: List<ShopPirtyList>
)
