package com.solnono.hicreate.utils.util

import android.util.Log

/**
 * Debug logging under one tag.
 */
object Logger {
    private const val TAG = "hicreate"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }
}
