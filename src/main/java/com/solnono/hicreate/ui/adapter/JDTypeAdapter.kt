/*
 * Binds JD activity categories into BaseQuickAdapter rows of the given layout, setting each
 * category's name and, when it has one, loading its icon through GlideEngine.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.JDRootBean
import com.solnono.hicreate.utils.GlideEngine

/**
 * JD activity categories: icon and name.
 */
class JDTypeAdapter(layoutResId: Int) : BaseQuickAdapter<JDRootBean.ActivityCate, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: JDRootBean.ActivityCate?) {
        helper.setText(R.id.tv_cate, item?.name)
        // A null item leaves the name empty and loads no icon.
        item?.icon?.let {
            GlideEngine.createGlideEngine().loadImage(mContext, it, helper.getView<ImageView>(R.id.iv_cate))
        }
    }
}
