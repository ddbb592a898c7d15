package com.hazz.kotlinmvp.net.exception

import android.util.Log
import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a request failure into a message for the user. [errorCode] keeps the code of the last
 * failure handled, so a caller that reads it before calling [handleException] sees the previous
 * one; it starts as [ErrorStatus.SUCCESS].
 */
object ExceptionHandle {

    var errorCode = ErrorStatus.SUCCESS
    var errorMsg = ""

    fun handleException(t: Throwable?): String {
        Log.e("ExceptionHandle", "request failed", t)
        when (t) {
            is SocketTimeoutException -> set(ErrorStatus.NETWORK_ERROR, "网络连接超时，请检查网络")
            is ConnectException, is UnknownHostException -> set(ErrorStatus.NETWORK_ERROR, "网络连接异常，请检查网络")
            is JsonParseException, is JSONException, is ParseException -> set(ErrorStatus.API_ERROR, "数据解析异常")
            is IllegalArgumentException -> set(ErrorStatus.API_ERROR, "参数错误")
            is HttpException -> set(ErrorStatus.SERVER_ERROR, "服务器异常，请稍后重试")
            else -> set(ErrorStatus.UNKNOWN_ERROR, "请求失败，请稍后重试")
        }
        return errorMsg
    }

    private fun set(code: Int, msg: String) {
        errorCode = code
        errorMsg = msg
    }
}
