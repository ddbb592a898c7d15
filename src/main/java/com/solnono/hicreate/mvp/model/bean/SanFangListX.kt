/*
 * Holds one listing's fields as strings in a data class that implements Serializable. Only price,
 * buy_price and is_predict have defaults.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class SanFangListX(
    val id: String,
    val image: String,
    val name: String,
    val volume: String,
    val price: String="0.00",
    val url: String,// 链接
    val buy_commission: String,
    val share_commission: String,
    val share_max_commission: String,
    val coupon_amount: String,
    val coupon_start_time: String,
    val coupon_end_time: String,
    val goods_id: String,
    val mall_name: String,
    val type: String,
    val buy_price: String="0.00",
    val buy_return_commission: String,
    val discount: String,
    val is_predict:Int=0
):Serializable
