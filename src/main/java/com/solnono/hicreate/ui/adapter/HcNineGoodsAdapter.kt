/*
 * Binds HcNineBean.GoodsEntity rows into a grid of product cards whose titles all start with the
 * icon of one shared platform. resetType stores the platform type and picks its icon span through
 * toImageSpan, and every later onBindVH call puts that span over the "icon " prefix of each name.
 * Each card also gets a square picture sized in ViewHolder, the shop name, an optional coupon
 * label, cashback, a sale price with larger digits, a struck-through market price and the sales
 * count.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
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
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.HcNineBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class HcNineGoodsAdapter(mContext: Context?):BaseRecycleAdapter<HcNineBean.GoodsEntity, BaseViewHolder>(mContext) {

    /**
     * Holds a copy of the last type given to resetType; it is emptied first so that an earlier
     * type does not remain.
     */
    private val typeString = StringBuffer()
    /**
     * Icon span chosen by the latest resetType call and applied to every row; it stays null until
     * resetType runs.
     */
    private var imageSpan: ImageSpan? = null
    private var tbImageSpan: ImageSpan = CenteredImageSpan(context,R.mipmap.icon_tao)
    private var tmImageSpan: ImageSpan = CenteredImageSpan(context,R.mipmap.icon_taobao)
    private var jdImageSpan: ImageSpan = CenteredImageSpan(context,R.mipmap.icon_jd)
    private var pddImageSpan: ImageSpan = CenteredImageSpan(context,R.mipmap.pdd_a_icon)
    private var vphImageSpan: ImageSpan = CenteredImageSpan(context,R.mipmap.wph_logo)

    /**
     * Call this when the platform changes and before rows are bound, so that all names show the
     * matching icon. A null or empty type leaves typeString empty and selects tbImageSpan.
     */
    fun resetType(type:String?){
        typeString.setLength(0)
        if (!TextUtils.isEmpty(type)) {
            typeString.append(type)
        }
        imageSpan = toImageSpan(type)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_hc_nine, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val data = getItem(position)

        val newStr = "icon ${data.name}"
        val spannableString = SpannableString(newStr)
        // The span covers the four letters of the "icon" prefix, so the name shows after the icon
        // and a space.
        spannableString.setSpan(imageSpan,0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = spannableString

        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.paint?.fontMetrics?.bottom


        val icon = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        icon?.let {
            // A missing picture clears the drawable, so a reused holder does not keep the previous
            // item's image.
            data.pic?.let { it1 -> GlideEngine.createGlideEngine().loadImage(context, it1, it) }
            if (data.pic == null) it.setImageDrawable(null)
        }

        holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name)?.text = data.shop_name
        // The coupon label is hidden when the amount is zero and otherwise shown with the amount.
        if (AppUtils.isZero(data.coupon_amount)){
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        }else{
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text = "${data.coupon_amount}元券"
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text = "返¥${AppUtils.formatToPrice(data.buy_return_commission.toString())}"

        val priceResult = AppUtils.formatToPrice(data.price)
        val text2SpanString2 = SpannableString("¥$priceResult")
        // Digits from index 1, just after the ¥ sign, up to the result of AppUtils.priceToIndex
        // are drawn at 16 dp.
        text2SpanString2.setSpan(
            AbsoluteSizeSpan(16, true),
            1,
            AppUtils.priceToIndex(priceResult),
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = text2SpanString2

        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥${AppUtils.formatToPrice(data.market_price)}"
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "销量${data.sales}"
    }

    /**
     * Maps a platform constant to its preloaded span. An empty type, TB and any unknown type all
     * give tbImageSpan, while TM, JD, PDD and VPH each get their own span.
     */
    private fun toImageSpan(type: String?):ImageSpan{
        return if (TextUtils.isEmpty(type)){
            tbImageSpan
        }else if (type == Constant.SHOP_CHANEL_TB){
            tbImageSpan
        }else if (type == Constant.SHOP_CHANEL_TM){
            tmImageSpan
        }else if (type == Constant.SHOP_CHANEL_JD){
            jdImageSpan
        }else if (type == Constant.SHOP_CHANEL_PDD){
            pddImageSpan
        }else if (type == Constant.SHOP_CHANEL_VPH){
            vphImageSpan
        }else{
            tbImageSpan
        }
    }

    /**
     * The picture is sized once when the holder is created, not on each bind; for example, a 720
     * px wide window where 30 dp is 60 px gives a 330 by 330 px picture.
     */
    class ViewHolder(itemView: View):BaseViewHolder(itemView){
        init {
            // 正方形图片，边长为 (屏幕宽度 - 30dp) / 2
            val w =((DensityUtil.getWindowWidth(MyApplication.context)- DensityUtil.dip2px(
                MyApplication.context,30))/2.0).toInt()
            val lp = LinearLayout.LayoutParams(w,w)
            itemView.findViewById<ImageView>(R.id.iv_icon).layoutParams = lp
        }
    }
}
