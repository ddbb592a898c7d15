/*
 * Lists destination names in a column and marks the row at mPos as selected; resetPos moves the
 * mark and redraws every row.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean

class DestinationLeftAdapter(context: Context?) : BaseRecycleAdapter<DestinationRootBean, BaseViewHolder>(context) {
    /**
     * Starts at 0, so the first row is selected before any resetPos call.
     */
    private var mPos = 0

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_destination_left, parent, false)
        return BaseViewHolder(itemView)
    }

    fun resetPos(pos: Int) {
        this.mPos = pos
        notifyDataSetChanged()
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)

        val tvName = holder?.getView<TextView?>(R.id.tv_left_name)
        tvName?.text = item?.name
        // Selection is compared by position, so it follows the row index rather than the item.
        tvName?.isSelected = (mPos == position)
    }
}
