/*
 * Renders product cards from SanFangListX items: picture, a title prefixed with a platform icon,
 * current and struck-through old price, commission button, shop name, coupon, sales volume,
 * discount and a predict badge. convert reads the platform from each item's type and overwrites
 * the type passed to the constructor. That value picks the icon and decides which of the coupon,
 * volume, discount and PDD views are shown. tv_zhe and layout_pdd are null-checked before use, so
 * layouts without those views also work with this adapter.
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
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.SanFangListX

class ShopTypeAdapter(layoutResId: Int, data: MutableList<SanFangListX>?, private var type: String)
    : BaseQuickAdapter<SanFangListX, BaseViewHolder>(layoutResId, data) {

    /**
     * Puts the drawable in front of the text by covering the four characters of the "logo"
     * placeholder with an ImageSpan sized to the drawable's intrinsic bounds, then appends a space
     * and str. The old text is cleared first, and gravity defaults to 0, which is
     * DynamicDrawableSpan.ALIGN_BOTTOM.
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

    override fun convert(helper: BaseViewHolder, item: SanFangListX) {
        // Glide is given the application context, so the image load is not tied to an Activity
        // lifecycle.
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.image_view))
        // Overwrites the adapter-wide type with this item's value, and every later check in this
        // method reads that value.
        type = item.type
        val imgRes: Int
        if (type == Constant.SHOP_CHANEL_TB) {
            imgRes = R.mipmap.icon_tao
        } else if (type == Constant.SHOP_CHANEL_TM) {
            imgRes = R.mipmap.icon_taobao
        } else if (type == Constant.SHOP_CHANEL_JD) {
            imgRes = R.mipmap.icon_jd
        } else if (type == Constant.SHOP_CHANEL_PDD) {
            imgRes = R.mipmap.icon_pin
        } else if (type == Constant.SHOP_CHANEL_VPH) {
            imgRes = R.mipmap.wph_b_logo
        } else {
            // Any type not matched above falls back to the same icon as SHOP_CHANEL_TB.
            imgRes = R.mipmap.icon_tao
        }
        setDrawableInTxt(mContext, helper.getView(R.id.tv_title), item.name, imgRes, DynamicDrawableSpan.ALIGN_BASELINE)
        val price = mContext.getString(R.string.coupon_price, item.buy_price)
        val spannable = SpannableString(price)
        spannable.setSpan(RelativeSizeSpan(1.6f), 1, spannable.length, 0) //设置大小
        helper.setText(R.id.tv_price, "¥" + AppUtils.formatPrice(item.buy_price))
        helper.setText(R.id.tv_money_old, "¥" + item.price)
        // 这句话的作用是在TextView中间加一条横线
        helper.getView<TextView>(R.id.tv_money_old).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        val tvCommission: String
        // A null, empty or "0" commission is shown as "0" through the same string resource.
        if (null != item.buy_return_commission && "" != item.buy_return_commission
                && "0" != item.buy_return_commission) {
            tvCommission = mContext.getString(R.string.str_commission, item.buy_return_commission)
            helper.setText(R.id.btn, tvCommission)
        } else {
            tvCommission = mContext.getString(R.string.str_commission, "0")
            helper.setText(R.id.btn, tvCommission)
        }
        // When the button's text size is over 50 pixels, the text is cut to its first
        // tvCommission.length - 1 characters, which drops the last one.
        if (helper.getView<TextView>(R.id.btn).textSize > 50) {
            val text2 = helper.getView<TextView>(R.id.btn).text
            val substring = text2.subSequence(0, tvCommission.length - 1)
            helper.setText(R.id.btn, substring)
        }
        val coupon = item.coupon_amount
        // The shop name is cleared when mall_name is null.
        if (null != item.mall_name) {
            helper.setText(R.id.shop_name, item.mall_name)
        } else {
            helper.setText(R.id.shop_name, "")
        }
        // The coupon label shows only for a non-empty amount other than "0", and never for
        // SHOP_CHANEL_VPH items; GONE removes its space from the layout.
        if (!TextUtils.isEmpty(coupon) && null != coupon && coupon != "0" && Constant.SHOP_CHANEL_VPH != type) {
            helper.getView<View>(R.id.tv_coupon).visibility = View.VISIBLE
            helper.setText(R.id.tv_coupon, mContext.getString(R.string.str_coupon, coupon))
        } else {
            helper.getView<View>(R.id.tv_coupon).visibility = View.GONE
        }
        val volume = item.volume
        val tvVolume = helper.getView<TextView>(R.id.tv_volume)
        tvVolume.text = "销量" + volume
        // Sales volume is hidden for SHOP_CHANEL_VPH, while the discount below is shown only for
        // that channel.
        if (Constant.SHOP_CHANEL_VPH == type) {
            tvVolume.visibility = View.GONE
        } else {
            tvVolume.visibility = View.VISIBLE
        }
        val discount = helper.getView<TextView>(R.id.tv_zhe)
        if (null != discount) {
            if (Constant.SHOP_CHANEL_VPH == type) {
                discount.visibility = View.VISIBLE
            } else {
                discount.visibility = View.GONE
            }
            // The discount text is set even while the view is hidden, and cleared when discount is
            // null.
            if (null != item.discount) discount.text = AppUtils.formatDiscount(item.discount) + "折" else discount.text = ""
        }
        val pddLayout = helper.getView<LinearLayout>(R.id.layout_pdd)
        if (null != pddLayout) {
            // The badge shows only for PDD items whose is_predict equals 1; INVISIBLE keeps its
            // space in the layout in every other case.
            if (Constant.SHOP_CHANEL_PDD != type || 1 != item.is_predict) {
                pddLayout.visibility = View.INVISIBLE
            } else {
                pddLayout.visibility = View.VISIBLE
            }
        }
    }

}
