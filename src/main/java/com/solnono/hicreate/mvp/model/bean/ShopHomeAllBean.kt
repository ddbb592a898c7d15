/*
 * Wraps one answer's goods rows, typed HomeGoods, under list.
 */
package com.solnono.hicreate.mvp.model.bean

data class ShopHomeAllBean(
    val list: List<HomeGoods>
)
