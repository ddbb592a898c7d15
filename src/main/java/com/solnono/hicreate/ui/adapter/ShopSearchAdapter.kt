/*
 * Backs a paged search-result list that draws every product row either as a horizontal list row or
 * as a vertical grid card, chosen for the whole list by setViewType. getItemViewType passes that
 * mode to onCreateVH, which picks the layout. onBindVH fills the price, coupon, discount, rebate
 * and sales fields, with visibility rules that depend on the shop channel, and draws a channel
 * logo over a placeholder prefix in the title. resetData also records how many items the first
 * page held, which isFirstLength returns.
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
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.sale.SearchItemList
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * 搜索adapter
 */
class ShopSearchAdapter(context: Context) : BaseRecyclePagerAdapter<SearchItemList, BaseViewHolder>(context) {
    private var itemViewType: Int = HORIZONTAL //显示方式艰苦条目(0) 竖状条目（1）
    /**
     * Size of the list last passed to resetData, 0 when that list is null or empty.
     */
    private var firstLength: Int = 0
    /**
     * Spans are built once per adapter, and the same instance is reused in every row's title.
     */
    private val tbImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private val tmImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)
    private val jdImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_jd)
    private val pddImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private val vphImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.wph_logo)

    /**
     * Only HORIZONTAL gets the plain holder with the list-row layout; any other type inflates the
     * vertical card through ViewHolder.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == HORIZONTAL){
            val view = LayoutInflater.from(context).inflate(R.layout.item_shop_search_h, parent, false)
            return BaseViewHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.item_shop_search_v, parent, false)
            return ViewHolder(view)
        }
    }

    /**
     * Its init sizes the icon once per holder, so rebinding never recomputes it. Example: a 1080px
     * window where 30dp is 90px gives (1080 - 90) / 2.0 = 495, a 495 by 495 icon. Fresh
     * LinearLayout params replace the ones from the XML.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            // square icon filling half of the window width minus 30dp
            val width = ((DensityUtil.getWindowWidth(MyApplication.context)
                    - DensityUtil.dip2px(MyApplication.context, 30)) / 2.0).toInt()
            val layoutParams = LinearLayout.LayoutParams(width, width)
            itemView.findViewById<ImageView>(R.id.iv_icon).layoutParams = layoutParams
        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position) as SearchItemList
        val radius = DensityUtil.dip2px(context, 5)
        val ivHead = holder?.getView<ImageView>(R.id.iv_icon)
        val image = item.imageUrl
        if (ivHead != null && image != null) {
            GlideEngine.createGlideEngine().loadRoundImage(context, radius, image, ivHead)
        }
        val title = holder?.getView<TextView>(R.id.tv_title)
        // The four characters of "icon" are a placeholder; the span over 0..4 draws the channel
        // logo in their place, before the shop name.
        val ss = SpannableString("icon" + item.shopName)
        val imageSpan = toImageSpan(item.shopType)
        ss.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        title?.text = ss

        val mall = holder?.getView<TextView>(R.id.tv_mall)
        mall?.text = item.mallName
        val couponPrice = holder?.getView<TextView>(R.id.tv_coupon)
        // Coupon and discount labels split by channel: VPH rows show the discount, and other rows
        // show the coupon only when AppUtils.isCoupon accepts couponNum. The text is set even when
        // the label is hidden.
        couponPrice?.visibility = if (Constant.SHOP_CHANEL_VPH != item.shopType && AppUtils.isCoupon(item.couponNum)){
            View.VISIBLE
        }else View.GONE
        couponPrice?.text = AppUtils.formatToPrice(item.couponNum) + "元劵"
        val tvZhe = holder?.getView<TextView>(R.id.tv_zhe)
        tvZhe?.visibility = if (Constant.SHOP_CHANEL_VPH == item.shopType){
            View.VISIBLE
        }else View.GONE
        tvZhe?.text = AppUtils.formatDiscount(item.discountNum) + "折"
        val backCache = holder?.getView<TextView>(R.id.tv_back)
        backCache?.text = "返现¥" + AppUtils.formatToPrice(item.returnPrice)
        val tvPddBuy = holder?.getView<TextView>(R.id.tv_pdd_buy)
        val tvPddDetail = holder?.getView<TextView>(R.id.tv_pdd_detail)
        // For PDD, isPredict 1 shows both buttons, and anything else hides them but keeps their
        // space. Other channels keep the space only in horizontal mode and collapse it in vertical
        // mode.
        if (Constant.SHOP_CHANEL_PDD == item.shopType){
            tvPddBuy?.visibility = if (1 == item.isPredict) View.VISIBLE else View.INVISIBLE
            tvPddDetail?.visibility = if (1 == item.isPredict) View.VISIBLE else View.INVISIBLE
        }else{
            tvPddBuy?.visibility = if (itemViewType == HORIZONTAL) View.INVISIBLE else View.GONE
            tvPddDetail?.visibility = if (itemViewType == HORIZONTAL) View.INVISIBLE else View.GONE
        }

        val buy = holder?.getView<TextView>(R.id.tv_buy)
        buy?.text = "¥" + AppUtils.formatToPrice(item.buyPrice)

        val mallPrice = holder?.getView<TextView>(R.id.tv_price)
        mallPrice?.text = "¥" + item.mallPrice
        // Assigning flags replaces whatever paint flags the view had with just strike-through and
        // anti-aliasing.
        mallPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        val cache = holder?.getView<TextView>(R.id.tv_cache)
        // VPH rows leave the sales label empty.
        cache?.text = if (Constant.SHOP_CHANEL_VPH == item.shopType) "" else "销量" + item.saleNum
    }

    /**
     * 重置数据，在请求第一页数据的时候
     * @param list
     */
    override fun resetData(list: List<SearchItemList>?) {
        super.resetData(list)
        this.firstLength = if (list != null && list.size != 0) list.size else 0
    }

    /**
     *
     * 获得第一页的数组长度
     * @return
     */
    fun isFirstLength(): Int {
        return firstLength
    }

    /**
     * Only stores the mode. No notify call is made here, so rows already created keep their layout
     * until the adapter is refreshed.
     */
    fun setViewType(itemView: Int) {
        this.itemViewType = itemView
    }

    override fun getItemViewType(position: Int): Int {
        // The base class's EMPTY_TYPE passes through unchanged. Every other row takes the single
        // type from setViewType, so a layout switch applies to all rows at once.
        if (super.getItemViewType(position) == BaseRecyclePagerAdapter.EMPTY_TYPE) return BaseRecyclePagerAdapter.EMPTY_TYPE
        return  itemViewType
    }

    /**
     * 根据渠道获取图片
     */
    private fun toImageSpan(type: String?): ImageSpan {
        if (TextUtils.isEmpty(type)) {
            return tbImageSpan
        }
        if (type == Constant.SHOP_CHANEL_TB) {
            return tbImageSpan
        }
        if (type == Constant.SHOP_CHANEL_TM) {
            return tmImageSpan
        }
        if (type == Constant.SHOP_CHANEL_JD) {
            return jdImageSpan
        }
        if (type == Constant.SHOP_CHANEL_PDD) {
            return pddImageSpan
        }
        if (type == Constant.SHOP_CHANEL_VPH) {
            return vphImageSpan
        }
        return tbImageSpan
    }

    companion object {
        /**
         * VERTICAL has a private setter, so code outside the companion can read it but not change
         * it. No code here compares against it: any value other than HORIZONTAL selects the
         * vertical layout.
         */
        val HORIZONTAL: Int = 0
        var VERTICAL: Int = 1
            private set
    }
}
