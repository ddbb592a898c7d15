/*
 * Mirrors the nesting data, then list, then the pay fields; the JSON keys "data" and "package" are
 * read into dataX and packageX, because package is a Kotlin keyword.
 */
package com.solnono.hicreate.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat pay parameters for WXPay, under data.list.
 */
data class WXPayBean(
    @SerializedName("data") val dataX: DataX
) {
    data class DataX(
        val list: PayList
    )

    data class PayList(
        val appId: String,
        val nonceStr: String,
        @SerializedName("package") val packageX: String,
        val timeStamp: String,
        val paySign: String
    )
}
