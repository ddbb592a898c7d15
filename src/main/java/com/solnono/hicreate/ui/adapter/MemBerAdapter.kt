/*
 * Binds MemberX entries into product cards for BaseQuickAdapter. Each card shows a rounded image,
 * brand, name, a struck-through market price, a selling price with its amount enlarged and bolded,
 * a bonus amount, an optional pronoun tag and the mall name. Each convert call rewrites every view
 * it touches from the given entity, and taps on the item view arrive as child clicks.
 */
package com.solnono.hicreate.ui.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MemberX
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class MemBerAdapter : BaseQuickAdapter<MemberX, BaseViewHolder> {

    private var type: Int = 0

    constructor(layoutResId: Int, data: List<MemberX>?) : super(layoutResId, data) {}
    constructor(layoutResId: Int, data: List<MemberX>?, mtype: Int) : super(layoutResId, data) {
        this.type = mtype
    }

    override fun convert(holder: BaseViewHolder, entity: MemberX) {

        //加载圆角图片
        val item = holder.getView<ImageView>(R.id.iv)
        val dip2px = DensityUtil.dip2px(mContext, 5)
        val image = entity.image
        if (image != null && item != null) {
            GlideEngine.createGlideEngine().loadRoundImage(mContext, dip2px, image, item)
        }


        // An empty or null brand leaves just the label with nothing after it.
        holder.getView<TextView>(R.id.tv_brand)?.text = if (TextUtils.isEmpty(entity.brand_name)) "品牌:" else "品牌:" + entity.brand_name
        holder.getView<TextView>(R.id.name)?.text = entity.name


        val price = holder.getView<TextView>(R.id.price)
        price?.text = "¥${AppUtils.formatToPrice(entity.market_price)}"
        // OR-ing the flag keeps the TextView's other paint flags and makes repeated binds
        // harmless.
        price?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }    //设置中划线

        var priceLast = AppUtils.formatToPrice(entity.selling_price.toString())
        val v = SpannableString("红包后¥$priceLast")
        // Both spans start at index 3, just past the three-character label, so only the ¥ sign and
        // the amount change. For a priceLast of 12.50, the string has length 9 and the spans cover
        // indexes 3 to 9.
        v.setSpan(AbsoluteSizeSpan(16, true), 3, v.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        v.setSpan(StyleSpan(Typeface.BOLD), 3, v.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.lastPrice)?.text = v
        holder.getView<TextView>(R.id.lastBonus)?.text = "红包${AppUtils.formatToPrice(entity.point)}元"

        val pronoun = holder.getView<TextView>(R.id.tv_pronoun)
        val pr = entity.pronoun
        if(TextUtils.isEmpty(pr)){
            // INVISIBLE rather than GONE keeps the tag's space, so the card layout does not shift.
            pronoun?.visibility = View.INVISIBLE
        }else{
            pronoun?.visibility = View.VISIBLE
            pronoun?.text = pr
        }


        holder.getView<TextView>(R.id.tv_mall_name)?.text = "商家:" + entity.mall_name
        holder.addOnClickListener(R.id.item)
    }


}
