/*
 * Groups category entries under an id and name; isSelect is its only mutable field.
 */
package com.solnono.hicreate.mvp.model.bean

data class HIShopClassX(
    val cate: List<HIShopClassCate>,
    val id: Int,
    val name: String,
    var isSelect: Boolean
)
