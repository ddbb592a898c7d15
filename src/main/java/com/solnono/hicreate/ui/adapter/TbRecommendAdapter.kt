/*
 * Shows recommended products in one of two row layouts, chosen by a single mode for the whole
 * adapter rather than per item. setItemViewType stores the mode and getItemViewType returns it for
 * every position. onCreateVH then inflates either the grid layout, whose holder sizes the image as
 * a square, or the list layout. onBindVH fills the same fields in both branches, using each
 * layout's own view ids: a title led by a platform icon, the picture, shop name, a coupon tag,
 * cashback, an enlarged final price, a struck-through original price and the sales count.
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

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.TBRecommendEntity
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class TbRecommendAdapter(mContext: Context?): BaseRecycleAdapter<TBRecommendEntity, BaseViewHolder>(mContext) {

    /**
     * Starts in grid mode. setItemViewType only stores the new value and triggers no rebind
     * itself, so rows already on screen keep their layout until the list is bound again.
     */
    private var itemViewType = GRID_TYPE
    /**
     * Both spans are built once and the same instances are attached to the title of every row.
     */
    private val  tbImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private val  tmImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)

    fun setItemViewType(itemViewType: Int) {
        this.itemViewType = itemViewType
    }

    /**
     * The position is ignored, so one adapter never mixes the two layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Any viewType other than GRID_TYPE, LINEAR_TYPE included, gets the list layout and a
        // plain BaseViewHolder without the square image sizing.
        return if(GRID_TYPE == viewType) ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tb_recommend, parent, false)) else BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tb_recommend_vel, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        if(GRID_TYPE == getItemViewType(position)){
            val item = getItem(position)
            // The four characters "icon" are only a placeholder that the image span covers at
            // indices 0 to 4. For example, the title "Cup" becomes "icon Cup" and shows as the
            // logo, a space, then "Cup".
            val content = "icon ${item.itemtitle}"
            val string = SpannableString(content)
            // The type is compared as text with SHOP_CHANEL_TB, and every other value gets the
            // tmImageSpan logo.
            string.setSpan(if (Constant.SHOP_CHANEL_TB == item.type.toString()) tbImageSpan else tmImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = string
            holder?.itemView?.findViewById<TextView?>(R.id.tv_name)?.paint?.fontMetrics?.bottom
            val imageView = holder?.itemView?.findViewById<ImageView?>(R.id.iv_icon)
            // No load is started when itempic is null, so the ImageView is left as it already is.
            item.itempic?.let {
                imageView?.let { it1 ->
                    GlideEngine.createGlideEngine().loadImage(context, it, it1)
                }
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name)?.text = item.shopname
            // Both branches set the visibility because holders are reused. A row without a coupon
            // must hide a tag that an earlier row may have shown.
            if(AppUtils.isZero(item.couponmoney)){
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
            }else{
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text = "${item.couponmoney}元券"
            }

            holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text = "返现¥${AppUtils.formatToPrice("${item.buy_return_commission}")}"
            val price = AppUtils.formatToPrice(item.itemendprice)
            // The "¥" at index 0 keeps its normal size. The span enlarges the text from index 1 up
            // to the index that priceToIndex returns for the formatted price, and the true flag
            // makes 16 a dip size.
            val span = SpannableString("¥${price}")
            span.setSpan(AbsoluteSizeSpan(16, true), 1, AppUtils.priceToIndex(price), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = span
            holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥${AppUtils.formatToPrice(item.itemprice)}"
            // The strike-through flag is ORed into the existing flags, so other paint flags are
            // kept and binding the same view again leaves it unchanged.
            holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text = "销量${item.itemsale}"
        }else{
            val item = getItem(position)
            val content = "icon ${item.itemtitle}"
            val string = SpannableString(content)
            string.setSpan(if (Constant.SHOP_CHANEL_TB == item.type.toString()) tbImageSpan else tmImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder?.itemView?.findViewById<TextView>(R.id.tv_name_style)?.text = string
            holder?.itemView?.findViewById<TextView?>(R.id.tv_name_style)?.paint?.fontMetrics?.bottom
            val imageView = holder?.itemView?.findViewById<ImageView?>(R.id.iv_icon_style)
            // A 5dp corner radius is converted to pixels for the rounded load, which only the list
            // layout uses.
            val dip2px = DensityUtil.dip2px(context, 5)
            item.itempic?.let {
                imageView?.let { it1 ->
                    GlideEngine.createGlideEngine().loadRoundImage(context, dip2px, it, it1)
                }
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_mall_name_style)?.text = item.shopname
            if(AppUtils.isZero(item.couponmoney)){
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan_style)?.visibility = View.GONE
            }else{
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan_style)?.visibility = View.VISIBLE
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan_style)?.text = "${item.couponmoney}元券"
            }

            holder?.itemView?.findViewById<TextView>(R.id.tv_return_style)?.text = "返现¥${AppUtils.formatToPrice("${item.buy_return_commission}")}"
            val price = AppUtils.formatToPrice(item.itemendprice)
            val span = SpannableString("¥${price}")
            span.setSpan(AbsoluteSizeSpan(16, true), 1, AppUtils.priceToIndex(price), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            holder?.itemView?.findViewById<TextView>(R.id.tv_price_style)?.text = span
            holder?.itemView?.findViewById<TextView>(R.id.tv_money_style)?.text = "¥${AppUtils.formatToPrice(item.itemprice)}"
            holder?.itemView?.findViewById<TextView>(R.id.tv_money_style)?.apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_number_style)?.text = "销量${item.itemsale}"
        }
    }

    /**
     * Grid rows use this holder. When it is created it replaces the image's layout params with a
     * square LinearLayout size of (window width − 30dp) / 2. For example, a 1080px window at
     * density 3 gives (1080 − 90) / 2 = 495px per side.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            val width = (DensityUtil.getWindowWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 30))/2.0
            val params = LinearLayout.LayoutParams(width.toInt(), width.toInt())
            itemView.findViewById<ImageView>(R.id.iv_icon).layoutParams = params
        }
    }

    /**
     * These values are passed to setItemViewType and compared in onCreateVH and onBindVH.
     */
    companion object {

        //linearLayoutManager布局
        val LINEAR_TYPE = 1

        //gridLayoutManager 布局
        val GRID_TYPE = 2
    }
}
