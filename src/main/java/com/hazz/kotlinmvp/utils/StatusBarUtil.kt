package com.hazz.kotlinmvp.utils

import android.content.Context

object StatusBarUtil {

    /** Height of the system status bar in pixels, 0 when the platform does not say. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
