/*
 * Binds goods entries to item_tb_recommend cards. The base adapter calls onCreateVH to inflate a
 * card and onBindVH to fill its picture, names, coupon tag, cashback and prices. Each bind sets
 * every view, and clears the picture when there is no URL, so a recycled card shows only the
 * current entry.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HomeChanelGoodsBean
import com.solnono.hicreate.utils.GlideEngine

/**
 * Platform goods grid of the older home's shop tab.
 */
class NavCateChanelGoodsAdapter(context: Context?) : BaseRecycleAdapter<HomeChanelGoodsBean.HomeChanelGoodsEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tb_recommend, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        item.image?.let { url ->
            holder?.getView<ImageView>(R.id.iv_icon)?.let { GlideEngine.createGlideEngine().loadImage(context, url, it) }
        }
        // Clearing the image when there is no URL keeps a reused card from showing the previous
        // goods' picture.
        if (item.image == null) holder?.getView<ImageView>(R.id.iv_icon)?.setImageDrawable(null)
        holder?.getView<TextView>(R.id.tv_name)?.text = item.name
        holder?.getView<TextView>(R.id.tv_mall_name)?.text = item.mall_name
        holder?.getView<TextView>(R.id.tv_juan)?.apply {
            // The coupon tag is hidden when AppUtils.isZero reports the amount as zero. Its text
            // is set either way.
            visibility = if (AppUtils.isZero(item.coupon_amount)) View.GONE else View.VISIBLE
            text = "${item.coupon_amount}元券"
        }
        // Cashback comes from buy_return_commission and the main price from buy_price, both
        // formatted by AppUtils.formatToPrice.
        holder?.getView<TextView>(R.id.tv_return)?.text = "返现¥${AppUtils.formatToPrice(item.buy_return_commission)}"
        holder?.getView<TextView>(R.id.tv_price)?.text = "¥${AppUtils.formatToPrice(item.buy_price)}"
        holder?.getView<TextView>(R.id.tv_money)?.apply {
            text = "¥${AppUtils.formatToPrice(item.price)}"
            // The original price is struck through. The flag is OR-ed into the existing paint
            // flags so the other flags stay set, and setting it again on a reused card changes
            // nothing.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        holder?.getView<TextView>(R.id.tv_number)?.text = "销量${item.volume}"
    }
}
