package com.solnono.hicreate.utils.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtil {

    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    fun getSMillon(millis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
    }
}
