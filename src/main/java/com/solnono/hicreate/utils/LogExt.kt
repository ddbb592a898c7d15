package com.solnono.hicreate.utils

import com.solnono.hicreate.utils.util.Logger

/** Debug log of msg. */
fun logd(msg: String?) {
    Logger.d(msg)
}

/** Debug log of this string. */
@JvmName("logdReceiver")
fun String.logd() {
    Logger.d(this)
}
