/*
 * Binds FoodBean.FoodEntity rows into a paged RecyclerView grid of product cards. onCreateVH
 * inflates item_food into a ViewGradHolder, which sizes the picture once for each holder. onBindVH
 * then fills each card from getItem: a rounded picture, a platform icon in front of the title,
 * cashback, a struck-through market price, a sale price with enlarged digits, a coupon label, the
 * sales count and the shop name.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.FoodBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class FoodListAdapter(mContext: Context?) :BaseRecyclePagerAdapter<FoodBean.FoodEntity, BaseViewHolder>(mContext) {

    /**
     * Both icon spans are built once and shared by every bound row, and onBindVH picks one for
     * each item.
     */
    private var tBImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private var tMImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_food, parent, false)
        return ViewGradHolder(itemView)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val data = getItem(position)
        val cornerRadius = DensityUtil.dip2px(context, 6)
        val imageView = holder?.getView<ImageView>(R.id.iv_icon)
        data.pict_url?.let {
            if (imageView != null) {
                GlideEngine.createGlideEngine()
                    .loadRoundImage(context, cornerRadius, it, imageView)
            }
        }

        // The literal "icon " prefix gives characters 0 to 4 for the image span to cover, so the
        // title starts after the space; changing the prefix length means changing the span end.
        val validTextStr = "icon ${data.title}"
        val spannableStr = SpannableString(validTextStr)
        // 前4个字符 "icon" 替换为平台图标
        spannableStr.setSpan(
            if (Constant.SHOP_CHANEL_TB.equals(data.type)) tBImageSpan else tMImageSpan,
            0,
            4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        holder?.getView<TextView>(R.id.tv_name)?.text = spannableStr
        holder?.getView<TextView>(R.id.tv_back)?.text = "返现¥${AppUtils.formatToPrice(data.buy_return_commission.toString())}"
        val marketPrice = holder?.getView<TextView>(R.id.zhenshi_price)
        marketPrice?.text = "¥${AppUtils.formatToPrice(data.market_price)}"
        marketPrice?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        val priceResult = AppUtils.formatToPrice(data.buy_price)
        var text2SpanString2 = SpannableString("¥$priceResult")
        // Draws the price at 15 dp from index 1, just after the ¥ sign, up to the index that
        // AppUtils.priceToIndex returns for the formatted price.
        text2SpanString2.setSpan(
            AbsoluteSizeSpan(15, true),
            1,
            AppUtils.priceToIndex(priceResult),
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder?.getView<TextView>(R.id.tv_goods_price)?.text = text2SpanString2

        val couponInfo = holder?.getView<TextView>(R.id.more)
        // Both branches set visibility because holders are reused, so a hidden label must be shown
        // again for a row that has a coupon.
        if (AppUtils.isZero(data.coupon_amount)){
            couponInfo?.visibility = View.GONE
        }else{
            couponInfo?.visibility = View.VISIBLE
            couponInfo?.text = "${data.coupon_amount}元券"
        }

        holder?.getView<TextView>(R.id.sell_num)?.text = "销量 ${data.volume}"

        //店铺
        holder?.getView<TextView>(R.id.tv_mall)?.text = data.mall_name
    }

    /**
     * Gives the picture the parent's width and a height of half of the window width minus 30 dp;
     * for example, a 1080 px window where 30 dp is 90 px gives (1080 - 90) / 2 = 495 px.
     */
    class ViewGradHolder(view: View) : BaseViewHolder(view) {
        init {
            val w = ((DensityUtil.getWindowWidth(MyApplication.context) - DensityUtil.dip2px(
                MyApplication.context,
                30
            )) / 2.0).toInt()
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w)
            val iv = view.findViewById<ImageView>(R.id.iv_icon)
            iv.layoutParams = layoutParams
        }
    }
}
