/*
 * Shows a category list as rows of up to five icons, and one row at a time can open a grid of
 * sub-items below it. resetDataList splits the flat list into groups in dataList. Each row binds a
 * TourismIMainItemAdapter for its group and a TourismChildAdapter for the sub-items, while mPos
 * and currentChildPos record which row and which cell are open. Tapping a cell toggles that pair
 * and rebinds all rows. Tapping a sub-item starts TourismSearchActivity with the sub-item text and
 * the default city code and name from SPUtils.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismFreedRootBean
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.util.SPUtils

class TourismMainAdapter(context: Context?) : BaseRecycleAdapter<TourismFreedRootBean.TourismFreedCateEntity, BaseViewHolder>(context) {

    /**
     * Each element is one row's group of at most five categories, and its size is the row count.
     */
    private val dataList = mutableListOf<List<TourismFreedRootBean.TourismFreedCateEntity>>()
    /**
     * When both this and currentChildPos are -1, no row is open; the two are always set together.
     */
    private var mPos = -1
    private var currentChildPos = -1

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_tourism_main, parent, false)
        // Added once for each created view. Adding it in onBindVH would stack another spacing
        // decoration every time a recycled view is bound.
        inflate.findViewById<RecyclerView>(R.id.recycle_child).addItemDecoration(
                SpacesItemDecoration(DensityUtil.dip2px(context, 5))
        )
        return BaseViewHolder(inflate)
    }

    /**
     * The open row is reset because the old row and cell indices may not exist in the new
     * grouping.
     */
    fun resetDataList(list: List<TourismFreedRootBean.TourismFreedCateEntity>?) {
        dataList.clear()
        mPos = -1
        currentChildPos = -1
        if (list != null && list.size > 0) {
            //需要生成几个组
            val c = if ((list.size % 5) == 0) list.size / 5 else list.size / 5 + 1
            if (c == 1) {
                // With a single group the list has at most five entries and is used as it is.
                dataList.add(list)
            } else {
                if ((list.size % 5) == 0) {
                    for (i in 1..c) {
                        val tmp = mutableListOf<TourismFreedRootBean.TourismFreedCateEntity>()
                        for (j in 1..5) {
                            tmp.add(list[(i - 1) * 5 + j - 1])
                        }
                        dataList.add(tmp)
                    }
                } else {
                    // For 12 entries, in_size is 2. The first two groups take indices 0 to 9, and
                    // the last group takes 10 and 11.
                    val in_size = list.size % 5
                    for (i in 1 until c) {
                        val tmp = mutableListOf<TourismFreedRootBean.TourismFreedCateEntity>()
                        for (j in 1..5) {
                            tmp.add(list[(i - 1) * 5 + j - 1])
                        }
                        dataList.add(tmp)
                    }
                    //最后一组放余下的项
                    val tmp = mutableListOf<TourismFreedRootBean.TourismFreedCateEntity>()
                    for (i in (list.size - in_size) until list.size) {
                        tmp.add(list[i])
                    }
                    dataList.add(tmp)
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val curItem = dataList[position]
        val recyclerView = holder?.getView(R.id.recycle_group) as RecyclerView?
        val gridLayoutManager = GridLayoutManager(context, 5)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = gridLayoutManager
        val tourismIMainItemAdapter = TourismIMainItemAdapter(context)
        tourismIMainItemAdapter.resetData(curItem)
        recyclerView?.adapter = tourismIMainItemAdapter

        tourismIMainItemAdapter.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(childPos: Int) {
                // Tapping the open cell again closes it, and any other cell, even in another row,
                // moves the opening there. position is the row index captured at bind; it stays
                // current because notifyDataSetChanged rebinds every row.
                if (mPos == position && currentChildPos == childPos) {
                    mPos = -1
                    currentChildPos = -1
                } else {
                    mPos = position
                    currentChildPos = childPos
                }
                notifyDataSetChanged()
            }
        })

        val childRecycleView = holder?.getView(R.id.recycle_child) as RecyclerView?
        val gridLayoutManager1 = GridLayoutManager(context, 4)
        gridLayoutManager1.orientation = RecyclerView.VERTICAL
        childRecycleView?.layoutManager = gridLayoutManager1
        val tourismChildAdapter = TourismChildAdapter(context)
        tourismChildAdapter.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Sub-items are read as plain strings, and the cast throws if an item is not a
                // String.
                val s = tourismChildAdapter.getItem(position) as String
                val cityCodeDefault = SPUtils.getInstance().cityCodeDefault
                val cityNameDefault = SPUtils.getInstance().cityNameDefault
                context.startActivity(Intent(context, TourismSearchActivity::class.java)
                        .apply {
                            putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, s)
                            putExtra(TourismSearchActivity.TOURISM_CITY_CODE, cityCodeDefault)
                            putExtra(TourismSearchActivity.TOURISM_CITY_NAME, cityNameDefault)
                        }
                )
            }
        })
        // Only the open row loads sub-items, taken from the child list of the tapped cell. Other
        // rows hide the grid and load nothing.
        if (position == mPos) {
            childRecycleView?.visibility = View.VISIBLE
            tourismChildAdapter.resetData(curItem[currentChildPos].child)
        } else {
            childRecycleView?.visibility = View.GONE
        }
        childRecycleView?.adapter = tourismChildAdapter
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
