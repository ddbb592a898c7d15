/*
 * Binds activity goods entries into item_cate_activity rows through its own ViewHolder, which
 * makes the product image square when the holder is created. Each bind puts a channel image span
 * in front of the title and loads the picture. It also fills in the mall name, coupon label,
 * commission, enlarged buy price, struck-through original price and sales volume. The two image
 * spans are built once in init and shared across rows.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.TBActivityRootBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * 活动数据
 */
class TbActivityItemAdapter(mContext: Context?) : BaseRecyclePagerAdapter<TBActivityRootBean.GoodsEntity, TbActivityItemAdapter.ViewHolder>(mContext) {

    /**
     * Shared spans, one per channel icon, placed over the placeholder text at the start of every
     * title.
     */
    private val tbImageSpan: ImageSpan
    private val tmImageSpan: ImageSpan

    init {
        // Replaces the list with a fresh empty ArrayList before any data is set.
        mList = ArrayList<TBActivityRootBean.GoodsEntity>()

        tbImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
        tmImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)
    }

    /**
     * Both overrides only delegate to the base class and add no behaviour.
     */
    override fun resetData(list: MutableList<TBActivityRootBean.GoodsEntity>?) {
        super.resetData(list)
    }


    override fun addAllData(list: MutableList<TBActivityRootBean.GoodsEntity>?) {
        super.addAllData(list)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cate_activity, parent, false))
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val item = mList.get(position)
        // The image span below covers the four placeholder letters and leaves the space as a gap
        // before the title; for the title Shoes the text is "icon Shoes", and indices 0 to 4
        // become the icon.
        var style = SpannableString("icon " + item.title)
        // The type is compared as a string, so any type other than the TB channel gets
        // tmImageSpan.
        var span: ImageSpan = if (Constant.SHOP_CHANEL_TB.equals(item.type.toString())) {
            tbImageSpan
        } else
            tmImageSpan

        style.setSpan(
                span,
                0,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = style

        var paint: Paint.FontMetrics? = holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.paint?.fontMetrics
        var bottom = paint?.bottom

        holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)?.let {
            // The image is loaded only when pict_url is set.
            if (item.pict_url != null)
                GlideEngine.createGlideEngine().loadImage(context, item.pict_url!!, it)
        }

        holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name)?.text = item.mall_name

        // The coupon label is hidden when coupon_amount counts as zero; otherwise it shows the
        // amount with the coupon suffix.
        if (AppUtils.isZero(item.coupon_amount)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text = item.coupon_amount.toString() + "元券"
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text = "返¥" + AppUtils.formatPrice(item.buy_return_commission.toString())

        var style2 = SpannableString("¥" + item.buy_price)
        // The 16dp span covers everything after the currency sign, decimals included; for ¥19.9 it
        // enlarges indices 1 to 5.
        style2.setSpan(AbsoluteSizeSpan(16, true), 1, style2.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = style2


        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥" + item.market_price
        // OR-ing the flag adds the strike-through without dropping the paint's other flags.
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "销量" + item.volume
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            // The side length is half of the window width minus 30dp; on a 1080px window where
            // 30dp is 90px, that gives (1080 - 90) / 2 = 495px for both width and height.
            // MyApplication.context is used because this nested class holds no adapter context.
            val w = (DensityUtil.getWindowWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 30)) / 2.0
            val params = LinearLayout.LayoutParams(w.toInt(), w.toInt())
            val findViewById = itemView.findViewById<ImageView>(R.id.iv_icon)
            findViewById.layoutParams = params
        }
    }
}
