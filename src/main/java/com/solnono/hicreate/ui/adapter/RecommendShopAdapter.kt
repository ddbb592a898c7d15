/*
 * Shows each RecommendEntity's pic as an image row in a RecyclerView without an inflated layout.
 * onCreateVH creates a bare ImageView, its ViewHolder sets the row to full width and a fixed
 * height, and onBindVH loads the picture through GlideEngine.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.RecommendGoodsBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class RecommendShopAdapter(mContext: Context?) : BaseRecycleAdapter<RecommendGoodsBean.RecommendEntity, BaseViewHolder>(mContext) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var view = ImageView(context);
        return ViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val recommendEntity = getItem(position)
        // The cast holds because onCreateVH always creates the item view as an ImageView.
        val iv: ImageView = holder?.itemView as ImageView
        // With a null pic no load starts, so the view is cleared to drop a recycled image.
        val pic = recommendEntity.pic
        if (pic != null) GlideEngine.createGlideEngine().loadImage(context, pic, iv) else iv.setImageDrawable(null)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * 高度设为半个屏幕宽度（减去边距）
         */
        init {
            val width: Int = DensityUtil.getWindowWidth(MyApplication.context)
            val padding = DensityUtil.dip2px(MyApplication.context, 20)
            // The height is (window width − 20dp) / 2, truncated. For example, a 1080px window
            // with 60px of padding gives a row 510px tall.
            val itemWidth = ((width - padding) / 2.0).toInt()
            var lParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth)
            view.setLayoutParams(lParams)
        }
    }
}
