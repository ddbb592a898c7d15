package com.solnono.hicreate.utils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.solnono.hicreate.MyApplication

/**
 * Short toasts on the application context. An empty or null message shows nothing. A call from a
 * background thread is posted to the main thread.
 */
class ToastUtils private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    fun showToast(msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show()
        } else {
            handler.post { Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show() }
        }
    }

    companion object {
        private val sInstance by lazy { ToastUtils() }

        @JvmStatic
        fun getInstance(): ToastUtils = sInstance
    }
}
