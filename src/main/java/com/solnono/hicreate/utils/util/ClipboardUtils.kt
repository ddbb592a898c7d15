package com.solnono.hicreate.utils.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    /**
     * Puts text on the system clipboard as plain text; null is copied as "".
     */
    @JvmStatic
    fun copyText(text: CharSequence?, context: Context) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
