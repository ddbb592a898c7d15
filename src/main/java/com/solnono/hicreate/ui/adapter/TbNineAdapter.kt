/*
 * Fills a two-column grid from TBRecommendEntity items, row by row from mList, using item_tb_nine
 * and the itemtitle, itempic, shopname, couponmoney, itemendprice and itemprice fields. The
 * ViewHolder sizes each image to a square half the screen width. Alongside the rows, the adapter
 * keeps one minId string: resetMinId replaces it only with a non-empty value, clearMinId empties
 * it, and minId() reads it back.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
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
import com.solnono.hicreate.mvp.model.bean.TBRecommendEntity
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class TbNineAdapter(mContext: Context?) :
    BaseRecyclePagerAdapter<TBRecommendEntity, TbNineAdapter.ViewHolder>(mContext) {

    /**
     * Holds the current minId text; it is edited in place rather than reassigned, so the value
     * lasts until it is cleared or replaced.
     */
    private val minIdString = StringBuffer()

    init {
        // Runs after minIdString and before the badge spans are built, giving the base list an
        // empty ArrayList as soon as the adapter is constructed.
        mList = ArrayList()
    }

    private val tbImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private val tmImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)

    override fun resetData(list: MutableList<TBRecommendEntity>?) {
        super.resetData(list)
    }

    override fun addAllData(list: MutableList<TBRecommendEntity>?) {
        super.addAllData(list)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // For example, a 720 px screen where dip2px returns 60 gives (720 - 60) / 2 = 330 px
            // per side.
            val width: Int =
                ((DensityUtil.getWindowWidth(MyApplication.context)
                        - DensityUtil.dip2px(MyApplication.context, 30)) / 2.0).toInt()
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(width, width)
            itemView.findViewById<ImageView>(R.id.iv_icon).layoutParams = layoutParams
        }
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_tb_nine, parent, false)
        )
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val itemAction = mList[position]

        // The badge span covers indices 0 to 4, the placeholder word "icon", followed by a space
        // and the item title.
        val text: SpannableString = SpannableString("icon ${itemAction.itemtitle}")
        if (Constant.SHOP_CHANEL_TB == itemAction.type.toString()) {
            text.setSpan(tbImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {// SHOP_CHANEL_TM
            text.setSpan(tmImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = text
        val height =
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.paint?.fontMetrics?.bottom

        val imageView: ImageView? = holder?.itemView?.findViewById(R.id.iv_icon)
        val itempic = itemAction.itempic
        if (itempic != null && imageView != null) {
            imageView.let {
                val loadEngine = GlideEngine.createGlideEngine()
                loadEngine.loadImage(context, itempic, it)
            }
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name)?.text = itemAction.shopname
        // Both branches set visibility because recycled rows keep whatever state the last item
        // bound to them left.
        if (AppUtils.isZero(itemAction.couponmoney)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text =
                "${itemAction.couponmoney}元券"
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text =
            "返¥${AppUtils.formatPrice(itemAction.buy_return_commission.toString())}"

        // Only indices 1 to the end get the 16 dip size, leaving the ¥ at the default size; for
        // "¥9.9" the span covers "9.9".
        val spannableString: SpannableString = SpannableString("¥${itemAction.itemendprice}")
        spannableString.setSpan(
            AbsoluteSizeSpan(16, true), 1, spannableString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = spannableString
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text =  "¥${itemAction.itemprice}"
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG } // 中划线

    }

    fun resetMinId(minId: String?) {
        // A null or empty minId returns early, so the stored value is kept rather than cleared.
        if (TextUtils.isEmpty(minId)) return
        // Clearing before appending makes this a replace: resetting with "12" and then "34" leaves
        // "34", not "1234".
        clearMinId()
        minIdString.append(minId)
    }

    fun clearMinId() {
        minIdString.setLength(0)
    }

    /**
     * Returns an empty string after clearMinId, or when no non-empty value has been set yet.
     */
    fun minId(): String = minIdString.toString()

}
