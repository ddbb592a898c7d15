package com.hazz.kotlinmvp.utils

import android.content.res.Resources

object DisplayManager {

    /** dp to pixels with the screen density, rounded. */
    fun dip2px(dipValue: Float): Int? =
            (dipValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
