/*
 * Binds one product review row: the avatar loaded by Glide, the reviewer name, star rating, time
 * and text, plus a nested three-column grid of the review's images.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.EvaluateList

class ShopDeliteOptimalAdapter(layoutResId: Int, data: List<EvaluateList>?) : BaseQuickAdapter<EvaluateList,
        BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: EvaluateList) {
        // Glide is tied to the application context, so loads are not cancelled along with the
        // hosting screen.
        Glide.with(mContext.applicationContext).load(item!!.tx_image).into(helper.getView<ImageView>(R.id.iv_head))
        helper.setText(R.id.tv_key, item!!.name)
        val rbar = helper.getView<RatingBar>(R.id.rbar)
        rbar.rating = item!!.xing.toFloat()
        helper.setText(R.id.tv_time, item!!.ctime)
        helper.setText(R.id.tv_message, item!!.center)
        // A new image adapter and grid manager are created on every bind, so a recycled row never
        // keeps the previous review's images.
        val evaluateAdapter = EvaluateImageAdapter(R.layout.item_evaluate_image, item!!.image)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = evaluateAdapter
    }
}
