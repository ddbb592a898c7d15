/*
 * Binds each goods row of an order's detail: an image with 5 dp rounded corners, the name, the
 * quantity as "x" plus num, and a price. When dateils_type is "1" the row shows the ¥ selling
 * price; any other value shows the "价值¥" market price with its first two characters colored red
 * through a span.
 */
package com.solnono.hicreate.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteGoodslist
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * 订单的商品列表
 */
class OrderDetailAdapter(layoutResId: Int) : BaseQuickAdapter<MyOrderDeliteGoodslist, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: MyOrderDeliteGoodslist) {

        // Converts 5 dp to pixels for the image corner radius.
        val round2 = DensityUtil.dip2px(mContext, 5)
        val itemImage = helper.getView<ImageView>(R.id.iv_goods_image)
        GlideEngine.createGlideEngine().loadRoundImage(mContext, round2, item.image, itemImage)
        val goodsName = helper.getView<TextView>(R.id.tv_goods_name)
        goodsName.text = item.name
        val goodsNum = helper.getView<TextView>(R.id.tv_goods_num)
        goodsNum.text = "x" + item.num
        val sellingPriceText = helper.getView<TextView>(R.id.tv_selling_price)
        if ("1" == item.dateils_type) {
            sellingPriceText.text = "¥" + AppUtils.formatToPrice(item.selling_price)
        } else {
            val span = ForegroundColorSpan(Color.RED)
            val spanStr = SpannableString("价值¥" + AppUtils.formatToPrice(item.market_price))
            // Characters 0 to 2 cover "价值"; the exclusive-inclusive flag also extends the color to
            // text inserted at the end of that range.
            spanStr.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            sellingPriceText.text = spanStr
        }
    }
}
