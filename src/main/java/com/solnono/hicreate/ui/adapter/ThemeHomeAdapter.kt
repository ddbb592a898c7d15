/*
 * Shows theme entries in a three-column grid. Each cell's size is fixed once, when its holder is
 * created. Each bind then fills the cell with a rounded image, title, subtitle and label from the
 * theme entity at that position.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.NavTourismRoot
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class ThemeHomeAdapter(context: Context?) : BaseRecycleAdapter<NavTourismRoot.ThemeEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_tourism_theme, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val bean = getItem(position)
        //设置背景
        val iv_icon = holder?.getView<ImageView>(R.id.iv_icon)
        // The corner radius is 6 dp converted to pixels. The image load is skipped entirely when
        // the entity, its pict_url or the ImageView is null.
        val radius = DensityUtil.dip2px(context, 6)
        bean?.pict_url?.let {
            iv_icon?.let { it1 -> GlideEngine.createGlideEngine().loadRoundImage(context, radius, it, it1) }
        }
        val tv_sub_title=holder?.getView<TextView>(R.id.tv_sub_title)
        tv_sub_title?.text=bean?.sub_title
        val tv_label=holder?.getView<TextView>(R.id.tv_label)
        tv_label?.text=bean?.label
        val tv_title=holder?.getView<TextView>(R.id.tv_title)
        tv_title?.text=bean?.title
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        init {
            // 一行三列，宽高比 115:122
            val width = (DensityUtil.getWindowWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 40)) / 3.0
            // RelativeLayout params are assigned to the item root, replacing the params it was
            // inflated with.
            view.layoutParams = RelativeLayout.LayoutParams(width.toInt(), ((width * 122 / 115).toInt()))
        }
    }
}
