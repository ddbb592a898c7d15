/*
 * Binds recent clean orders through BaseQuickAdapter, showing each name and a selected or
 * unselected image chosen by isSelect.
 */
package com.solnono.hicreate.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.CleanOrderX

/**
 * 近期清洁订单
 */
class CleanOrderAdapter(layoutResId: Int, data: MutableList<CleanOrderX>?) : BaseQuickAdapter<CleanOrderX, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CleanOrderX) {
        helper.setText(R.id.tv_title, item.name)
        // Both branches set a background, so a recycled row never keeps the previous row's
        // selection image.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.iv_image, R.mipmap.select_car)
        } else {
            helper.setBackgroundRes(R.id.iv_image, R.mipmap.select_un)
        }
    }


}
