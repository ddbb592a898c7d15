/*
 * Shows a plain list of strings, one per row, each written to tv_name in the item_tourism_child
 * layout. A null item sets null text, so the row appears blank.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter

class TourismChildAdapter(context: Context?) : BaseRecycleAdapter<String, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_tourism_child, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val bean = getItem(position)
        val chinese = holder?.getView<TextView>(R.id.tv_name)
        chinese?.text = bean
    }
}
