/*
 * Lists brand entries, each with a logo and a name, and adds one footer row after them. The footer
 * sits at the position equal to mList.size, gets view type 1 and is inflated from
 * item_brand_item_none, while brand rows use type 0. getItemViewType, onCreateVH and onBindVH all
 * rely on this same position rule to tell the two kinds of row apart.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.BrandItemBean

import com.solnono.hicreate.utils.GlideEngine

class BrandItemAdapter(mContext: Context?) : BaseRecycleAdapter<BrandItemBean.BrandItemEntity, BaseViewHolder>(mContext) {
    override fun getItemCount(): Int {
        // one extra trailing item for the "no more" footer
        return super.getItemCount() + 1

    }

    /**
     * If mList holds 3 entries, positions 0 to 2 get type 0 and position 3 gets type 1; with an
     * empty mList, position 0 is the footer.
     */
    override fun getItemViewType(position: Int): Int {

        if (position == mList.size) {
            return 1;
        }
        return 0;
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (1 == viewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_brand_item_none, parent, false)
            return BaseViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_brand_item, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        // The footer has nothing to bind, so only type 0 rows read an item, and getItem is never
        // called with position mList.size.
        if (getItemViewType(position) == 0) {
            var item = getItem(position)
            val BORDER = AppUtils.dp2Px(context, 6)
            val view = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
            // The logo loads only when brand_logo is non-null; 6dp converted to pixels is passed
            // to loadRoundCustomImage.
            if (item.brand_logo != null && view != null) {
                GlideEngine.createGlideEngine().loadRoundCustomImage(context, BORDER, item.brand_logo!!, view)
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = item.fq_brand_name
        }


    }



}
