/*
 * Binds destination entries into grid cells. Each cell shows a name and, only for items with hot
 * == 1, a rounded image whose height is fixed once when the holder is created.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/** 目的地 - 每行的 Item
 */
class DestinationItemAdapter(context: Context?) : BaseRecycleAdapter<DestinationRootBean, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_destination_list, parent, false)
        return ViewHolder(itemView, context)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val ivItem = holder?.getView<ImageView?>(R.id.iv_item)
        // The image is shown only for hot items, and the name is marked selected only when hot ==
        // 0, so the two kinds of cell are styled apart.
        ivItem?.visibility = if (item != null && 1 == item.hot) View.VISIBLE else View.GONE

        // Corner radius passed to the rounded image load.
        val radius = DensityUtil.dip2px(context, 5)

        // The image is loaded only when the item, its picture URL and the image view are all
        // present.
        if (item != null && null != item.pict_url && null != ivItem) {
            GlideEngine.createGlideEngine().loadRoundImage(context, radius, item?.pict_url!!, ivItem!!)
        }

        val tvName = holder?.getView<TextView?>(R.id.tv_name)
        tvName?.text = item?.name
        tvName?.isSelected = item != null && item.hot == 0
    }

    /**
     * Sets the image height once per holder to a third of the window width minus dip2px(context,
     * 120). For example, a width of 1080 and an offset of 360 px give 240 px.
     */
    class ViewHolder(itemView: View, context: Context?) : BaseViewHolder(itemView) {
        init {
            val width = DensityUtil.getWindowWidth(context)
            val cusWidth = (width - DensityUtil.dip2px(context, 120)) / 3.0
            val ivItem = itemView.findViewById<ImageView?>(R.id.iv_item)
            val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cusWidth.toInt())

            ivItem?.layoutParams = layoutParam
        }
    }
}
