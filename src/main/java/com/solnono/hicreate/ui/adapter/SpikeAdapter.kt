/*
 * Binds spike-sale goods entries from the paged base adapter into item_spike rows. Each bind loads
 * a rounded picture, marks the title with a shop-channel icon, shows or hides the coupon label,
 * strikes through the original price and enlarges the integer part of the final price. It also
 * switches the buy button and the progress area by grab_type. The two channel drawables are
 * prepared once in init and shared by every row, and a separate minId string is kept in a buffer
 * that callers set, clear and read.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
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
import com.solnono.hicreate.mvp.model.bean.TbSpikeBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.SaleProgressView

class SpikeAdapter(mContext: Context?) : BaseRecyclePagerAdapter<TbSpikeBean.SpikeEntity, BaseViewHolder>(mContext) {

    /**
     * Holds the last non-empty value passed to resetMinId; minId() returns it, and after
     * clearMinId it reads as an empty string.
     */
    private val minIdString: StringBuffer = java.lang.StringBuffer()
    /**
     * Channel icons are created once here and reused on every bind, so no drawable is loaded per
     * row.
     */
    private var tBDrawable: Drawable? = null
    private var tMDrawable: Drawable? = null

    init {
        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets square
        // bounds of its intrinsic height; a 42px-tall icon, for example, gets bounds 0,0,42,42.
        tBDrawable = context.resources.getDrawable(R.mipmap.icon_tao)
        if (tBDrawable!=null){
            tBDrawable!!.setBounds(0,0,tBDrawable!!.intrinsicHeight,tBDrawable!!.intrinsicHeight)
        }
        tMDrawable = context.resources.getDrawable(R.mipmap.tianmao_icon)
        if (tMDrawable!=null){
            tMDrawable!!.setBounds(0,0,tMDrawable!!.intrinsicHeight,tMDrawable!!.intrinsicHeight)
        }
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_spike,parent,false)
        return BaseViewHolder(view)
    }

    /**
     * Each view set in one branch is reset in the other branches, because recycled rows keep
     * whatever the previous item left on them.
     */
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // A 6dp corner radius converted to pixels for the rounded image load.
        val bound = DensityUtil.dip2px(context,6)
        val icon = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        // Clearing the drawable when there is no picture stops a reused row from showing the
        // previous item's image.
        if (item.itempic != null && icon!=null){
            GlideEngine.createGlideEngine().loadRoundImage(context,bound,item.itempic!!,icon)
        } else icon?.setImageDrawable(null)
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.setText(item.itemtitle)
        // A TB type puts tBDrawable left of the title, a TM type puts tMDrawable there, and any
        // other type removes the compound drawables.
        if (Constant.SHOP_CHANEL_TB.equals(item.type)){
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.setCompoundDrawables(tBDrawable,null,null,null)
        }else if (Constant.SHOP_CHANEL_TM.equals(item.type)){
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.setCompoundDrawables(tMDrawable,null,null,null)
        }else{
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.setCompoundDrawables(null,null,null,null)
        }

        // The coupon label is hidden when couponmoney counts as zero by AppUtils.isZero; otherwise
        // it shows the amount followed by the coupon suffix.
        if (AppUtils.isZero(item.couponmoney)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text = item.couponmoney.toString() + "元券"
        }

        //返佣
        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text = "返¥" + AppUtils.formatPrice(item.buy_return_commission.toString())
        // 原价无折扣
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥" + item.itemprice
        // OR-ing the flag strikes the original price through while keeping the paint's other
        // flags.
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        val priceStr = "¥" + AppUtils.formatPrice(item.itemendprice)
        var style = SpannableString(priceStr)
        // The span runs from index 1, just after the currency sign, up to the decimal point, so
        // only the integer part is set to 16dp; for ¥29.90 that is indices 1 to 3, the 29.
        style.setSpan(AbsoluteSizeSpan(16, true), 1, priceStr.indexOf("."), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = style

        // grab_type picks the row state: 2 (sold out) shows the sold count and a grey button, 3
        // shows the progress bar and a red button, and 1 hides both count and progress and uses
        // the pre-sale background.
        when {
            //已抢完
            "2".equals(item.grab_type) -> {
                holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.visibility = View.VISIBLE
                holder?.itemView?.findViewById<SaleProgressView>(R.id.progress)?.visibility = View.GONE
                holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "已抢完" + item.todaysale + "件"
                holder?.itemView?.findViewById<TextView>(R.id.tv_buy)?.text = "已抢完"
                holder?.itemView?.findViewById<TextView>(R.id.tv_buy)?.setBackgroundResource(R.drawable.bg_shape_gay_radiu3)
            }
            //马上抢
            "3".equals(item.grab_type) -> {
                holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.visibility = View.GONE
                holder?.itemView?.findViewById<SaleProgressView>(R.id.progress)?.visibility = View.VISIBLE
                // Progress is drawn against a fixed total of 100, using the item's progress and
                // today's sales.
                holder?.itemView?.findViewById<SaleProgressView>(R.id.progress)?.setTotalAndCurrentCount(100, item.progress, item.todaysale)
                holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "已抢完" + item.todaysale + "件"
                holder?.itemView?.findViewById<TextView>(R.id.tv_buy)?.text = "马上抢"
                holder?.itemView?.findViewById<TextView>(R.id.tv_buy)?.setBackgroundResource(R.drawable.bg_shape_red_radiu3)
            }
            //即将开抢
            "1".equals(item.grab_type) -> {
                holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.visibility = View.GONE
                holder?.itemView?.findViewById<SaleProgressView>(R.id.progress)?.visibility = View.GONE
                holder?.itemView?.findViewById<TextView>(R.id.tv_buy)?.text = "即将开抢"
                holder?.itemView?.findViewById<TextView>(R.id.tv_buy)?.setBackgroundResource(R.drawable.bg_shape_pre_radiu3)
            }
        }

    }

    /**
     * Null or empty input returns early and keeps the current value; otherwise the buffer is
     * emptied before appending, so it holds exactly minId.
     */
    fun resetMinId(minId: String?) {
        if (TextUtils.isEmpty(minId)) return
        clearMinId()
        minIdString.append(minId)
    }

    /**
     * setLength(0) empties the buffer in place, so the val field is reused.
     */
    fun clearMinId() {
        minIdString.setLength(0)
    }

    fun minId(): String = minIdString.toString()

}
