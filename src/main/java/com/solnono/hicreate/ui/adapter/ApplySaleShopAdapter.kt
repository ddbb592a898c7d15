/*
 * Binds the product entries of an apply-sale list to rows: a Glide-loaded image, the name, a spec
 * line, the quantity and a price whose source field depends on shopType. shopType starts at 1 and
 * changes only through resetShopType, so rows bound before a change keep their old price text
 * until they are rebound.
 */
package com.solnono.hicreate.ui.adapter

import android.text.SpannableString
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ApplySaleBean

class ApplySaleShopAdapter(layoutResId: Int) :
    BaseQuickAdapter<ApplySaleBean.ApplyShopEntity, BaseViewHolder>(layoutResId) {

    /**
     * Chooses the price shown. A value of 2 or 3 shows market_price with the 价值 prefix, and any
     * other value shows selling_price.
     */
    private var shopType = 1

    fun resetShopType(type: Int) {
        shopType = type
    }

    override fun convert(helper: BaseViewHolder, item: ApplySaleBean.ApplyShopEntity) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.iv_icon))
        helper.setText(R.id.tv_title, item.name)

        val tvGuige = helper.getView<TextView>(R.id.tv_guige)
        // An empty sku_val, or the literal string "null", gives an empty spec line; any other
        // value gets the 规格: prefix.
        tvGuige?.text = if (TextUtils.isEmpty(item.sku_val) || "null".equals(item.sku_val)) "" else "规格:" + item.sku_val
        // The quantity shows as X followed by num, so a num of 2 reads X2.
        helper.setText(R.id.tv_number, "X" + item.num)
        val sellingPrice = if (2 == shopType || 3 == shopType)
            SpannableString("价值:¥" + AppUtils.formatToPrice(item.market_price))
        else SpannableString("¥" + AppUtils.formatToPrice(item.selling_price))
        helper.getView<TextView>(R.id.tv_selling_price)?.text = sellingPrice
    }
}
