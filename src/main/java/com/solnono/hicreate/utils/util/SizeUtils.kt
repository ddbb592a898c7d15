package com.solnono.hicreate.utils.util

import android.content.Context
import android.content.res.Resources

object SizeUtils {

    /** dp to px, rounded; a null context uses the system display metrics. */
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
