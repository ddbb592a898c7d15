/*
 * Binds category entries to grid cells, each showing an image and a name. The view holder sizes
 * the image once, when the cell is created, so that four images fit across the screen width minus
 * 50dp. Binding then only loads or clears the image and sets the text.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class HcNyCateAdapter(context: Context) : BaseRecycleAdapter<HcNyBean.CateEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hc_ny_cate, parent, false))
    }

    /**
     * The size is fixed in init, so it is worked out once per created holder and not again on each
     * bind.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        init {
            // Example: a 1080 px window at density 3 minus 150 px gives 930. The width is then 930
            // / 4 = 232 and the height is 47 * 232 / 85 = 128. This keeps an 85:47 shape.
            val contentWidth = DensityUtil.getWindowWidth(MyApplication.getContext()) - DensityUtil.dip2px(MyApplication.getContext(), 50)
            val width = (contentWidth / 4.0).toInt()
            val height = (47 * width / 85.0).toInt()
            val params = LinearLayout.LayoutParams(width, height)
            val imageView: ImageView = itemView.findViewById<ImageView>(R.id.iv_cate)
            imageView.layoutParams = params
        }
    }

    override fun onBindVH(helper: BaseViewHolder?, position: Int) {
        var item = getItem(position)

        helper?.getView<ImageView>(R.id.iv_cate)?.let {
            // A row whose item has no image gets no load call and has its image view cleared.
            val image = item.image
            if (image != null) {
                GlideEngine.createGlideEngine().loadImage(context, image, it)
            } else {
                it.setImageDrawable(null)
            }
        }
        helper?.getView<TextView>(R.id.tv_name)?.text = item.name
    }

}
