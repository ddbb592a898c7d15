/*
 * Drives a month calendar grid: the first rawNum cells are blank padding, and the next dayCount
 * cells are days numbered from 1. Each day cell builds the key "<dayText>-<day>" and looks it up
 * in dayMap. The result picks the text colours and the adult price shown under the number. Callers
 * set the prefix with resetDay, the entries with resetDayMap and the layout with resetCalendar,
 * while resetPos marks one cell as selected and redraws.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.DateMonthRootBean
import com.solnono.hicreate.view.shape.weiget.HTextView
import java.util.HashMap

/**
 * <p>日历 Adapter</p>
 */
class DaySelectAdapter(context: Context?) : BaseRecycleAdapter<Int, BaseViewHolder>(context) {
    /**
     * Number of day cells after the padding; added to rawNum it gives getItemCount.
     */
    private var dayCount: Int = 0

    /**
     * Count of leading blank cells. A cell at position p shows day p - rawNum + 1, so with rawNum
     * 3, position 3 is day 1 and position 7 is day 5.
     */
    private var rawNum: Int = 0

    /**
     * Keyed by "<dayText>-<day>". A day with an entry counts as available and supplies its price
     * and is_min flag.
     */
    private val dayMap = HashMap<String, DateMonthRootBean.DateDayEntity>()

    /**
     * Prefix for every lookup key. resetDay clears it and refills it, and it stays empty for an
     * empty or null day.
     */
    private val dayText = StringBuffer()

    /**
     * Selected adapter position; -1 matches no cell, so nothing is highlighted until resetPos is
     * called.
     */
    private var pos = -1

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_day_item, parent, false)
        return BaseViewHolder(itemView)
    }

    fun resetDay(day: String?) {
        dayText.setLength(0)
        if (!TextUtils.isEmpty(day)) {
            dayText.append(day)
        }
    }

    fun resetDayMap(map: Map<String, DateMonthRootBean.DateDayEntity>) {
        dayMap.clear()

        if (map.isNullOrEmpty()) {
            return
        }
        dayMap.putAll(map)
    }

    /**
     * True when the day at this position has a dayMap entry; the parameter hides the
     * selected-position field of the same name.
     */
    fun checkNoneCan(pos: Int): Boolean {
        val tempDaySelectText = "${dayText}-${pos - rawNum + 1}"
        return dayMap.containsKey(tempDaySelectText)
    }

    /**
     * Type 0 marks the leading padding cells and type 1 marks day cells.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < rawNum) 0 else 1
    }

    fun resetCalendar(rawNum: Int, dayCount: Int) {
        this.rawNum = rawNum
        this.dayCount = dayCount
        notifyDataSetChanged()
    }

    /**
     * Skips the full redraw when the same cell is chosen again.
     */
    fun resetPos(position: Int) {
        if (position == pos) {
            return
        }
        pos = position
        notifyDataSetChanged()
    }

    fun selectDayText(position: Int): String {
        return "${dayText}-${position - rawNum + 1}"
    }

    fun selectDay(position: Int): Int {
        return position - rawNum + 1
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        // Only day cells, in a grid of more than seven cells, get a number and a price. Padding
        // cells are cleared to empty text, and so is every cell when the count is seven or less.
        if (1 == getItemViewType(position) && getItemCount() > 7) {
            val tempDaySelectText = "${dayText}-${position - rawNum + 1}"
            //day
            holder?.itemView?.isSelected = position == pos
            val tvDay = holder?.getView<HTextView>(R.id.tv_day)
            tvDay?.text = (position - rawNum + 1).toString()

            // The selection colour wins over availability, and days without a dayMap entry are
            // greyed.
            when {
                position == pos -> {
                    tvDay?.setTextColor(context.resources.getColor(R.color.color_FFE2BD00))
                }
                dayMap.containsKey(tempDaySelectText) -> {
                    tvDay?.setTextColor(context.resources.getColor(R.color.text_ff333333))
                }
                else -> {
                    tvDay?.setTextColor(context.resources.getColor(R.color.color_FFAAAAAA))
                }
            }
            //价格
            val tvPrice = holder?.getView<HTextView>(R.id.tv_price)


            when {
                position == pos -> {
                    tvPrice?.setTextColor(context.resources.getColor(R.color.color_FFE2BD00))
                }
                dayMap.containsKey(tempDaySelectText) -> {
                    val dayEntity = dayMap.get(tempDaySelectText)

                    // Among available days, one flagged is_min == 1 gets the price colour and the
                    // rest get the normal text colour.
                    if (dayEntity != null && 1 == dayEntity.is_min) {
                        tvPrice?.setTextColor(context.resources.getColor(R.color.price_color))
                    } else {
                        tvPrice?.setTextColor(context.resources.getColor(R.color.text_ff333333))
                    }
                }
                else -> {
                    tvPrice?.setTextColor(context.resources.getColor(R.color.text_ff333333))
                }
            }

            tvPrice?.isSelected = position == pos
            val price = fillerDay(tempDaySelectText)
            // INVISIBLE rather than GONE, so a cell without a price keeps the price line's space.
            tvPrice?.visibility = if (TextUtils.isEmpty(price)) View.INVISIBLE else View.VISIBLE
            tvPrice?.text = "¥$price"

        } else {
            holder?.getView<HTextView>(R.id.tv_day)?.text = ""
            holder?.getView<HTextView>(R.id.tv_price)?.text = ""
        }
    }

    /**
     * Returns the adult_price of the entry for this key, or null when the key is empty or absent.
     */
    private fun fillerDay(dayText: String?): String? {
        val day = if (TextUtils.isEmpty(dayText)) null else {
            if (dayMap.containsKey(dayText)) {
                return dayMap.get(dayText)?.adult_price
            } else {
                return null
            }
        }
        return day
    }

    override fun getItemCount(): Int {
        return rawNum + dayCount
    }
}
