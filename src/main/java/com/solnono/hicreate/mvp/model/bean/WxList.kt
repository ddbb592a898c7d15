package com.solnono.hicreate.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat app-pay parameters as signed by the server.
 */
data class WxList(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    @SerializedName("package") val packageX: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String
)
