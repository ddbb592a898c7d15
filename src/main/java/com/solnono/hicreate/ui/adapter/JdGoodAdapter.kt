/*
 * Fills the cards of a two-column goods grid, each with a square product picture, a name led by an
 * inline icon, the shop, an optional coupon tag, a return amount, an enlarged current price, a
 * struck-through market price and the sales count. The icon span is built once in init and reused
 * for every name. The base class gets holders from onCreateVH and has onBindVH fill them from
 * mList by position. Each holder sizes its picture once when it is created, so binding changes
 * only content, never layout.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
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
import com.solnono.hicreate.mvp.model.bean.JDRootBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

import java.util.ArrayList

class JdGoodAdapter(mContext: Context?) : BaseRecyclePagerAdapter<JDRootBean.Goods, JdGoodAdapter.ViewHolder>(mContext) {
    /**
     * Created once and shared by every bound row instead of being allocated on each bind.
     */
    private val jdImageSpan: ImageSpan

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Column width is the window width minus 30dp, halved. For example, a 1080px window
            // with 30dp = 90px gives (1080 - 90) / 2 = 495px, so the picture is 495x495 and stays
            // square.
            val ivWidth = (DensityUtil.getWindowWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 30)) / 2.toDouble()
            val params = LinearLayout.LayoutParams(ivWidth.toInt(), ivWidth.toInt())
            val giv = itemView.findViewById<ImageView>(R.id.iv_icon)
            giv.layoutParams = params
        }
    }

    init {
        jdImageSpan = CenteredImageSpan(context, R.mipmap.icon_jd)
        // Starts empty; onBindVH indexes mList directly, so every bound position must exist in it.
        mList = ArrayList()
    }


    override fun onCreateVH(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_jd_recommend, parent, false)
        return ViewHolder(view)
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val data: JDRootBean.Goods = mList[position]
        // The four-character placeholder at indices 0 to 3 is drawn as the span set on the next
        // line, and the space separates the icon from the name. A different placeholder length
        // needs a matching end index in place of 4.
        val name = SpannableString("icon ${data.name}")
        name.setSpan(jdImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = name
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.paint?.fontMetrics?.bottom
        val giv = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        data.pic?.let { picUrl ->
            giv?.apply { GlideEngine.createGlideEngine().loadImage(this@JdGoodAdapter.context, picUrl, this) }
        }
        // Clears the picture when there is no URL, so a recycled holder does not keep showing the
        // previous item's image.
        if (data.pic == null) giv?.setImageDrawable(null)

        holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name)?.text = data.shop_name
        // Visibility is set in both branches because holders are reused, and a row hidden for a
        // zero coupon would otherwise stay hidden.
        if (AppUtils.isZero(data.coupon_amount)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text = "${data.coupon_amount}元券"
        }

        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text = "返¥${AppUtils.formatPrice(data.buy_return_commission.toString())}"
        val price = SpannableString("¥" + data.buy_price)
        val sizestar = AbsoluteSizeSpan(16, true)
        // Starting at 1 leaves the currency sign at the view's own size and enlarges only the
        // amount to 16dp, because the true argument means dip units.
        price.setSpan(sizestar, 1, price.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = price
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥${data.market_price}"
        // OR-ing keeps the existing paint flags and adds strike-through, so repeating this on
        // every bind changes nothing further.
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "销量${data.sales}"
    }
}
