package com.solnono.hicreate.mvp.model.bean

/**
 * A collected goods. sp_type "5" and "6" are self-run goods opened by goods_id; other platform
 * goods open by ds_goods_id.
 */
data class MyCollectionX(
    val goods_id: String,
    val ds_goods_id: String,
    val sp_type: String,
    val name: String,
    val image: String,
    val selling_price: String,
    val market_price: String
)
