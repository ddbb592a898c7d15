/*
 * Click handler for the copy popup: it puts the product subname held by the long-click listener
 * onto the system clipboard as plain text, confirms with a toast and closes the popup.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.View
import com.solnono.hicreate.utils.ToastUtils
import com.xuexiang.xui.widget.popupwindow.PopWindow

class ShopDeliteCopyClickListener(
    private val longClick: ShopDeliteCopyLongClickListener,
    private val popWindow: PopWindow
) : View.OnClickListener {
    override fun onClick(view: View?) {
        //获取剪贴板管理器：
        val cm = longClick.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        // 创建普通字符型ClipData
        val mClipData =
            android.content.ClipData.newPlainText("Label", longClick.bean.list.subname)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        ToastUtils.getInstance().showToast("复制成功!")
        // Dismissed last, after the clip is stored and the toast is shown.
        popWindow.dismiss()
    }
}
