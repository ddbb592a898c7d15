/*
 * Binds a channel product row: image, title with a logo drawn in front of the name, mall name,
 * discount badge, commission text, sale price and struck-through original price. Every field is
 * set on each bind, so recycled views carry nothing over from an earlier item.
 */
package com.solnono.hicreate.ui.adapter

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseQuickPageAdapter
import com.solnono.hicreate.mvp.model.bean.VphChannelRootBean
import com.solnono.hicreate.utils.GlideEngine
import com.xuexiang.xui.utils.ResUtils

class VphChannelAdapter(layoutResId: Int) : BaseQuickPageAdapter<VphChannelRootBean.ChannelItemEntity, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: VphChannelRootBean.ChannelItemEntity) {
        item.image?.let { GlideEngine.createGlideEngine().loadImage(mContext, it,helper.getView<ImageView>(R.id.iv_image)) }
        // Clears the image when there is none, so a recycled view does not keep the previous
        // product's picture.
        if (item.image == null) helper.getView<ImageView>(R.id.iv_image).setImageDrawable(null)
        helper.setText(R.id.tv_title,item.name)

        //添加唯品会logo
        helper.getView<TextView>(R.id.tv_title)?.let {
            // The bitmap is decoded from resources again on every bind.
            val drawable = BitmapFactory.decodeResource(
                ResUtils.getResources(),
                R.mipmap.wph_logo
            )
            val imageSpan =
                ImageSpan(mContext, drawable)
            // The five-character placeholder is covered entirely by the span over 0 to 5, so the
            // logo replaces it; the name is then appended after the logo, replacing the plain
            // title set just above.
            val builder = SpannableString("icon_")
            builder.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = builder
            it.append(item.name)
        }
        helper.setText(R.id.tv_name, item.mall_name)
        helper.getView<TextView>(R.id.tv_zhe).apply {
            // A discount of exactly 0.0 hides the badge; the text is still set, so the badge is
            // ready once it becomes visible again.
            visibility = if(0.0 == item.discount)  View.GONE else  View.VISIBLE
            text = AppUtils.formatDiscount(item.discount) + "折"
        }

        helper.setText(R.id.tv_earn,"返¥"+item.buy_return_commission)
        val str = "¥"+item.buy_price
        val spannableString = SpannableString(str)
        val absoluteSizeSpan = AbsoluteSizeSpan(15, true)
        // The size span starts at index 1, so the currency sign keeps the view's default size; for
        // "¥29.9" only "29.9" is drawn at 15dp.
        spannableString.setSpan(absoluteSizeSpan,1,str.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        helper.getView<TextView>(R.id.tv_price).apply {
            text =spannableString
        }

        helper.getView<TextView>(R.id.tv_money).apply {
            text = "¥"+item.price
            // Adds the strike-through flag to the existing paint flags, keeping the flags that are
            // already set.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

    }
}
