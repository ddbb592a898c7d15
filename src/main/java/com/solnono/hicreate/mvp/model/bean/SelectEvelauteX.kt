package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

/**
 * One goods line awaiting evaluation; Serializable so it can go to GoEvelauteActivity.
 * dateils_type 1 shows selling_price, any other value the market value.
 */
data class SelectEvelauteX(
    val id: Int,
    val image: String,
    val name: String,
    val sku_val: String,
    val num: Int,
    val dateils_type: Int,
    val selling_price: String,
    val market_price: String
) : Serializable
