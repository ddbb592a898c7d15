/*
 * Fills a two-column product grid from TGoodEntity items held in the BaseRecyclePagerAdapter list.
 * onCreateVH inflates item_tb_recommend, and the ViewHolder makes the row image a square half the
 * screen width. onBindVH then writes one row: the title with a shop badge, the image, shop name,
 * coupon, rebate, sale price, struck-out original price and sales count. The two badge spans are
 * built once per adapter and reused by every row.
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
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.TGoodBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class TbGoodRecommendAdapter(mContext: Context?) :
    BaseRecyclePagerAdapter<TGoodBean.TGoodEntity, TbGoodRecommendAdapter.ViewHolder>(mContext) {

    /**
     * Shared by every bound row; tmImageSpan is used for any type that does not equal
     * Constant.SHOP_CHANEL_TB.
     */
    private val tbImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private val tmImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)

    override fun resetData(list: MutableList<TGoodBean.TGoodEntity>?) {
        super.resetData(list)
    }

    override fun addAllData(list: MutableList<TGoodBean.TGoodEntity>?) {
        super.addAllData(list)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Square side in pixels: the window width minus DensityUtil.dip2px(30), halved and
            // truncated. For example, a 1080 px screen where dip2px returns 90 gives (1080 - 90) /
            // 2 = 495.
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
            LayoutInflater.from(context).inflate(R.layout.item_tb_recommend, parent, false)
        )
    }

    override fun onBindVH(holder: ViewHolder?, position: Int) {
        val itemAction = mList[position]

        // The leading word "icon" (indices 0 to 4) is a placeholder that the badge ImageSpan draws
        // over, so the visible title starts after the space.
        val text: SpannableString = SpannableString("icon ${itemAction.name}")
        // type is compared as a string, so any value that does not match the constant falls
        // through to the second badge.
        if (Constant.SHOP_CHANEL_TB == itemAction.type.toString()) {
            text.setSpan(tbImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {// SHOP_CHANEL_TM
            text.setSpan(tmImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = text
        val height =
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.paint?.fontMetrics?.bottom

        val imageView: ImageView? = holder?.itemView?.findViewById(R.id.iv_icon)
        val image = itemAction.image
        if (image != null && imageView != null) {
            imageView.let {
                val loadEngine = GlideEngine.createGlideEngine()
                loadEngine.loadImage(context, image, it)
            }
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name)?.text = itemAction.mall_name
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier zero-coupon item.
        if (AppUtils.isZero(itemAction.coupon_amount)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text =
                "${itemAction.coupon_amount}元券"
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text =
            "返¥${AppUtils.formatPrice(itemAction.buy_return_commission.toString())}"

        // The span runs from index 1 to the end, so only the number is enlarged to 16 dip and the
        // ¥ keeps the view's size; for "¥29.9" it covers "29.9".
        val spannableString: SpannableString = SpannableString("¥${itemAction.buy_price}")
        spannableString.setSpan(
            AbsoluteSizeSpan(16, true), 1, spannableString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = spannableString
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥${itemAction.price}"
        // OR-ing the flag keeps the other paint flags, and it has no further effect when a
        // recycled view already has the flag set.
        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags =
            paintFlags or Paint.STRIKE_THRU_TEXT_FLAG } // 中划线
        holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "销量${itemAction.volume}"

    }

}
