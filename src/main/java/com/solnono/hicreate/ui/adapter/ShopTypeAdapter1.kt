/*
 * Renders GuessLikeBean.ListBean product cards with a picture, an icon-prefixed title, an enlarged
 * price, a struck-through old price, commission, shop name, coupon and sales volume. Unlike
 * ShopTypeAdapter, the platform comes only from the constructor's type and is the same for every
 * row. It feeds both the title icon and imgv_platform, the latter through
 * AppUtils.setPlatFormIconByType.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.GuessLikeBean

class ShopTypeAdapter1(layoutResId: Int, data: List<GuessLikeBean.ListBean>?, private var type:String)
    : BaseQuickAdapter<GuessLikeBean.ListBean, BaseViewHolder>(layoutResId, data){

    /**
     * Uses the same placeholder technique as ShopTypeAdapter: an ImageSpan covers the four "logo"
     * characters, followed by a space and str.
     */
    fun setDrawableInTxt(context: Context?, tv: TextView?, str: String?, drawable: Int, gravity: Int = 0) {
        val s = SpannableString("logo")
        val d: Drawable? = context?.resources?.getDrawable(drawable)
        d?.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
        val span = ImageSpan(d, gravity)
        s.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv?.text = ""
        tv?.append(s)
        tv?.append(" $str")
    }

    override fun convert(helper: BaseViewHolder, item: GuessLikeBean.ListBean) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.image_view))
        val imgRes:Int
        // Fixed type codes pick the title icon, and any unknown code falls back to icon_tao, the
        // same icon as "3".
        if (type == "3"){
            imgRes = R.mipmap.icon_tao
        }else if (type == "4"){
            imgRes = R.mipmap.icon_taobao
        }else if (type == "2"){
            imgRes = R.mipmap.icon_jd
        }else if (type == "1"){
            imgRes = R.mipmap.icon_pin
        }else{
            imgRes = R.mipmap.icon_tao
        }
        setDrawableInTxt(mContext, helper.getView(R.id.tv_title), item.name, imgRes, DynamicDrawableSpan.ALIGN_BASELINE)
        val price = mContext.getString(R.string.coupon_price, item.buy_price)
        val spannable = SpannableString(price)
        // RelativeSizeSpan(1.6f) from index 1 to the end enlarges every character after the first,
        // leaving the leading character of the formatted price at normal size.
        spannable.setSpan(RelativeSizeSpan(1.6f), 1, spannable.length, 0) //设置大小
        helper.setText(R.id.tv_price, spannable)
        helper.setText(R.id.tv_money_old, "¥" + item.price)
        // 这句话的作用是在TextView中间加一条横线
        helper.getView<TextView>(R.id.tv_money_old).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // A share_commission that is null, empty or "0" is shown as "0".
        if (null != item.share_commission && "" != item.share_commission && "0" != item.share_commission) {
            helper.setText(R.id.btn, mContext.getString(R.string.str_commission, item.share_commission))
        } else {
            helper.setText(R.id.btn, mContext.getString(R.string.str_commission,"0"))
        }
        val coupon = item.coupon_amount
        if (null != item.mall_name) {
            helper.setText(R.id.shop_name, item.mall_name)
        } else {
            helper.setText(R.id.shop_name, "")
        }
        // The coupon is shown for any non-empty amount other than "0", with no channel exclusion
        // here.
        if (!TextUtils.isEmpty(coupon) && null != coupon && coupon != "0") {
            helper.getView<View>(R.id.tv_coupon).visibility = View.VISIBLE
            helper.setText(R.id.tv_coupon, mContext.getString(R.string.str_coupon, coupon))
        } else {
            helper.getView<View>(R.id.tv_coupon).visibility = View.GONE
        }
        val volume = item.volume
        helper.setText(R.id.tv_volume, "销量$volume")
        // The platform icon view also uses the constructor type, so every row shows the same
        // platform.
        AppUtils.setPlatFormIconByType(type, helper.getView(R.id.imgv_platform))
    }


}
