/*
 * Binds a shop category item into a row by loading its image URL with Glide into goodsImage and
 * showing its name as the title, using the application context for the image request.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HIShopClassCate

class HiShopClass2Adapter(layoutResId: Int, data:List<HIShopClassCate>?) : BaseQuickAdapter<HIShopClassCate, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HIShopClassCate) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))
        helper.setText(R.id.title, item.name)
    }


}
