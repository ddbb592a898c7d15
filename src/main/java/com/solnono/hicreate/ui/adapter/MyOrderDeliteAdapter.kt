/*
 * Binds each order goods entry to a row: loads its image with Glide, shows its name and its count
 * prefixed with "X", and fills a price label when the layout has one.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteGoodslist

class MyOrderDeliteAdapter (layoutResId:Int, data: MutableList<MyOrderDeliteGoodslist>?) :
    BaseQuickAdapter<MyOrderDeliteGoodslist, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MyOrderDeliteGoodslist) {
        // Glide is given the application context, so the image load is not tied to the row's
        // activity lifecycle.
        Glide.with(mContext.applicationContext)  .load(item.image).into(helper.getView<ImageView>(R.id.im_head))
        helper.setText(R.id.tv_name,item.name)
        helper.setText(R.id.tv_num,"X"+item.num)
        val tv_selling_price = helper.getView<TextView>(R.id.tv_selling_price)
        // The null check lets layouts without tv_selling_price bind without a price.
        if (tv_selling_price!=null) {
            // type "1" shows the selling price, others show the market value
            if ("1" == item.dateils_type) {
                tv_selling_price.text = "¥" + AppUtils.formatToPrice(item.selling_price)
            } else {
                tv_selling_price.text = "价值¥" + AppUtils.formatToPrice(item.market_price)
            }
        }
    }
}
