/*
 * Shows each location entry as a single name line: onCreateVH inflates item_location_search, and
 * onBindVH writes the item's name into tv_name.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.LocationRootBean

/**
 * 城市列表
 */
class CityLocationAdapter constructor(context: Context?) :
    BaseRecycleAdapter<LocationRootBean.LocationItemEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(this.context).inflate(R.layout.item_location_search, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val tvLocationName: TextView? = holder?.getView(R.id.tv_name)
        // A null item or name passes null to setText, which blanks the row instead of keeping a
        // recycled name.
        tvLocationName?.text = item?.name
    }
}
