/*
 * Lists the travellers of an order. It reads a parcelable list of TourismOrderEntity.ReserveEntity
 * from the CX_LIST extra and shows it in a vertical RecyclerView through TourismCxAdapter.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.os.Parcelable

import androidx.recyclerview.widget.LinearLayoutManager

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.bean.TourismOrderEntity
import com.solnono.hicreate.ui.adapter.TourismCxAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_tourism_cx_list.*

class TourismCxListActivity : BaseNewActivity() {

    companion object {
        val CX_LIST = "cx_list"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_cx_list
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("出行人列表")
        // The list is null if the extra is missing, and it is passed on unchanged to resetData.
        val cxList = intent.getParcelableArrayListExtra<TourismOrderEntity.ReserveEntity>(CX_LIST)
        val adapter = TourismCxAdapter(this)
        // The first three spacing values are zero. The last is 10dp converted to pixels for the
        // current screen density.
        val decoration = SpacesItemDecoration(
            0,
            0,
            0,
            DensityUtil.dip2px(applicationContext, 10)
        )
        recycle_view.addItemDecoration(decoration)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.layoutManager = layoutManager
        // The data is loaded before the adapter is attached, so the first layout pass already has
        // rows.
        adapter.resetData(cxList)
        recycle_view.adapter = adapter
    }
}
