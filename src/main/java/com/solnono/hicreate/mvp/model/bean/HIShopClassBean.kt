/*
 * Wraps a list of HIShopClassX groups, each with nested category entries.
 */
package com.solnono.hicreate.mvp.model.bean

data class HIShopClassBean(
    val list: List<HIShopClassX>
)
