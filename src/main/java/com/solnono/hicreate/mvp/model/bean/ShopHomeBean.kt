package com.solnono.hicreate.mvp.model.bean

/**
 * The shop sits under list; it is a single shop, not a collection.
 */
data class ShopHomeBean(
    val list: ShopHomeX
) {
    data class ShopHomeX(
        val image: String,
        val name: String,
        val cate_val: String,
        val phone: String,
        val introduce: String,
        val license_img: String,
        val manage_img: String
    )
}
