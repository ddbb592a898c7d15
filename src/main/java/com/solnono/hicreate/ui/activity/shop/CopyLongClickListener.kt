/*
 * Shows a copy popup when a goods detail view is long-pressed. The name-copy row always gets a
 * handler, while the Taobao-copy row, its divider and an auth handler are revealed only for the TB
 * and TM channels. Both child handlers reach the activity and bean through this listener and
 * dismiss the popup it created.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.utils.util.Logger
import com.xuexiang.xui.widget.popupwindow.PopWindow
import com.solnono.hicreate.common.Constant

class CopyLongClickListener(
    val activity: GoodsDetailActivity,
    val bean: GoodsDetailBean
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        Logger.d("类型 = ${bean.type}")
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_copy, null)
        val copyPop = PopWindow(contentView)
        copyPop.setOutsideTouchable(true)
        // The channel is read from activity.mType, not from bean.type, which is only logged. For
        // other channels the Taobao row keeps whatever visibility pop_copy gives it and gets no
        // handler.
        if (Constant.SHOP_CHANEL_TB == activity.mType || Constant.SHOP_CHANEL_TM == activity.mType) {
            contentView.findViewById<LinearLayout>(R.id.copy_tao_ll).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.copy_tao_line).visibility = View.VISIBLE
            contentView.findViewById<LinearLayout>(R.id.copy_tao_ll).setOnClickListener(CopyTaoAuthClickListener(this, copyPop))
        }
        contentView.findViewById<LinearLayout>(R.id.copy_ll).setOnClickListener(CopyNameClickListener(this, copyPop))
        copyPop.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_transparent))
        copyPop.showUp(v)
        // Returning true marks the long press as consumed, so Android does not also fire a regular
        // click.
        return true
    }

}
