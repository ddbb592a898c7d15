/*
 * Shows one month as a seven-column grid of days inside DaySelectActivity. The host activity
 * supplies a shared day map and receives the chosen day. getInstance sets the year, month, title
 * and page position before the fragment is created, because createInit reads them to build the
 * grid. A click on a selectable cell marks that cell in the adapter and reports its text to the
 * host. resetNone clears the mark.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.ui.adapter.DaySelectAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import java.util.Calendar

class DaySelectFragment : BaseTitleFragment() {
    private var adapter: DaySelectAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_day_select
    /**
     * These stay at -1 until resetDay runs, and createInit writes them straight into a Calendar.
     * For that reason, instances come from getInstance.
     */
    private var year = -1
    private var month = -1
    override fun createInit() {
        // The cast requires the host to be DaySelectActivity; any other host throws
        // ClassCastException here.
        val map = (activity as DaySelectActivity).getMap()
        adapter = DaySelectAdapter(activity)
        adapter?.resetDay(titleId)
        adapter?.resetDayMap(map)

        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Cells with view type 0 are skipped; only cells of other types go on to the
                // checkNoneCan test.
                if (adapter?.getItemViewType(position) != 0) {
                    if (adapter?.checkNoneCan(position)!!) {
                        adapter?.resetPos(position)
                        (activity as DaySelectActivity).currentDay(
                            getPosition(),
                            adapter?.selectDayText(position)
                        )
                    }
                }

            }

        })
        // Seven columns, one per weekday.
        val manager = GridLayoutManager(activity, 7)
        requireView().findViewById<RecyclerView>(R.id.recycle_view).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        val calendar = Calendar.getInstance()
        // The month is written as given, so callers must pass Calendar's zero-based month, for
        // example 0 for January.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        //设为1号，防止当天日期超出该月天数导致月份进位
        calendar[Calendar.DAY_OF_MONTH] = 1
        val maxDay = calendar.getActualMaximum(Calendar.DATE)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed plus one. A month
        // starting on a Sunday therefore gives resetCalendar 2, together with its day count, for
        // example 31.
        val firstWeek = calendar.get(Calendar.DAY_OF_WEEK)
        adapter?.resetCalendar(firstWeek + 1, maxDay)
    }

    fun resetNone() {
        Log.d("TAG", "${getPosition()}       $adapter")
        // Passing -1 to resetPos clears the selected cell; the log line above only prints the page
        // position and the adapter.
        adapter?.resetPos(-1)
    }

    fun resetDay(year: Int, month: Int) {
        this.year = year
        this.month = month
    }

    companion object {
        /**
         * The year and month are kept only in fields set here on the new instance, not in fragment
         * arguments.
         */
        fun getInstance(year: Int, month: Int, dayText: String, pos: Int): DaySelectFragment {
            val fragment = DaySelectFragment()
            fragment.titleId = dayText
            fragment.resetDay(year, month)
            fragment.setPos(pos)
            return fragment
        }
    }
}
