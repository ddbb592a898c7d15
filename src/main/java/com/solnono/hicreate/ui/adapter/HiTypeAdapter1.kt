/*
 * Binds a CateBean into a row with an icon and a title: Glide loads the image URL into goodsImage,
 * or a bundled placeholder when the URL is empty.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.CateBean

class HiTypeAdapter1(layoutResId: Int, data: List<CateBean>?) : BaseQuickAdapter<CateBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CateBean) {
        // An empty image string selects the local placeholder drawable; a non-empty one is loaded
        // as a remote image.
        if ("".equals(item.image)) {
            Glide.with(mContext.applicationContext).load(R.mipmap.gengsuo).into(helper.getView<ImageView>(R.id.goodsImage))
        } else {
            Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))
        }
        helper.setText(R.id.title, item.name)
    }
}
