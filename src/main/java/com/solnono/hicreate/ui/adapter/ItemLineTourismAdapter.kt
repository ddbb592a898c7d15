package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismRootBean

/**
 * Line options of a tour: the row at pos is coloured as selected, and a line without a price greyed.
 */
class ItemLineTourismAdapter(context: Context?) : BaseRecycleAdapter<TourismRootBean.ItemListEntity, BaseViewHolder>(context) {
    var pos = 0
        private set

    /** The line at pos, or null when the list has no row there. */
    val checkLine: TourismRootBean.ItemListEntity?
        get() = if (pos in 0 until itemCount) getItem(pos) else null

    fun resetPos(pos: Int) {
        this.pos = pos
        notifyDataSetChanged()
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_line_tourism, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        holder?.getView<TextView>(R.id.tv_name)?.apply {
            text = item?.item_name
            val color = when {
                AppUtils.isZero(item?.min_price) -> R.color.color_FFAAAAAA
                pos == position -> R.color.price_color
                else -> R.color._3
            }
            setTextColor(resources.getColor(color))
        }
    }
}
