package com.solnono.hicreate.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.solnono.hicreate.R

/**
 * Photos picked for an evaluation. The delete icon is a child click, so the host removes the row.
 */
class ImageAdapter(layoutResId: Int, data: MutableList<LocalMedia>?) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        // The compressed file is preferred, as when the photo was uploaded.
        val path = if (TextUtils.isEmpty(item.compressPath)) item.androidQToPath else item.compressPath
        Glide.with(mContext.applicationContext).load(path).into(helper.getView<ImageView>(R.id.iv_pic))
        helper.addOnClickListener(R.id.iv_delete)
    }
}
