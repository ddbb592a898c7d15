/*
 * Binds special-sale entries to item_home_special rows. The base adapter asks onCreateVH for a
 * holder and onBindVH for each position, and onBindVH reads the entry through getItem and fills
 * the title, subtitle and a rounded picture.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * Special-sale tiles of the older home: title, subtitle and picture.
 */
class HomeSpecialAdapter(context: Context?) : BaseRecycleAdapter<NavHomeBean.SpecialEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_special, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // The title falls back to name only when title is null; an empty title string is shown as
        // it is.
        holder?.getView<TextView>(R.id.tv_title)?.text = item.title ?: item.name
        holder?.getView<TextView>(R.id.tv_sub_title)?.text = item.sub_title
        val imageView = holder?.getView<ImageView>(R.id.iv_image)
        // A picture loads only when pict_url is set. Its corners are rounded by 5dp, converted to
        // pixels for the screen's density.
        item.pict_url?.let { url ->
            imageView?.let { GlideEngine.createGlideEngine().loadRoundImage(context, DensityUtil.dip2px(context, 5), url, it) }
        }
    }
}
