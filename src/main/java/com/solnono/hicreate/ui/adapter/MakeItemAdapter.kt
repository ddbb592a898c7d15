/*
 * Binds each MakeEntity into an item_make_item cell by setting its name. When a logo is present,
 * it loads that logo through GlideEngine with rounded corners.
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
import com.solnono.hicreate.mvp.model.bean.MakeRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class MakeItemAdapter (context: Context?) : BaseRecycleAdapter<MakeRootBean.MakeEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_make_item,null))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

       val item = getItem(position)

        val v = holder?.getView<TextView>(R.id.name)
        v?.text = item.name
        // The corner radius for the logo is 5 dp converted to pixels for this device, so the
        // corners look the same on every screen density.
        val dip2px = DensityUtil.dip2px(context, 5)

       val logo = item.logo
        // A null logo or holder skips the image load entirely.
        if(logo!=null && holder!=null){
            val iv = holder.getView<ImageView>(R.id.iv_cate)
            if (iv != null) {
                GlideEngine.createGlideEngine().loadRoundImage(context,dip2px,logo,iv)
            }
        }

    }


}
