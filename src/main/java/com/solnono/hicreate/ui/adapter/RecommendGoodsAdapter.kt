/*
 * Binds a list of SanFangListX goods to rows of an AdapterView through BaseAdapter. getView
 * inflates item_shop_type_double and caches its child views in a ViewHolder stored as the row's
 * tag. prependList adds items to dataList, which getView, getItem and getCount all read by
 * position. Each bound title starts with a platform icon that toBitmap picks from the adapter-wide
 * type, so a setPlatFormType call changes only rows bound after it. Prices, commission, coupon and
 * volume come from the item, with fallbacks for empty or zero commission and coupon.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.SanFangListX
import com.xuexiang.xui.utils.ResUtils

import java.util.LinkedList

class RecommendGoodsAdapter(val context: Context?) : BaseAdapter() {
    /**
     * Backing list in display order. If an entry is null, getView returns the row without binding
     * it, so a recycled row keeps its old content.
     */
    internal var dataList: MutableList<SanFangListX?>

    init {
        dataList = LinkedList<SanFangListX?>()
    }

    /**
     * Platform code read by toBitmap. Until setPlatFormType is called, the default "3" selects
     * icon_tao.
     */
    private var type = "3"
    fun setPlatFormType(platFormType: String) {
        type = platFormType
    }

    /**
     * Adds the given items after the existing ones and sends no change notification itself.
     */
    fun prependList(dataList: List<SanFangListX?>) {
        this.dataList.addAll(dataList)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        var holder: ViewHolder?
        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_type_double, parent, false)
            holder = ViewHolder()
            holder!!.ivGoods = view.findViewById(R.id.im)
            holder!!.tvGoodsName = view.findViewById(R.id.tv_title)
            holder!!.tvGoodsPrice = view.findViewById(R.id.tv_money)
            holder!!.tvGoodsCouponPrice = view.findViewById(R.id.tv_money_old)
            holder!!.tvGoodsItemCoupon = view.findViewById(R.id.tv_coupon)
            holder!!.tvShareCommission = view.findViewById(R.id.btn)
            holder!!.tvGoodsItemVolume = view.findViewById(R.id.tv_yue_sale)
            holder!!.shop_name_tv = view.findViewById(R.id.shop_name_tv)
            view.setTag(holder)
        } else {
            view = convertView
            // A recycled row carries the ViewHolder that the branch above stored as its tag.
            holder = convertView.tag as ViewHolder
        }
        val item = dataList[position]
        if (item != null) {
            Glide.with(context!!) //
                    .load(item.image) //
                    .into(holder!!.ivGoods!!)
            // A bitmap is decoded from resources for every bound row, based on the type current at
            // bind time.
            var bitmap = toBitmap()
            val span: ImageSpan = ImageSpan(context, bitmap)
            val spannableString = SpannableString("icon")
            // The span covers indices 0 to 4, the whole four-character "icon" placeholder, so the
            // bitmap is drawn in place of that text.
            spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder!!.tvGoodsName?.setText(spannableString)
            // append keeps the existing spanned text and adds the name after the icon.
            holder!!.tvGoodsName?.append(item.name)
            val priceStr: String? = context.getString(R.string.coupon_price, AppUtils.formatPrice(item.buy_price))
            val built: SpannableString = SpannableString(priceStr)
            // Enlarges the price 1.6 times from index 1 to the end, so only the first character
            // keeps normal size. For example, in a 7-character string, characters 1 through 6 are
            // enlarged.
            built.setSpan(RelativeSizeSpan(1.6f), 1, built.length, 0)
            holder!!.tvGoodsPrice?.setText(built)
            holder!!.tvGoodsCouponPrice?.setText("¥" + item.price)
            val paint: TextPaint? = holder!!.tvGoodsCouponPrice?.getPaint()
            // setFlags replaces all paint flags with strike-through plus antialiasing, which
            // crosses out the original price.
            paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            val commission = item.buy_commission
            var commissionStr: String? = null
            // A null, empty or exactly "0" commission is shown as "0.01". Any other string, such
            // as "0.00", passes through unchanged.
            if (TextUtils.isEmpty(commission)
                    || (null != commission && commission == "0")) {
                commissionStr = "0.01"
            } else {
                commissionStr = commission
            }
            val str_commission: String? = context.getString(R.string.str_commission, commissionStr)
            holder!!.tvShareCommission?.setText(str_commission)
            val coupon = item.coupon_amount
            // The same empty-or-"0" test hides the coupon badge. The else branch makes it VISIBLE
            // again because a recycled row may have hidden it.
            if (TextUtils.isEmpty(coupon)
                    || (null != coupon && coupon == "0")) {
                holder!!.tvGoodsItemCoupon?.setVisibility(View.GONE)
            } else {
                holder!!.tvGoodsItemCoupon?.setVisibility(View.VISIBLE)
                val couponStr: String? = context.getString(R.string.str_coupon, coupon)
                holder!!.tvGoodsItemCoupon?.setText(couponStr)
            }
            val volume = item.volume
            // The label is 销量 followed by the volume value.
            val sale = "销量" + volume
            holder!!.tvGoodsItemVolume?.setText(sale)
            holder!!.shop_name_tv?.setText(item.mall_name)
            holder!!.tvPlatForm?.setVisibility(View.GONE)
        }
        return view
    }

    inner class ViewHolder {
        var rootView: View? = null
        var ivGoods: ImageView? = null
        var tvGoodsName: TextView? = null
        var tvGoodsPrice: TextView? = null
        var tvGoodsCouponPrice: TextView? = null
        var tvShareCommission: TextView? = null
        var tvGoodsItemCoupon: TextView? = null
        var tvGoodsItemVolume: TextView? = null
        var shop_name_tv: TextView? = null
        var tvPlatForm: TextView? = null
    }

    /**
     * Maps the type to an icon: "1" gives icon_pin, "2" icon_jd, "3" icon_tao, and any other value
     * icon_taobao.
     */
    fun toBitmap(): Bitmap {
        var bitmap: Bitmap
        when (type) {
            "1" -> bitmap = BitmapFactory.decodeResource(ResUtils.getResources(), R.mipmap.icon_pin)
            "2" -> bitmap = BitmapFactory.decodeResource(ResUtils.getResources(), R.mipmap.icon_jd)
            "3" -> bitmap = BitmapFactory.decodeResource(ResUtils.getResources(), R.mipmap.icon_tao)
            else -> bitmap = BitmapFactory.decodeResource(ResUtils.getResources(), R.mipmap.icon_taobao)
        }
        return bitmap
    }

    override fun getItem(position: Int): SanFangListX? {
        return dataList[position]
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * Ids are just positions, so an item's id changes when earlier items are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
