/*
 * Binds each activity-category row: the name into tv_cate and, when the item has one, the icon
 * into iv_cate through the shared Glide engine.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.PddRootBean
import com.solnono.hicreate.utils.GlideEngine

/**
 * PDD activity categories: icon and name.
 */
class PddHomeAdapter(layoutResId: Int) : BaseQuickAdapter<PddRootBean.ActivityCate, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PddRootBean.ActivityCate?) {
        helper.setText(R.id.tv_cate, item?.name)
        // A null item sets a null name and loads no icon.
        item?.icon?.let {
            GlideEngine.createGlideEngine().loadImage(mContext, it, helper.getView<ImageView>(R.id.iv_cate))
        }
    }
}
