/*
 * Shows each OperateCateX as a button labelled with its name, with background and text colour set
 * from the item's isSelect flag.
 */
package com.solnono.hicreate.ui.adapter

import androidx.appcompat.widget.AppCompatButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.OperateCateX

class BecomeTypeAdapter(layoutResId: Int, data: MutableList<OperateCateX>?) :
    BaseQuickAdapter<OperateCateX, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OperateCateX) {
        // Taps on appButton go to the adapter's child-click listener; nothing here changes
        // isSelect, so a row's look changes only after the flag is updated elsewhere and the row
        // is rebound.
        helper.addOnClickListener(R.id.appButton)
        val button: AppCompatButton = helper.getView(R.id.appButton)
        button.text = item.name
        // Both branches set the colour and the background, so a recycled button never keeps the
        // other state's styling.
        if (item.isSelect) {
            button.setBackgroundResource(R.drawable.btn_bg)
            button.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            button.setTextColor(mContext.resources.getColor(R.color.title_color))
            button.setBackgroundResource(R.drawable.cate_type_bg)
        }
    }
}
