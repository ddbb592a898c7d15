/*
 * Leaf entry inside HIShopClassX.cate with an integer id, image and name.
 */
package com.solnono.hicreate.mvp.model.bean

data class HIShopClassCate(
    val id: Int,
    val image: String,
    val name: String
)
