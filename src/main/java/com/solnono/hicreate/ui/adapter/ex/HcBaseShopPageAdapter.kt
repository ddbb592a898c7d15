/*
 * Binds IShopMolList items on top of BaseRecyclePagerAdapter, using either the horizontal row
 * layout item_hc_shop_hel or the vertical card item_hc_shop_vel. The itemView field drives both
 * inflation in onCreateVH and the branch taken in onBindVH, and shopLabelType decides the
 * horizontal brand line. Each bind writes every text field and the label visibility, and it clears
 * the image when the item has no URL, so reused holders show none of the previous row. Prices are
 * styled with spans placed at fixed offsets. Vertical holders get a square image box sized from
 * the window width.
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
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * 商城adapter
 * 输入类型:IShopMolList
 */

class HcBaseShopPageAdapter(mContext: Context?) :
    BaseRecyclePagerAdapter<IShopMolList, BaseViewHolder>(mContext) {
    /**
     * onCreateVH and onBindVH both read this; set it through setItemType before rows exist,
     * because holders keep the layout they were inflated with. Any non-HORIZONTAL value means
     * vertical.
     */
    private var itemView = HORIZONTAL //条目类型
    /**
     * HC_SHOP shows 品牌 with brandName in tv_brand; any other value shows 产地 with location.
     */
    private var shopLabelType = HC_SHOP //显示类型
    /**
     * Built once with context at construction and attached to the title of every vertical row.
     */
    private val imageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.s_home_zy)
    /**
     * Price colour shared by all vertical rows.
     */
    private val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.price_color))


    /**
     * viewType plays no part, so every row in this adapter uses the single layout itemView names.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (HORIZONTAL == itemView) {
            return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hc_shop_hel, parent, false))
        } else {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_hc_shop_vel, parent, false))
        }
    }

    /**
     * Expects HORIZONTAL or VERTICAL; only equality with HORIZONTAL is tested.
     */
    fun setItemType(itemViewType: Int) {
        itemView = itemViewType
    }

    /**
     * Read only by the horizontal binding.
     */
    fun setShopType(shopType: Int) {
        this.shopLabelType = shopType
    }

    /**
     * Each lookup goes through ?., so a null holder binds nothing, but getItem(position) runs
     * before any lookup.
     */
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        //显示条目类型
        if (HORIZONTAL == itemView) {
            val item = getItem(position)

            val imageView = holder?.getView<ImageView>(R.id.iv_image)
            // 5dp radius in pixels for loadRoundImage.
            val corner = DensityUtil.dip2px(context, 5)
            val imageUrl = item.imageUrl
            // When imageUrl is null, no load starts and the view is cleared.
            if (imageUrl != null) {
                if (imageView != null) {
                    GlideEngine.createGlideEngine().loadRoundImage(context, corner, imageUrl, imageView)
                }
            } else {
                imageView?.setImageDrawable(null)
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
                // Strikethrough is ORed into the existing flags, leaving other paint flags intact.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            holder?.getView<TextView>(R.id.tv_price)?.apply {
                val price = AppUtils.formatToPrice(item.buyPrice)
                val spannableString = SpannableString("¥$price")
                val flag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                val styleSpan = StyleSpan(Typeface.BOLD)
                val absoluteSizeSpan = AbsoluteSizeSpan(16, true)
                // Characters from 1 (after ¥) up to the index priceToIndex gives are enlarged to
                // 16dp and bolded; the size span is EXCLUSIVE_INCLUSIVE so text appended at its
                // end would also be enlarged.
                val i = AppUtils.priceToIndex(price)
                spannableString.setSpan(absoluteSizeSpan, 1, i, flag)
                spannableString.setSpan(styleSpan, 1, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = spannableString
            }
            holder?.getView<TextView>(R.id.tv_renovation)?.apply {
                val sprPrice = AppUtils.formatToPrice(item.pointNum)
                val text = "红包抵扣¥$sprPrice"
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_sales_volume)?.apply {
                // This row puts a space after 销量, unlike the vertical branch.
                val text = "销量 " + item.saleNum
                setText(text)
            }
            holder?.getView<TextView>(R.id.tv_pronoun)?.apply {
                val pronounLabel = item.pronounLabel
                // Null or empty hides the label but keeps its space; visibility is reset each bind
                // since holders are recycled.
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
                    GlideEngine.createGlideEngine().loadImage(this@HcBaseShopPageAdapter.context, imageUrl, this)
                } else {
                    setImageDrawable(null)
                }
            }
            // "icon" at 0..4 is replaced by the centred image span, and the following space
            // separates it from the title.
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
                // In 到手价¥ plus the amount, index 3 is ¥ and 4 starts the digits. With "8.00" the
                // text is 到手价¥8.00, length 8, so the size covers 4..8 and colour and bold cover
                // 3..8.
                spannableString.setSpan(absoluteSizeSpan, 4, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableString.setSpan(colorSpan, 3, text.length, flag)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 3, text.length, flag)
                setText(spannableString)
            }
            holder?.getView<TextView>(R.id.tv_renovation)?.apply {
                // Raw pointNum, not passed through formatToPrice.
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
                // Merchant name alone, with no 商家: prefix.
                text = item.mallName
            }
        }
    }

    /**
     * Created only for the vertical layout; it fixes layout_img to a square once in init.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            val screenWidth = DensityUtil.getWindowWidth(MyApplication.context)
            // Example: a 720px window with 30dp as 60px gives (720 − 60) / 2.0 = 330.0, so a
            // 330×330px box.
            val i = screenWidth - DensityUtil.dip2px(MyApplication.context, 30)
            val v = i / 2.0
            val width = v.toInt()
            // These are LinearLayout params, so layout_img is taken to have a LinearLayout parent.
            val params = LinearLayout.LayoutParams(width, width)
            itemView.findViewById<FrameLayout>(R.id.layout_img)
                .layoutParams = params
        }
    }


    /**
     * HORIZONTAL and HC_SHOP equal 0, the defaults of itemView and shopLabelType.
     */
    companion object {
        val HORIZONTAL = 0//横向
        var VERTICAL = 1 //垂直

        val HC_SHOP = 0
        var HC_FAIMING = 1

    }
}
