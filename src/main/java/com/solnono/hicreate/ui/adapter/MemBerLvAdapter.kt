/*
 * Binds MemberEntity entries into product cards the same way MemBerAdapter does, but without a
 * market price. Each card shows a rounded image, brand, name, a labelled selling price with the
 * amount emphasised, a value line built from point, an optional pronoun tag and the mall name.
 * Taps on the item view come back as child clicks.
 */
package com.solnono.hicreate.ui.adapter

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
import com.solnono.hicreate.mvp.model.bean.MemberEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class MemBerLvAdapter : BaseQuickAdapter<MemberEntity, BaseViewHolder> {
    private var type: Int = 0

    constructor(layoutResId: Int, data: List<MemberEntity>?) : super(layoutResId, data) {}
    constructor(layoutResId: Int, data: List<MemberEntity>?, mtype: Int) : super(layoutResId, data) {
        this.type = mtype
    }

    override fun convert(holder: BaseViewHolder, entity: MemberEntity) {

        //加载圆角图片
        val item = holder.getView<ImageView>(R.id.iv)
        val dip2px = DensityUtil.dip2px(mContext, 5)
        val image = entity.image
        if (image != null && item != null) {
            GlideEngine.createGlideEngine().loadRoundImage(mContext, dip2px, image, item)
        }

        holder.getView<TextView>(R.id.tv_brand)?.text = if (TextUtils.isEmpty(entity.brand_name)) "品牌:" else "品牌:" + entity.brand_name
        holder.getView<TextView>(R.id.name)?.text = entity.name

        // selling_price is turned into a string before AppUtils.formatToPrice formats it.
        var priceLast = AppUtils.formatToPrice(entity.selling_price.toString())
        val v = SpannableString("旅后价¥$priceLast")
        // The spans run from index 3 to the end, past the three-character label, so 16 dp and bold
        // apply only to the ¥ sign and the amount.
        v.setSpan(AbsoluteSizeSpan(16, true), 3, v.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        v.setSpan(StyleSpan(Typeface.BOLD), 3, v.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.lastPrice)?.text = v

        holder.getView<TextView>(R.id.lastBonus)?.text = "价值${AppUtils.formatToPrice(entity.point)}元"


        val pronoun = holder.getView<TextView>(R.id.tv_pronoun)
        val pr = entity.pronoun
        // An empty or null pronoun hides the tag but keeps its space in the layout.
        if(TextUtils.isEmpty(pr)){
            pronoun?.visibility = View.INVISIBLE
        }else{
            pronoun?.visibility = View.VISIBLE
            pronoun?.text = pr
        }


        holder.getView<TextView>(R.id.tv_mall_name)?.text = "商家:" + entity.mall_name
        holder.addOnClickListener(R.id.item)
    }


}
