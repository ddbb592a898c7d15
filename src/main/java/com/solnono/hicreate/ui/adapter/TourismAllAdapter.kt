/*
 * Binds paged tour listings. Each row shows the tour kind, a rounded cover, the departure city,
 * name, tag labels, a score-and-sales line and a starting price. The departure city is not per
 * item: resetCity overwrites one shared buffer, and every row reads that buffer while binding.
 * Callers therefore set the city before rows bind. Spans color the score and enlarge the price
 * digits inside single TextViews.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.TourismAllEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.screen.CustomLabelsView

class TourismAllAdapter(context: Context?) : BaseRecyclePagerAdapter<TourismAllEntity, BaseViewHolder>(context) {
    /**
     * This buffer is shared by all rows. resetCity does not notify the adapter, so rows already on
     * screen keep the old city until they are bound again.
     */
    private val cityString = StringBuffer()

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_tourism_all, parent, false)
        return BaseViewHolder(inflate)
    }

    /**
     * Clears the buffer first, so a null or empty city leaves it empty and every row bound
     * afterwards hides tv_origin.
     */
    fun resetCity(city: String?) {
        cityString.setLength(0)
        if (!TextUtils.isEmpty(city)) {
            cityString.append(city)
        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val bean = getItem(position)

        val tv_line_type = holder?.getView<TextView>(R.id.tv_line_type)
        // line_type codes "1", "2" and "3" map to tour kinds. Any other value clears the text.
        if ("1" == bean?.line_type) {
            tv_line_type?.text = "跟团游"
        } else if ("2" == bean?.line_type) {
            tv_line_type?.text = "自由行"
        } else if ("3" == bean?.line_type) {
            tv_line_type?.text = "私家团"
        } else {
            tv_line_type?.text = ""
        }
        val iv_icon = holder?.getView<ImageView>(R.id.iv_icon)
        val radius = DensityUtil.dip2px(context, 6)

        bean?.pict_url?.let {
            iv_icon?.let { it1 -> GlideEngine.createGlideEngine().loadRoundImage(context, radius, it, it1) }
        }

        //出发地
        val tv_origin=holder?.getView<TextView>(R.id.tv_origin)
        if (TextUtils.isEmpty(cityString.toString())){
            tv_origin?.visibility=View.GONE
        }else{
            tv_origin?.visibility=View.VISIBLE
            tv_origin?.text=cityString.toString()
        }

        val tv_name = holder?.getView<TextView>(R.id.tv_name)
        tv_name?.text = bean?.name

        val tv_label = holder?.getView<CustomLabelsView>(R.id.tv_label)
        tv_label?.setLabels(bean?.label)

        // For a score of 4.8 with 35 sold this gives "4.8分 已售35人". The color span ends at the
        // length of the same "4.8分" prefix, so only those four characters are colored.
        val sham_volume = "${bean?.score}分" + " 已售${bean?.sham_volume}人"
        val labelStyle = SpannableString(sham_volume)
        val colorStyle = ForegroundColorSpan(context.resources.getColor(R.color.color_FFEEB710))
        labelStyle.setSpan(colorStyle, 0, "${bean?.score}分".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tv_store = holder?.getView<TextView>(R.id.tv_store)
        tv_store?.text = labelStyle

        //价格数字放大显示
        val sham_price="¥${bean?.adult_price}"+"起"
        val shamPriceStyle = SpannableString(sham_price)
        // The span starts at index 1, just past ¥, and stops one before the trailing character.
        // Only the amount is set to 15, and true makes that unit dip. For "¥199起" this covers
        // indices 1 to 4, which are the digits 199.
        val startStyle = AbsoluteSizeSpan(15, true)
        shamPriceStyle.setSpan(startStyle, 1, shamPriceStyle.length-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        val tv_price=holder?.getView<TextView>(R.id.tv_price)
        tv_price?.text = shamPriceStyle
    }
}
