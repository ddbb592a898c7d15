/*
 * Shows one row per product spec (Sku) with its values as tappable tags and keeps one selected
 * value per spec. Once every spec has a selection, it reports the chosen value ids to a listener.
 * Each convert builds a fresh FlowTagShopAdapter. Selection state lives in two places: each
 * value's isSelect flag and the adapter-wide mMap.
 */
package com.solnono.hicreate.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.Sku
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

class ShopDeliteCanshuAdapter(layoutResId: Int, data: List<Sku>?) : BaseQuickAdapter<Sku, BaseViewHolder>(layoutResId, data) {
    /**
     * Maps spec id to selected value id. Tapping again in the same spec overwrites its entry, so
     * the size counts specs that have a selection, not taps.
     */
    var mMap = HashMap<Int, Int>()
    var onFlowItemClikLister: OnFlowItemClikLister? = null
    override fun convert(helper: BaseViewHolder, item: Sku) {
        helper.setText(R.id.tv_key, item.name)
        val flowTagAdapter = FlowTagShopAdapter(mContext)
        val flowlayout_normal_select_color = helper.getView<FlowTagLayout>(R.id.flowlayout_normal_select_color)
        flowlayout_normal_select_color.adapter = flowTagAdapter
        flowlayout_normal_select_color.setOnTagClickListener(object : FlowTagLayout.OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {
                // Clearing every flag before setting the tapped one makes selection single-choice
                // within a spec.
                for (datum in item.val_list) {
                    datum.isSelect = false
                }
                item.val_list[position].isSelect = true
                flowTagAdapter.notifyDataSetChanged()
                mMap!![item.id] = item.val_list[position].id
                // once every spec has a selection, report the selected value ids joined by commas
                if (mMap!!.size == mData.size) {
                    var ids = ""
                    for (integer in mMap!!.values) {
                        ids = ids+integer+","
                    }
                    // Drops the trailing comma, e.g. values 5 and 9 build "5,9," and report "5,9";
                    // the order follows HashMap iteration, not row order.
                    ids = ids.substring(0,ids.length-1)
                    onFlowItemClikLister?.onItem(ids)
                }
            }
        })
        flowlayout_normal_select_color.setItems(item!!.val_list)

    }

    interface OnFlowItemClikLister {
        fun onItem(ids: String)
    }

    fun setOnFlowItemLister(onFlowItemClickLister: OnFlowItemClikLister) {
        this.onFlowItemClikLister = onFlowItemClickLister
    }
}
