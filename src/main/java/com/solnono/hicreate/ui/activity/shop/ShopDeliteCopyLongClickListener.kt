/*
 * Long-press handler that opens a small copy popup above the pressed view; it keeps the activity
 * and bean so the popup's click handler can reach them.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.LayoutInflater
import android.view.View
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ShopDeliteBean
import com.xuexiang.xui.widget.popupwindow.PopWindow

class ShopDeliteCopyLongClickListener(
    val activity: ShopDeliteActivity,
    val bean: ShopDeliteBean
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        val popView =
            LayoutInflater.from(activity).inflate(R.layout.pop_copy, null, false)
        val popWindow = PopWindow(popView)
        popWindow.outsideTouchable = true
        popView.setOnClickListener(
            ShopDeliteCopyClickListener(
                this, popWindow
            )
        )
        popWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_transparent))
        popWindow.showUp(view)
        // Returning true consumes the long press, so the view fires no ordinary click afterward.
        return true
    }
}
