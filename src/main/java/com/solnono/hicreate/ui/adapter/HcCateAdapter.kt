/*
 * Shows at most ten category tiles from HcCateBean.CateEntity, each with a circular image and a
 * name. getItemCount caps the list at ten, getItemViewType turns the last slot into a "more" tile
 * when the base count exceeds ten, and onBindVH branches on that type.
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
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.utils.GlideEngine

class HcCateAdapter(context: Context?) : BaseRecycleAdapter<HcCateBean.CateEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_hc_cate, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (count > 10) 10
        else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // With 14 categories, positions 0 to 8 show categories and position 9 becomes the more
        // tile; with exactly 10, all ten slots are categories.
        return if (count > 10){
            if (position==9){
                1
            }else{
                0
            }
        }else{
            0
        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        if (getItemViewType(position) == 0){
            val data = getItem(position)
            holder?.getView<TextView>(R.id.tv_name)?.text = data.name
            val image = data.image
            if (image != null && holder != null) {
                val iv = holder.getView<ImageView>(R.id.iv_cate)
                iv?.let {
                    GlideEngine.createGlideEngine().loadCircleImage(context,image,
                        it
                    )
                }
            }
        }else{
            // The more tile uses no item data and shows a fixed icon and the label "更多分类".
            holder?.getView<ImageView>(R.id.iv_cate)?.setBackgroundResource(R.mipmap.home_more_icon)
            holder?.getView<TextView>(R.id.tv_name)?.text = "更多分类"
        }
    }
}
