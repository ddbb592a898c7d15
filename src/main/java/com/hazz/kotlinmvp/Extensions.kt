/*
 * Kotlin helpers for showing short toasts, converting between dp and px with the screen density,
 * and formatting durations and byte counts as display strings.
 */
package com.hazz.kotlinmvp

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.solnono.hicreate.MyApplication

/**
 * Describe  从 fragment 弹出Toast
 */
fun Fragment.showToast(content: String): Toast {
    // activity is null once the fragment is detached, so the application context is used then.
    return Toast.makeText(activity?.applicationContext ?: MyApplication.getContext(), content, Toast.LENGTH_SHORT).apply {
        show()
    }
}
/**
 * Describe 从 activity 弹出Toast
 */
fun Context.showToast(content: String): Toast {
    // The receiver context is not used: the toast is built with the application context from
    // MyApplication.
    return Toast.makeText(MyApplication.getContext(), content, Toast.LENGTH_SHORT).apply {
        show()
    }
}


/**
 * Describe 根据手机的分辨率dp 转成px(像素)
 */
fun View.dip2px(dipValue: Float):Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
    // 27.5 + 0.5 = 28 px.
    return (dipValue * scale + 0.5f).toInt()
}
/**
 * Describe 根据手机的分辨率px(像素) 转成dp
 */
fun View.px2dip(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}


fun durationFormat(duration: Long?): String {

    // The !! throws on a null duration. Example: 125 gives minute 2 and second 5, formatted as 02'
    // 05''.
    val minute = duration!! / 60
    val second = duration % 60

    return if (minute <= 9) {
        if (second <= 9) {
            "0" + minute + "' 0" + second + "''"
        } else {
            "0" + minute + "' " + second + "''"
        }
    } else {
        if (second <= 9)
            minute.toString() + "' 0" + second + "''"
        else
            minute.toString() + "' " + second + "''"
    }
}

fun Context.dataFormat(total: Long): String {
    // Integer division gives whole kilobytes; from 512 KB up it shows MB to two decimals, e.g.
    // 600000 bytes is 585 KB, then 0.57 MB.
    val size = (total / 1024).toInt()

    return if (size < 512) {
        "$size KB"
    } else {
        var tmpSize = size / 1024.0
        tmpSize = (Math.round(tmpSize * 100) / 100.0)
        "$tmpSize MB"
    }
}
