package com.solnono.hicreate.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ClassFicationSub
import com.solnono.hicreate.mvp.model.bean.ClassFicationX

/**
 * Left column of the category tab: top categories, one of them selected.
 */
class NavCateLeftAdapter(layoutResId: Int) : BaseQuickAdapter<ClassFicationX, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ClassFicationX) {
        helper.setText(R.id.text, item.name)
        // Both branches set background and colour, so a recycled row never keeps the selected look.
        val text = helper.getView<TextView>(R.id.text)
        if (item.isSelect) {
            text.setBackgroundResource(R.color.white)
            text.setTextColor(mContext.resources.getColor(R.color.btn_color))
        } else {
            text.setBackgroundResource(R.color.black_f5)
            text.setTextColor(mContext.resources.getColor(R.color.color_34353D))
        }
    }

    /**
     * Selects the row at pos and returns its sub-categories; null when pos is outside the list.
     */
    fun resetPos(pos: Int): List<ClassFicationSub>? {
        data.forEachIndexed { index, it -> it.isSelect = index == pos }
        notifyDataSetChanged()
        return getItem(pos)?.sub_list
    }
}
