/*
 * Binds collected products into a paged recycler list, one row per MyCollectionX. Each bind builds
 * a title whose first four characters are drawn as a channel icon, which toImageSpan picks from
 * sp_type. It also loads the product image through GlideEngine and fills the selling price and the
 * struck-through market price. onCreateVH records the layout's own selling-price text size so that
 * onBindVH can restore it before any branch changes it.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.MyCollectionX
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.GlideEngine

class MyCollectionAdapter (mContext: Context?) :
    BaseRecyclePagerAdapter<MyCollectionX,BaseViewHolder >(mContext) {

    /**
     * One span per channel is built once with the adapter and shared by every row of that channel.
     */
    private var tbImageSpan: ImageSpan? = CenteredImageSpan(context, R.mipmap.icon_tao)
    private var tmImageSpan: ImageSpan? = CenteredImageSpan(context, R.mipmap.icon_taobao)
    private var jdImageSpan: ImageSpan? = CenteredImageSpan(context, R.mipmap.icon_jd)
    private var pddImageSpan: ImageSpan? = CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private var vphImageSpan: ImageSpan? = CenteredImageSpan(context, R.mipmap.wph_logo)
    private var hcImageSpan: ImageSpan? = CenteredImageSpan(mContext, R.mipmap.tbx_logo)
    private var pointImageSpan: ImageSpan? = CenteredImageSpan(context, R.mipmap.per_money_icon_hb)
    /**
     * Selling-price size in pixels as inflated from item_collection; it stays 0 until the first
     * onCreateVH runs.
     */
    private var sellingPriceTextSize = 0f

    /**
     * Compares sp_type against the Constant channel codes; null, empty or unmatched types all fall
     * back to hcImageSpan.
     */
    private fun toImageSpan(type: String?): ImageSpan? {
        return when {
            TextUtils.isEmpty(type) -> {
                hcImageSpan
            }
            type == Constant.SHOP_CHANEL_TB -> {
                tbImageSpan
            }
            type == Constant.SHOP_CHANEL_TM -> {
                tmImageSpan
            }
            type == Constant.SHOP_CHANEL_JD -> {
                jdImageSpan
            }
            type == Constant.SHOP_CHANEL_PDD -> {
                pddImageSpan
            }
            type == Constant.SHOP_CHANEL_VPH -> {
                vphImageSpan
            }
            else -> {
                hcImageSpan
            }
        }
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false)
        sellingPriceTextSize = inflate.findViewById<TextView>(R.id.tv_selling_price).textSize
        return BaseViewHolder(inflate)
    }

    /**
     * position must be a valid index into mList; notifyDataSetChanged re-binds every row instead
     * of animating the single removal.
     */
    public fun remove(position: Int){
        mList.removeAt(position)
        notifyDataSetChanged()

    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // The literal "icon" is a placeholder, and indices 0 to 4 cover exactly those four
        // characters. For example, the name "Cup" gives "icon Cup", shown as the channel icon
        // followed by " Cup".
        val spannableString = SpannableString("icon ${item.name}")
        spannableString.setSpan(toImageSpan(item.sp_type), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder?.getView<TextView>(R.id.tv_titile)?.text = spannableString

        val iv_icon = holder?.getView<ImageView>(R.id.iv_icon)

        iv_icon?.let {
            GlideEngine.createGlideEngine().loadImage(context, item.image, it)
        }

        val tv_selling_price = holder?.getView<TextView>(R.id.tv_selling_price)
        val formatToPrice = AppUtils.formatToPrice(item.selling_price.toString())
        val tv_market_price = holder?.getView<TextView>(R.id.tv_market_price)
        // Strike-through is added to the paint's existing flags.
        tv_market_price?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tv_market_price?.text = "¥" + AppUtils.formatToPrice(item.market_price)
        // Restores the inflated size first, because the last branch below sets 15sp and a recycled
        // view would otherwise keep that size.
        tv_selling_price?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sellingPriceTextSize)
        // sp_type "5" labels the selling price 红包后价, "6" shows the market price as the main figure
        // and hides the struck-through one, and any other type uses 券后价 at 15sp.
        if ("5" == item.sp_type) {
            tv_selling_price?.text = "红包后价¥${formatToPrice}"
            tv_market_price?.visibility = View.VISIBLE
        } else if("6" == item.sp_type){
            tv_selling_price?.text = "价值¥" + AppUtils.formatToPrice(item.market_price)
            tv_market_price?.visibility = View.GONE
        } else{
            tv_selling_price?.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            tv_selling_price?.text = "券后价¥${formatToPrice}"
            tv_market_price?.visibility = View.VISIBLE
        }
    }

}
