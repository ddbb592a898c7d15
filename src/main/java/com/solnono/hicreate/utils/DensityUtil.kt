/*
 * Every method reads the DisplayMetrics of the given context, or of the system resources when it
 * is null.
 */
package com.solnono.hicreate.utils

import android.content.Context
import android.content.res.Resources

/**
 * Screen size and dp conversion. A null context uses the system display metrics.
 */
object DensityUtil {

    private fun metrics(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * Adding 0.5 rounds to the nearest pixel: 5dp at density 2.75 is 13.75, giving 14px.
     */
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Int): Int = (dpValue * metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun getDensity(context: Context?): Float = metrics(context).density

    @JvmStatic
    fun getWindowWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getWindowHeight(context: Context?): Int = metrics(context).heightPixels
}
