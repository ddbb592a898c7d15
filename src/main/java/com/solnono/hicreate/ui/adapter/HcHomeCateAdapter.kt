/*
 * Shows up to six home-page category tiles from HcHomeBean.CateEntity. getItemCount and
 * getItemViewType cap the list at six and make slot 5 type 1 when the base count exceeds six.
 * onCreateVH inflates item_home_cate_next for that type, and onBindVH fills only type 0 tiles with
 * an image and a name.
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
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.utils.GlideEngine

class HcHomeCateAdapter(context: Context) : BaseRecycleAdapter<HcHomeBean.CateEntity,BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_cate, null)
            return BaseViewHolder(itemView)
        }else{
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_cate_next, null)
            return BaseViewHolder(itemView)
        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        // Type 1 tiles get no data binding and show whatever item_home_cate_next lays out.
        if (getItemViewType(position) == 0) {
            val data = getItem(position)
            val iv = holder?.getView<ImageView>(R.id.iv_cate)
            iv?.let {
                val image = data.image
                if (image != null) {
                    GlideEngine.createGlideEngine().loadImage(
                        context,
                        image, it
                    )
                }
            }
            holder?.getView<TextView>(R.id.tv_name)?.text = data.name
        }
    }

    override fun getItemCount(): Int {
        return if (count >6){
            6
        }else{
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 9 categories, positions 0 to 4 are categories and position 5 is type 1; with 6 or
        // fewer, every position is type 0.
        return if (count >6){
            if (position==5){
                1
            }else{
                0
            }
        }else{
            0
        }
    }
}
