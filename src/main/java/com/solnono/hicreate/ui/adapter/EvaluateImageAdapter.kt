/*
 * Loads each string item as an image source into iv_pic with Glide, tied to the application
 * context rather than the view's context.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R

class EvaluateImageAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext.applicationContext).load(item).into(helper.getView<ImageView>(R.id.iv_pic))
    }
}
