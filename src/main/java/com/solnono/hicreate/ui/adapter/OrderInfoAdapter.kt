/*
 * Binds each goods row of an order with an image, the name, and the quantity as "x" plus num. The
 * price text follows dateils_type: "1" shows the ¥ selling price, and any other value shows the
 * market price after the "价值¥" prefix as plain text.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteGoodslist
import com.solnono.hicreate.utils.GlideEngine

/**
 * 订单的商品列表
 */
class OrderInfoAdapter (layoutResId: Int, data: MutableList<MyOrderDeliteGoodslist>?): BaseQuickAdapter<MyOrderDeliteGoodslist, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyOrderDeliteGoodslist) {
        val itemImage = helper.getView<ImageView>(R.id.iv_goods_image)
        GlideEngine.createGlideEngine().loadImage(mContext, item.image, itemImage)
        val goodsName = helper.getView<TextView>(R.id.tv_goods_name)
        goodsName.text = item.name
        val goodsNum = helper.getView<TextView>(R.id.tv_goods_num)
        goodsNum.text = "x" + item.num
        val sellingPriceText = helper.getView<TextView>(R.id.tv_selling_price)
        // Only the exact string "1" picks the selling price; null or any other value falls to the
        // market price.
        sellingPriceText.text = if ("1" == item.dateils_type) "¥" + AppUtils.formatToPrice(item.selling_price) else "价值¥" + AppUtils.formatToPrice(
            item.market_price)
    }
}
