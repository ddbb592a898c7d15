/*
 * Binds recommended product entries into item_info_brand rows. Each row gets a rounded image, a
 * title with a channel icon, a coupon tag, the return commission, a struck-through original price
 * and a sale price with an enlarged integer part. The two channel icons are loaded once in init
 * and shared by all rows. The adapter also keeps a "min id" string: resetMinId sets it, clearMinId
 * empties it and minId reads it, and binding never uses it.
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
import com.solnono.hicreate.mvp.model.bean.TBRecommendEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class BrandInfoAdapter(mContext: Context) :
    BaseRecyclePagerAdapter<TBRecommendEntity, BaseViewHolder>(mContext) {
    /**
     * Icon drawn before titles whose type matches SHOP_CHANEL_TB.
     */
    private var tBDrawable: Drawable? = null
    /**
     * Icon drawn before titles whose type matches SHOP_CHANEL_TM.
     */
    private var tMDrawable: Drawable? = null

    init {
        tBDrawable = context.resources.getDrawable(R.mipmap.icon_tao)
        // setCompoundDrawables needs explicit bounds; using intrinsicHeight for both width and
        // height makes the icon a square sized by its height.
        tBDrawable?.setBounds(0, 0, tBDrawable!!.intrinsicHeight, tBDrawable!!.intrinsicHeight)
        tMDrawable = context.resources.getDrawable(R.mipmap.icon_taobao)
        tMDrawable?.setBounds(0, 0, tMDrawable!!.intrinsicHeight, tMDrawable!!.intrinsicHeight)

    }

    /**
     * Stays empty until resetMinId stores a non-empty value, and is emptied again by clearMinId.
     */
    private var minIdString = StringBuffer()
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_info_brand, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // Takes 6dp converted to pixels and passes it to loadRoundImage.
        val BORDER = DensityUtil.dip2px(context, 6)
        val view = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        // Without an image URL the view is cleared, so a recycled row does not keep a previous
        // item's picture.
        if (item.itempic != null && view != null) {
            GlideEngine.createGlideEngine()
                .loadRoundImage(context, BORDER, item.itempic!!, view)
        } else view?.setImageDrawable(null)
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.setText(item.itemtitle)
        // type is compared as a string with the channel constants; any other type removes the
        // icon, which also clears an icon left on a recycled row.
        if (Constant.SHOP_CHANEL_TB == item.type.toString()) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)
                ?.setCompoundDrawables(tBDrawable, null, null, null)
        } else if (Constant.SHOP_CHANEL_TM == item.type.toString()) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)
                ?.setCompoundDrawables(tMDrawable, null, null, null)
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.setCompoundDrawables(null, null, null, null)
        }
        // The coupon tag is hidden when isZero reports couponmoney as zero; otherwise it shows the
        // amount with the 元券 suffix, so "5" becomes 5元券.
        if (AppUtils.isZero(item.couponmoney)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.setText(item.couponmoney + "元券")
        }

        holder?.itemView?.findViewById<TextView>(R.id.tv_return)
            ?.setText("返¥" + AppUtils.formatPrice(item.buy_return_commission.toString()))



        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.setText("¥" + item.itemprice)
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)
            ?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        var sellingPrice =
            SpannableString("¥" + AppUtils.formatPrice(item.itemendprice))
        // The span runs from index 1, just after ¥, up to the first "." and sets those characters
        // to 16dp; for a text like ¥12.90 only "12" is enlarged.
        sellingPrice.setSpan(
            AbsoluteSizeSpan(16, true), 1, sellingPrice.indexOf("."),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.setText(sellingPrice)
        holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.setText("已售" + item.itemsale)


    }

    /** 重置最小ID **/
    fun resetMinId(minId: String?) {
        // A null or empty minId is ignored and the previous value is kept; only clearMinId empties
        // it.
        if (TextUtils.isEmpty(minId)) {
            return
        }
        clearMinId()
        minIdString.append(minId)
    }

    /** 清除最小ID **/
    fun clearMinId() {
        minIdString.setLength(0)
    }

    fun minId(): String {
        return minIdString.toString()

    }
}
