/*
 * Binds a HiTypeCate into a row with an icon and a title, and falls back to a bundled mipmap image
 * when the item has no image URL.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HiTypeCate

class HiTypeAdapter(layoutResId: Int, data: List<HiTypeCate>?) : BaseQuickAdapter<HiTypeCate, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HiTypeCate) {
        // Only an exact empty string selects the placeholder; any other value, including one made
        // only of spaces, is handed to Glide as the image source.
        if ("".equals(item.image)) {
            Glide.with(mContext.applicationContext).load(R.mipmap.gengsuo).into(helper.getView<ImageView>(R.id.goodsImage))
        } else {
            Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))
        }
        helper.setText(R.id.title, item.name)
    }
}
