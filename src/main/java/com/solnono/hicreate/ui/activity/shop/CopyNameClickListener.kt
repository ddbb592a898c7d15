/*
 * Copies the goods name from the parent's bean to the system clipboard as plain text, shows a
 * success toast and closes the parent's popup.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.solnono.hicreate.utils.ToastUtils
import com.xuexiang.xui.widget.popupwindow.PopWindow

class CopyNameClickListener(private val parent: CopyLongClickListener, private val popWindow: PopWindow) : View.OnClickListener{
    override fun onClick(v: View?) {
        val clipboardManager = parent.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip and is never pasted; parent.bean.name is the copied
        // text.
        val clipData = ClipData.newPlainText("Label", parent.bean.name)
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.getInstance().showToast("复制成功!")
        popWindow.dismiss()
    }

}
