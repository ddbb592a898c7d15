/*
 * Binds one follower row. It loads the avatar from image with Glide, then sets the name, the time,
 * the invite count and the order count as text, and puts the grade name on the SuperButton.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.FenSi
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

/**
 *<p>粉丝适配器</p>
 */
class FensAdapter(layoutResId: Int, data: MutableList<FenSi>?) :
    BaseQuickAdapter<FenSi, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FenSi) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.iv_pic))

        helper.setText(R.id.tv_nickname,item.name)
        helper.setText(R.id.tv_time,item.ctime)
        // Counts are appended to fixed labels, so an invite count of 5 reads "邀请人数   5".
        helper.setText(R.id.tv_yaoqing,"邀请人数   "+item.user_count)
        helper.setText(R.id.tv_order_number,"订单数量"+item.order_count)

        val tvLevel = helper.getView<SuperButton>(R.id.btn)
        tvLevel.text = item.grade_name
    }
}
