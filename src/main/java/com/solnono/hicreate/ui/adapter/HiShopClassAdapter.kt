/*
 * Renders a category list where each row is a text label whose colors show whether item.isSelect
 * is set. Selection state lives on the items, so moving the highlight means changing isSelect and
 * rebinding the rows.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HIShopClassX

class HiShopClassAdapter(layoutResId: Int, data:List<HIShopClassX>?) : BaseQuickAdapter<HIShopClassX, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HIShopClassX) {
        helper.setText(R.id.text, item.name)
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous item's styling.
        if (item.isSelect) {
            helper.getView<TextView>(R.id.text).setBackgroundResource(R.color.white)
            helper.getView<TextView>(R.id.text).setTextColor(mContext.resources.getColor(R.color.btn_color))
        } else {
            helper.getView<TextView>(R.id.text).setBackgroundResource(R.color.black_f5)
            helper.getView<TextView>(R.id.text).setTextColor(mContext.resources.getColor(R.color.color_34353D))
        }
    }
}
