/*
 * Binds IShopMolList items to list rows in one of two layouts, a horizontal row (item_hc_shop_hel)
 * or a vertical card (item_hc_shop_vel). The layout is chosen by the itemView field, which
 * onCreateVH and onBindVH both read. Each bind fills the image, title, rebate, struck-through
 * market price, styled buy price, red-packet deduction, sales count, optional label and merchant
 * from the row's item. Price text is built as SpannableStrings with size, bold and colour spans at
 * fixed character offsets. Vertical holders size their image box to half the usable window width
 * when they are created.
 */
package com.solnono.hicreate.ui.adapter.ex

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * 商城adapter
 * 输入类型:IShopMolList
 */

class HcBaseShopAdapter(mContext: Context?) :
    BaseRecycleAdapter<IShopMolList, BaseViewHolder>(mContext) {
    /**
     * onCreateVH and onBindVH both read this, so the inflated layout and the binding branch match
     * only if setItemType runs before holders are created; any value other than HORIZONTAL selects
     * the vertical layout.
     */
    private var itemView = HORIZONTAL //条目类型
    /**
     * HC_SHOP makes tv_brand show the brand name; any other value shows the location instead.
     */
    private var shopLabelType = HC_SHOP //显示类型
    /**
     * One span instance, built when the adapter is constructed, is attached to every vertical
     * title, so context is already read at construction.
     */
    private val imageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.s_home_zy)
    /**
     * A shared price colour, used only by the vertical layout's price text.
     */
    private val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.price_color))
    /**
     * viewType is ignored; the layout depends only on itemView, so all rows of one adapter share a
     * layout.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (HORIZONTAL == itemView) {
            return BaseViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_hc_shop_hel,
                    parent,
                    false
                )
            )
        } else {
            // The nested ViewHolder, unlike the plain BaseViewHolder, resizes the image box when
            // it is constructed.
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_hc_shop_vel,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Takes HORIZONTAL or VERTICAL; holders that are already inflated keep their layout, so call
     * this before the list creates rows.
     */
    fun setItemType(itemViewType: Int) {
        itemView = itemViewType
    }

    /**
     * Affects only the horizontal branch, because the vertical layout has no brand or location
     * line.
     */
    fun setShopType(shopType: Int) {
        this.shopLabelType = shopType
    }

    /**
     * Every view lookup is null-safe, so a null holder or a missing id skips that field, but
     * getItem(position) is still called first.
     */
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        //显示条目类型
        if (HORIZONTAL == itemView) {
            val item = getItem(position)

            val imageView = holder?.getView<ImageView>(R.id.iv_image)
            // A 5dp corner radius converted to pixels for the rounded image load.
            val corner = DensityUtil.dip2px(context, 5)
            val imageUrl = item.imageUrl
            if (imageUrl != null) {
                if (imageView != null) {
                    GlideEngine.createGlideEngine().loadRoundImage(context, corner, imageUrl, imageView)
                }
            }
            holder?.getView<TextView>(R.id.tv_brand)?.apply {
                text = if (HC_SHOP == shopLabelType) {
                    "品牌:${item.brandName}"
                } else {
                    "产地:${item.location}"
                }
            }
            holder?.getView<TextView>(R.id.tv_title)?.apply {
                text = item.shopTitle
            }
            holder?.getView<TextView>(R.id.tv_rebate)?.apply {
                val sprPrice = AppUtils.formatToPrice(item.returnPrice)
                val text = "返现¥$sprPrice"
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_market_price)?.apply {
                val price = "¥${AppUtils.formatToPrice(item.mallPrice)}"
                text = price
                // The OR keeps the view's other paint flags and adds strikethrough; a recycled
                // view that already has it is unchanged.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            holder?.getView<TextView>(R.id.tv_price)?.apply {
                val price = AppUtils.formatToPrice(item.buyPrice)
                val spannableString = SpannableString("¥$price")
                // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take on the larger
                // size.
                val flag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                val styleSpan = StyleSpan(Typeface.BOLD)
                val absoluteSizeSpan = AbsoluteSizeSpan(16, true)
                // The span starts at 1 so the ¥ sign keeps its normal size, and it ends at the
                // index priceToIndex returns for this price; that range gets 16dp and bold.
                val i = AppUtils.priceToIndex(price)
                spannableString.setSpan(absoluteSizeSpan, 1, i, flag)
                spannableString.setSpan(styleSpan, 1, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setText(spannableString)
            }
            holder?.getView<TextView>(R.id.tv_renovation)?.apply {
                val sprPrice = AppUtils.formatToPrice(item.pointNum)
                val text = "红包抵扣¥$sprPrice"
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_sales_volume)?.apply {
                val text = "销量" + item.saleNum
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_pronoun)?.apply {
                val pronounLabel = item.pronounLabel
                // TextUtils.isEmpty treats null and "" alike; INVISIBLE keeps the label's space so
                // the row does not shift, and both branches set visibility because holders are
                // reused.
                if (TextUtils.isEmpty(pronounLabel)) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                    text = pronounLabel
                }
            }
            holder?.getView<TextView>(R.id.tv_business)?.apply {
                val text = "商家:" + item.mallName
                setText(text)
            }

        } else {
            val item = getItem(position)
            holder?.getView<ImageView>(R.id.iv_image)?.apply {
                val imageUrl = item.imageUrl
                if (imageUrl != null) {
                    GlideEngine.createGlideEngine().loadImage(this@HcBaseShopAdapter.context, imageUrl, this)
                }
            }
            // The image span covers the four characters of "icon", leaving the space as a gap
            // before the title; the same imageSpan object is shared by every row's text.
            val spannableString = SpannableString("icon " + item.shopTitle)
            val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            spannableString.setSpan(imageSpan, 0, 4, flag)
            holder?.getView<TextView>(R.id.tv_title)?.apply {
                text = spannableString
            }
            holder?.getView<TextView>(R.id.tv_rebate)?.apply {
                val sprPrice = AppUtils.formatToPrice(item.returnPrice)
                val text = "返现¥$sprPrice"
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_market_price)?.apply {
                val price = "原价¥" + AppUtils.formatToPrice(item.mallPrice)
                text = price
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            holder?.getView<TextView>(R.id.tv_price)?.apply {
                val price = AppUtils.formatToPrice(item.buyPrice)
                val text = "到手价¥$price"
                val spannableString = SpannableString(text)
                val absoluteSizeSpan = AbsoluteSizeSpan(16, true)
                // Offsets count from the fixed prefix: 0–2 is 到手价, 3 is ¥, 4 onward is the amount.
                // If formatToPrice gives "12.50", the text has length 9, the 16dp size covers 4..9
                // and colour and bold cover 3..9, so the prefix stays plain.
                spannableString.setSpan(absoluteSizeSpan, 4, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableString.setSpan(colorSpan, 3, text.length, flag)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 3, text.length, flag)
                setText(spannableString)
            }
            holder?.getView<TextView>(R.id.tv_renovation)?.apply {
                // pointNum is appended as is here, without the formatToPrice call the horizontal
                // branch uses.
                val text = "红包抵扣¥" + item.pointNum
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_sales_volume)?.apply {
                val text = "销量" + item.saleNum
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_pronoun)?.apply {
                val pronounLabel = item.pronounLabel
                if (TextUtils.isEmpty(pronounLabel)) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                    text = pronounLabel
                }
            }
            holder?.getView<TextView>(R.id.tv_business)?.apply {
                // Only the merchant name, without the 商家: prefix the horizontal row adds.
                text = item.mallName
            }
        }
    }

    /**
     * Used only for the vertical layout; it sizes layout_img once per holder, not on each bind.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            val screenWidth = DensityUtil.getWindowWidth(MyApplication.context)
            // Example: a 1080px window with 30dp at 90px gives (1080 − 90) / 2.0 = 495.0, so a
            // 495×495px square; toInt drops any half pixel.
            val i = screenWidth - DensityUtil.dip2px(MyApplication.context, 30)
            val v = i / 2.0
            val width = v.toInt()
            // LinearLayout params assume layout_img sits directly inside a LinearLayout in
            // item_hc_shop_vel.
            val params = LinearLayout.LayoutParams(width, width)
            itemView.findViewById<FrameLayout>(R.id.layout_img).layoutParams = params
        }
    }

    /**
     * HORIZONTAL and HC_SHOP are both 0, matching the field defaults, so a new adapter shows
     * horizontal rows with brand names.
     */
    companion object {
        val HORIZONTAL:Int = 0//横向
        var VERTICAL:Int = 1 //垂直

        val HC_SHOP: Int = 0
        var HC_FAIMING: Int = 1


    }
}
