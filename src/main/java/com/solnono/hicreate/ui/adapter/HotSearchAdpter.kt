/*
 * Supplies keyword chips to a list-style view through the BaseAdapter contract: getCount decides
 * how many rows appear, and getView builds or reuses a TextView for each one. The keyword list and
 * the show-more flag are the shared state. updateData swaps the list and refreshes at once, while
 * setIsShowMore waits for a later refresh.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R

/**
 * Hot search keywords as plain TextView chips built in code, capped at limitCount until
 * show-more is turned on.
 */
class HotSearchAdpter(private val context: Context?, private var list: List<String>?) : CustomAdapter() {

    /**
     * While show-more is off, at most this many chips are shown: with 12 keywords getCount returns
     * 8, and with 5 it returns 5.
     */
    private val limitCount = 8
    private var isShowMore = false

    fun updateData(list: List<String>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Takes effect on the caller's next notifyDataSetChanged.
     */
    fun setIsShowMore(isShowMore: Boolean) {
        this.isShowMore = isShowMore
    }

    override fun getCount(): Int {
        val size = list?.size ?: 0
        // A null list counts as 0 rows whatever the flag is.
        return if (isShowMore || size < limitCount) size else limitCount
    }

    override fun getItem(position: Int): Any? = list?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only if it is a TextView. Otherwise a new chip is styled once
        // here, so later binds only change its text.
        val textView = convertView as? TextView ?: TextView(context).apply {
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT)
            setTextColor(resources.getColor(R.color.color_7E7E7E))
            setBackgroundResource(R.drawable.bg_his_search)
            // Chips are at least 60dp wide and are cut to one line of about ten ems, with a
            // trailing ellipsis.
            minWidth = AppUtils.dp2Px(context, 60f)
            maxEms = 10
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textSize = 14f
            gravity = Gravity.CENTER
            val vertical = AppUtils.dp2Px(context, 7f)
            val horizontal = AppUtils.dp2Px(context, 9f)
            setPadding(horizontal, vertical, horizontal, vertical)
        }
        // getOrNull leaves the text empty instead of throwing if the list shrank before the next
        // refresh.
        textView.text = list?.getOrNull(position)
        return textView
    }
}
