/*
 * Binds paged brand entries into rows with a circular logo, the brand name and its introduction,
 * and keeps one min-id string beside the list for callers to read back.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.BrandItemBean
import com.solnono.hicreate.utils.GlideEngine

class BrandListAdapter(mContext: Context) :
    BaseRecyclePagerAdapter<BrandItemBean.BrandItemEntity,BaseViewHolder>(mContext) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = LayoutInflater.from(context).inflate(R.layout.item_list_brand,parent,false)
        return BaseViewHolder(holder)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

        var item = mList[position]

        val imageView = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        var brandLogo = item.brand_logo
        // When the entity has no logo nothing is loaded, so a recycled row keeps whatever image it
        // showed before.
        if (brandLogo != null && imageView != null) {
            GlideEngine.createGlideEngine().loadCircleCustomImage(
                context,
                brandLogo,
                imageView
            )
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = item.fq_brand_name

        holder?.itemView?.findViewById<TextView>(R.id.tv_desc)?.text = item.introduce

    }

    private val minIdString = StringBuffer()
    /**
     * Null or empty input is ignored and the previous value is kept; otherwise the buffer is
     * emptied and then holds exactly the new id.
     */
    fun resetMinId(minId: String?) {
        if (TextUtils.isEmpty(minId))
            return
        clearMinId()
        minIdString.append(minId)
    }

    fun clearMinId() {
        minIdString.setLength(0)
    }

    /**
     * Returns an empty string after clearMinId, or before any non-empty id has been set.
     */
    fun minId(): String {
        return minIdString.toString()

    }
}
