/*
 * Feeds search history strings into views built in code, one styled TextView per entry, and can
 * cap how many entries are shown. updateData swaps the list and redraws, setIsShowMore switches
 * between the capped and the full count, and getCount applies that choice, so getView is only
 * asked for allowed positions.
 */
package com.solnono.hicreate.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R

class HistorySearchAdpter(context: Context?, list: List<String>?) : CustomAdapter() {

    private var list: List<String>? = list
    var context: Context? = context
    /**
     * Number of entries shown while isShowMore is false.
     */
    private var limitCount: Int = 8
    private var isShowMore = false

    fun updateData(list: List<String>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Does not refresh by itself; the new count only appears after the next notifyDataSetChanged,
     * for example through updateData.
     */
    fun setIsShowMore(isShowMore: Boolean) {
        this.isShowMore = isShowMore
    }

    /**
     * With 12 entries it returns 8 while collapsed and 12 when expanded; with 5 entries it returns
     * 5 either way; a null list gives 0.
     */
    override fun getCount(): Int {
        var count = 0
        if (isShowMore) {
            if (list != null) {count = list!!.size}
        } else {
            if (list != null) {
                count = if (list!!.size < limitCount) list!!.size else limitCount
            }
        }
        return count
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns the position itself, not the history string.
     */
    override fun getItem(position: Int): Any? {
        return position
    }

    @SuppressLint("ResourceAsColor")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        // Styling is applied only when a new TextView is created; recycled views already carry it.
        if (convertView == null) {
            convertView = TextView(context)
            convertView.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
            // Requires a non-null context, because the !! throws otherwise.
            convertView.setTextColor(context?.resources?.getColor(R.color.color_7E7E7E)!!)
            convertView.setBackgroundResource(R.drawable.bg_his_search)
            convertView.minWidth = AppUtils.dp2Px(context, 60f)
            convertView.maxEms = 10
            convertView.maxLines = 1
            convertView.ellipsize = TextUtils.TruncateAt.END
            convertView.textSize = 14f
            convertView.gravity = Gravity.CENTER
        }

        var textView: TextView = convertView as TextView
        var paddingTopAndBottom: Int = AppUtils.dp2Px(context, 7f)
        var paddingLeftAndRight: Int = AppUtils.dp2Px(context, 9f)
        textView.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom)

        if (list != null && !list!!.isEmpty() && position < list!!.size) {
            textView.text = list!![position]
        }
        return convertView
    }

}
