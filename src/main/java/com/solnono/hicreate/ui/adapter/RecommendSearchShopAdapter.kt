/*
 * Binds SearchItemList search results in a RecyclerView through BaseRecycleAdapter, using one
 * layout for every row at a time, chosen by an adapter-wide view type. onCreateVH inflates
 * item_shop_search_h for HORIZONTAL and item_shop_search_v otherwise, wrapping the vertical one in
 * the nested ViewHolder, which makes the image square. onBindVH fills each row and switches the
 * coupon, discount, prediction and sales views by comparing the item's shop type with Constant
 * channel values. The title's leading icon comes from toImageSpan, which returns one of five
 * ImageSpan objects built once per adapter and shared by all rows.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.sale.SearchItemList
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class RecommendSearchShopAdapter(context: Context) : BaseRecycleAdapter<SearchItemList, BaseViewHolder>(context) {
    companion object {
        /**
         * View type codes returned by getItemViewType and tested in onCreateVH. VERTICAL has a
         * private setter, so only this class can reassign it.
         */
        val HORIZONTAL = 0 //横向
        var VERTICAL = 1 //竖向
            private set
    }

    /**
     * A single type applied to every position; it starts as HORIZONTAL.
     */
    private var itemViewType = HORIZONTAL
    /**
     * The position is ignored, so all rows report the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    /**
     * 淘宝
     */
    private var tbImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    /**
     * Each span is created once here and reused for every row with a matching shop type, rather
     * than being rebuilt on each bind.
     */
    private var tmImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)
    private var jdImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_jd)
    private var pddImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private var vphImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.wph_logo)

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        // Any view type other than HORIZONTAL gets the vertical layout and the resizing
        // ViewHolder.
        if (viewType == HORIZONTAL) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_shop_search_h, parent, false)
            holder = BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_shop_search_v, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    /**
     * Changes the type for every row but triggers no rebind itself, so rows already on screen keep
     * their layout until they are rebound.
     */
    fun setViewType(itemView: Int) {
        itemViewType = itemView
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // 5dp converted to pixels and passed as the second argument of loadRoundImage.
        val padding = DensityUtil.dip2px(context, 5)
        val iv: ImageView? = holder?.getView(R.id.iv_icon)
        val url = item.getImageUrl()
        // An image load starts only when both the ImageView and the URL are present.
        if (iv != null && url != null) {
            GlideEngine.createGlideEngine().loadRoundImage(context, padding, url, iv);
        }
        val tvName: TextView? = holder?.getView(R.id.tv_title)
        // The four-character "icon" prefix is covered by the span on indices 0 to 4 and drawn as
        // the shop-type icon, followed by the shop name.
        val spannableString = SpannableString("icon" + item.getShopName())
        val imageSpan = toImageSpan(item.getShopType())
        spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvName?.setText(spannableString)
        val tvMallName: TextView? = holder?.getView(R.id.tv_mall)
        tvMallName?.setText(item.getMallName())

        val tvCoupon: TextView? = holder?.getView(R.id.tv_coupon)
        // The coupon view is hidden for the VPH channel or when isCoupon rejects the coupon
        // number. The text below is set in every case, so hidden views still get current content.
        tvCoupon?.setVisibility(if (Constant.SHOP_CHANEL_VPH.equals(item.getShopType()) || (!AppUtils.isCoupon(item.getCouponNum()))) View.GONE else View.VISIBLE)
        val couponStr = AppUtils.formatToPrice(item.getCouponNum()) + "元劵"
        tvCoupon?.setText(couponStr)

        val vphDiscount: TextView? = holder?.getView(R.id.tv_zhe)
        // The discount label is shown only for VPH rows and is hidden for all others.
        vphDiscount?.setVisibility(if (Constant.SHOP_CHANEL_VPH.equals(item.getShopType())) View.VISIBLE else View.GONE)
        val discountNum = AppUtils.formatDiscount(item.getDiscountNum()) + "折"
        vphDiscount?.setText(discountNum)

        val tvSeller: TextView? = holder?.getView(R.id.tv_seller)
        tvSeller?.setText("返现¥" + AppUtils.formatToPrice(item.getReturnPrice()))
        val tvPredictDesc: TextView? = holder?.getView(R.id.tv_predict)
        val pddDetail: TextView? = holder?.getView(R.id.tv_pdd_detail)
        // PDD rows show the predict and detail labels when isPredict() returns 1, and otherwise
        // make them INVISIBLE, keeping their space. Other shop types use INVISIBLE in horizontal
        // rows and GONE in vertical rows, which removes the space.
        if (Constant.SHOP_CHANEL_PDD.equals(item.getShopType())) {
            //拼多多
            tvPredictDesc?.setVisibility(if (1 == item.isPredict()) View.VISIBLE else View.INVISIBLE)
            pddDetail?.setVisibility(if (1 == item.isPredict()) View.VISIBLE else View.INVISIBLE)
        } else {
            tvPredictDesc?.setVisibility(if (itemViewType == HORIZONTAL) View.INVISIBLE else View.GONE)
            pddDetail?.setVisibility(if (itemViewType == HORIZONTAL) View.INVISIBLE else View.GONE)
        }

        val tvBuyPrice: TextView? = holder?.getView(R.id.tv_money)
        tvBuyPrice?.setText("¥" + AppUtils.formatToPrice(item.getBuyPrice()))
        val tvPrice: TextView? = holder?.getView(R.id.tv_money_old)
        tvPrice?.setText("¥" + item.getMallPrice())
        val paint = tvPrice?.getPaint()
        // setFlags replaces all paint flags with strike-through plus antialiasing, which crosses
        // out the mall price.
        paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        val tvSaleNum: TextView? = holder?.getView(R.id.tv_sale_num)
        // VPH rows get an empty sales text; every other type shows 销量 followed by the sale number.
        tvSaleNum?.setText(if (Constant.SHOP_CHANEL_VPH.equals(item.getShopType())) "" else "销量" + item.getSaleNum())
    }

    /**
     * A null, empty or unmatched shop type falls back to tbImageSpan, so every path returns a
     * non-null span despite the nullable return type.
     */
    private fun toImageSpan(name: String?): ImageSpan? {
        if (TextUtils.isEmpty(name)) {
            return tbImageSpan
        } else {
            if (name == Constant.SHOP_CHANEL_TB) {
                return tbImageSpan
            } else if (name == Constant.SHOP_CHANEL_TM) {
                return tmImageSpan
            } else if (name == Constant.SHOP_CHANEL_JD) {
                return jdImageSpan
            } else if (name == Constant.SHOP_CHANEL_PDD) {
                return pddImageSpan
            } else if (name == Constant.SHOP_CHANEL_VPH) {
                return vphImageSpan
            } else {
                return tbImageSpan
            }
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * 图片宽高设为半个屏幕宽度（减去边距）
         */
        init {
            val width: Int = DensityUtil.getWindowWidth(MyApplication.context)
            val padding = DensityUtil.dip2px(MyApplication.context, 30)
            // The side is (window width − 30dp) / 2, truncated. For example, a 1080px window with
            // 90px of padding gives (1080 − 90) / 2.0 = 495, so the image is 495×495px.
            val itemWidth = ((width - padding) / 2.0).toInt()
            val lParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
            val iv: ImageView = itemView.findViewById(R.id.iv_icon)
            iv.setLayoutParams(lParams)
        }
    }
}
