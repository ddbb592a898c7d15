/*
 * Holds one SKU's code, stock count, value and price text.
 */
package com.solnono.hicreate.mvp.model.bean

data class KuCunList(
    val id: Int,
    val sku_code: String,
    val sku_stock: Int,
    val sku_val: String,
    val sku_price: String
)
