/*
 * Shows a paged list of sale items for one shop channel at a time. resetType stores the channel in
 * typeString and picks the matching icon span. onCreateVH reads typeString to choose the row
 * layout, and onBindVH reads it to choose how to fill the row, so the channel must be set before
 * rows are created. Every row in the list uses the same layout and icon until the type changes. A
 * separate min-id string can be stored, cleared and read back through three small methods.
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
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.sale.SaleItemList
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class HcSaleAdapter(mContext: Context?) : BaseRecyclePagerAdapter<SaleItemList, BaseViewHolder>(mContext) {

    /**
     * This is set only through resetMinId and clearMinId and read through minId(). Nothing else in
     * this class uses it.
     */
    private var minIdString = StringBuffer()
    /**
     * This buffer is shared by creation and binding. It is cleared and refilled in place, so it
     * always holds the last type given to resetType, or is empty.
     */
    private val typeString = StringBuffer()
    /**
     * This is the icon put in front of every shop name. It stays null until resetType is first
     * called.
     */
    private var imageSpan: ImageSpan? = null
    /**
     * One span per channel is built when the adapter is constructed. toImageSpan then only picks
     * one and never allocates.
     */
    private val tbImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private val tmImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)
    private val jdImageSpan = CenteredImageSpan(context, R.mipmap.icon_jd)
    private val pddImageSpan = CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private val vphImageSpan = CenteredImageSpan(context, R.mipmap.wph_logo)


    /**
     * viewType is ignored, so the layout depends only on the current typeString. The TB and TM
     * channels share one layout. The JD and PDD channels each have their own. Any other value,
     * including an empty string, gets the vph layout.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val tb = Constant.SHOP_CHANEL_TB == typeString.toString() || Constant.SHOP_CHANEL_TM == typeString.toString()
        if (tb) {
            var view = LayoutInflater.from(context).inflate(R.layout.item_hc_sale_tb, parent, false)
            return BaseViewHolder(view)
        } else {
            val jd = Constant.SHOP_CHANEL_JD == typeString.toString()
            if (jd) {
                var view = LayoutInflater.from(context).inflate(R.layout.item_hc_sale_jd, parent, false)
                return BaseViewHolder(view)
            } else {
                val pdd = Constant.SHOP_CHANEL_PDD == typeString.toString()
                if (pdd) {
                    var view = LayoutInflater.from(context).inflate(R.layout.item_hc_sale_pdd, parent, false)
                    return BaseViewHolder(view)
                } else {
                    var view = LayoutInflater.from(context).inflate(R.layout.item_hc_sale_vph, parent, false)
                    return BaseViewHolder(view)
                }
            }
        }
    }

    /**
     * A null or empty type leaves typeString empty, but toImageSpan still returns the tb icon for
     * it. The chosen span is stored for binding and also returned to the caller.
     */
    fun resetType(type: String?): ImageSpan? {
        typeString.setLength(0)
        if (!TextUtils.isEmpty(type)) {
            typeString.append(type)
        }

        imageSpan = toImageSpan(type)

        return imageSpan
    }

    override fun onBindVH(helper: BaseViewHolder?, position: Int) {
        // The vph branch shows a discount built from saleNum with 折. It has no coupon toggle and
        // no sales-count line. The other branch shows or hides a coupon and sets a sales count.
        val vph = Constant.SHOP_CHANEL_VPH == typeString.toString()

        if (vph) {
            var item = getItem(position)

            val radius = DensityUtil.dip2px(context, 6)

            helper?.getView<ImageView>(R.id.iv_img)?.let {
                item.imageUrl?.let { it1 -> GlideEngine.createGlideEngine().loadRoundImage(context, radius, it1, it) }
            }

            // "icon " has five characters. The span over indices 0 to 4 draws the channel icon in
            // place of the word "icon", and the space separates it from the shop name.
            var sp = SpannableString("icon " + item.shopName)
            sp.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper?.getView<TextView>(R.id.tv_name)?.text = sp

            helper?.getView<TextView>(R.id.tv_coupon)?.text = AppUtils.formatReturnDiscount(item.saleNum) + "折"

            helper?.getView<TextView>(R.id.tv_earn)?.text = "返¥" + AppUtils.formatToPrice(item.returnPrice)

            helper?.getView<TextView>(R.id.tv_mall_price)?.apply {
                var floatPrice = AppUtils.formatToPrice(item.mallPrice)
                text = "¥$floatPrice"
                // OR-ing into paintFlags keeps the paint's other flags and adds strike-through.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            helper?.getView<TextView>(R.id.tv_hb_price)?.apply {
                val str = AppUtils.formatToPrice(item.buyPrice)
                val mSpannableString = SpannableString("¥$str")
                // The size span starts at 1 so the ¥ keeps its default size. Its end comes from
                // AppUtils.priceToIndex applied to the formatted price string.
                val priceIndex = AppUtils.priceToIndex(str)
                mSpannableString.setSpan(AbsoluteSizeSpan(16, true), 1, priceIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                text = mSpannableString
            }

            var ivHot = helper?.getView<ImageView>(R.id.iv_hot)
            // Only positions 0 and 1 show the hot badge. For those, toHotImgId gives a drawable,
            // and the -1 check below means no image is set for later positions.
            ivHot?.visibility = if (position > 1) View.GONE else View.VISIBLE

            if (-1 != toHotImgId(position) && ivHot != null) {
                ivHot.setImageResource(toHotImgId(position))
            }
        } else {


            var item = getItem(position)

            val radius = DensityUtil.dip2px(context, 6)

            helper?.getView<ImageView>(R.id.iv_img)?.let {
                item.imageUrl?.let { it1 -> GlideEngine.createGlideEngine().loadRoundImage(context, radius, it1, it) }
            }

            var sp = SpannableString("icon " + item.shopName)
            sp.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper?.getView<TextView>(R.id.tv_name)?.text = sp

            // A zero coupon hides the coupon tag entirely. Otherwise it is shown again, because a
            // recycled row may have hidden it.
            if (AppUtils.isZero(item.couponNum)) {
                helper?.getView<TextView>(R.id.tv_coupon)?.visibility = View.GONE
            } else {
                helper?.getView<TextView>(R.id.tv_coupon)?.visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.tv_coupon)?.text = "${item.couponNum}元券"// 劵面值
            }

            helper?.getView<TextView>(R.id.tv_earn)?.text = "返¥" + AppUtils.formatToPrice(item.returnPrice)

            helper?.getView<TextView>(R.id.tv_mall_price)?.apply {
                var floatPrice = AppUtils.formatToPrice(item.mallPrice)
                text = "¥$floatPrice"
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            helper?.getView<TextView>(R.id.tv_hb_price)?.apply {
                val str = AppUtils.formatToPrice(item.buyPrice)
                val mSpannableString = SpannableString("¥$str")
                val priceIndex = AppUtils.priceToIndex(str)
                mSpannableString.setSpan(AbsoluteSizeSpan(16, true), 1, priceIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                text = mSpannableString
            }

            helper?.getView<TextView>(R.id.tv_buy_num)?.text = "爆卖" + item.saleNum

            var ivHot = helper?.getView<ImageView>(R.id.iv_hot)
            ivHot?.visibility = if (position > 1) View.GONE else View.VISIBLE

            if (-1 != toHotImgId(position) && ivHot != null) {
                ivHot.setImageResource(toHotImgId(position))
            }

        }
    }

    /**
     * An empty or null id is ignored, so the stored value stays as it was. Only clearMinId empties
     * it.
     */
    fun resetMinId(minId: String?) {
        if (TextUtils.isEmpty(minId)) return
        clearMinId()
        minIdString.append(minId)
    }

    fun clearMinId() {
        minIdString.setLength(0)
    }

    fun minId(): String {
        return minIdString.toString()
    }

    /**
     * @return 图标
     */
    private fun toImageSpan(type: String?): ImageSpan {

        // A null, empty or unknown type falls back to the tb icon. TM gets its own icon even
        // though it shares the TB layout.
        if (TextUtils.isEmpty(type)) {
            return tbImageSpan
        }

        if (type == Constant.SHOP_CHANEL_TB) {
            return tbImageSpan
        } else if (type == Constant.SHOP_CHANEL_TM) {
            return tmImageSpan
        } else if (type == Constant.SHOP_CHANEL_JD) {
            return jdImageSpan
        } else if (type == Constant.SHOP_CHANEL_PDD) {
            return pddImageSpan
        } else if (type == Constant.SHOP_CHANEL_VPH) {
            return vphImageSpan
        } else {
            return tbImageSpan
        }
    }

    /**
     * 热销图片id
     */
    fun toHotImgId(position: Int): Int {
        // -1 marks positions with no badge. onBindVH checks for it before calling
        // setImageResource.
        return when (position) {
            0 -> R.mipmap.hot_b_png
            1 -> R.mipmap.hot_c_png
            else -> -1
        }
    }

}
