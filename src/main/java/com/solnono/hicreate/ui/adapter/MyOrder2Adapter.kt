/*
 * Binds the goods lines of one order, showing image, name, price, spec text and quantity. The
 * owning adapter calls resetShopType before attaching this adapter, and that shop type together
 * with each line's own type decides which price appears.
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
import com.solnono.hicreate.mvp.model.bean.MyOrderGoodslist

class MyOrder2Adapter constructor(layoutResId: Int, data: List<MyOrderGoodslist>?) :
    BaseQuickAdapter<MyOrderGoodslist, BaseViewHolder>(layoutResId, data) {

    /**
     * Stays 1 unless resetShopType is called, and applies to every row bound after the call.
     */
    private var shopType: Int = 1

    public fun resetShopType(type : Int){
        shopType = type
    }

    override fun convert(helper: BaseViewHolder, item: MyOrderGoodslist) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.iv_icon))
        helper.setText(R.id.tv_title, item.name)
        val stringSpied =
            if (2 == shopType || 3 == shopType || "2" == item.type || "3" == item.type) {
                SpannableString("价值:¥" + AppUtils.formatToPrice(item.market_price))
            } else {
                SpannableString("¥" + AppUtils.formatToPrice(item.selling_price))
            }

        // An empty value or the literal text "null" clears the field, so a recycled row never
        // keeps the previous line's spec.
        if(!TextUtils.isEmpty(item.sku_val)&& "null" != item.sku_val){
            helper.getView<TextView>(R.id.tv_guige)?.text = "规格:" + item.sku_val
        }else{
            helper.getView<TextView>(R.id.tv_guige)?.text =""
        }

        helper.setText(R.id.tv_nums, "X" +item.num)

        helper.getView<TextView>(R.id.tv_selling_price)?.text = stringSpied


    }
}
