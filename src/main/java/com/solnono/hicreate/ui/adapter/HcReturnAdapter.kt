/*
 * Binds goods entries to list rows. Each row shows a rounded image, the name, a bold price after
 * red packets, a return amount and a struck-through market price. The price text is built as a
 * SpannableString, so styling covers only the number and leaves the Chinese prefix plain.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class HcReturnAdapter(context: Context) : BaseRecycleAdapter<HcHomeBean.GoodsEntity, BaseViewHolder>(context) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_hc_return, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindVH(helper: BaseViewHolder?, position: Int) {

        var item = getItem(position)

        // This is a 6dp corner radius in pixels. It is computed on each bind because it depends on
        // the context's density.
        val radius = DensityUtil.dip2px(context, 6)


        helper?.getView<ImageView>(R.id.iv_img)?.let {
            // Only a non-null image starts a load. Otherwise the next line clears the view, so a
            // recycled row doesn't keep the image of an earlier item.
            item.image?.let { it1 -> GlideEngine.createGlideEngine().loadRoundCustomImage(context, radius,it1, it) }
            if (item.image == null) it.setImageDrawable(null)
        }

        helper?.getView<TextView>(R.id.tv_name)?.text=item.name

        val str=AppUtils.formatToPrice(item.selling_price)
        var sp = SpannableString("红包后¥$str")
        // The prefix 红包后¥ is four characters long, so both spans start at index 4. If
        // formatToPrice returned "19.9", the spans would cover indices 4 to 8, which is just
        // "19.9".
        sp.setSpan(AbsoluteSizeSpan(13, true), 4, sp.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        sp.setSpan(StyleSpan(Typeface.BOLD), 4, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper?.getView<TextView>(R.id.tv_hb_price)?.text=sp

        helper?.getView<TextView>(R.id.tv_earn)?.text="返¥"+AppUtils.formatToPrice(item.buy_return_commission)

        var sp1 = SpannableString("市场价" + AppUtils.formatToPrice(item.market_price))
        // 市场价 is three characters long, so the strike-through covers only the formatted price
        // after it.
        sp1.setSpan(StrikethroughSpan(), 3, sp1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper?.getView<TextView>(R.id.tv_mall_price)?.text=sp1

    }

}
