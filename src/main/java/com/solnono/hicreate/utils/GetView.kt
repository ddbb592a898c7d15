package com.solnono.hicreate.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Views for list adapters: the "no data" placeholder and inflated footers.
 */
object GetView {

    /**
     * A full-width RelativeLayout with msg centred in grey, used as a list's empty view.
     */
    fun getView(context: Context?, msg: String?): View {
        val layout = RelativeLayout(context)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val padding = DensityUtil.dip2px(context, 60)
        layout.setPadding(0, padding, 0, padding)
        val text = TextView(context)
        text.text = msg
        text.textSize = 14f
        text.setTextColor(Color.parseColor("#999999"))
        text.gravity = Gravity.CENTER
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        layout.addView(text, params)
        return layout
    }

    /**
     * Inflates layoutId on its own, with no parent, e.g. for an adapter footer.
     */
    fun getNoItemLinearLayout(layoutId: Int, context: Context?): View {
        return LayoutInflater.from(context).inflate(layoutId, null)
    }
}
