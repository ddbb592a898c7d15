/*
 * Binds a selected item's image, name, chosen spec and count into its row, and shows one of two
 * prices depending on dateils_type.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteX

class SelectEvelauteAdapter(layoutResId:Int, data:MutableList<SelectEvelauteX>?):BaseQuickAdapter<SelectEvelauteX,BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: SelectEvelauteX) {
        // Clicks on tv_select_style are delivered through the base adapter's child-click listener,
        // not handled here.
        helper.addOnClickListener(R.id.tv_select_style)
        var mRequest = Glide.with(mContext.getApplicationContext()).load(item.image)
        mRequest.into(helper.getView<ImageView>(R.id.im_bankimage))
        helper.setText(R.id.tv_cardname,item.name)
        helper.setText(R.id.tv_make_style,item.sku_val)
        helper.setText(R.id.tv_card_number,"x"+item.num)
        // A dateils_type of 1 shows the selling price as is. Any other value shows the market
        // price formatted by AppUtils.formatToPrice after the "价值:" label.
        if(1==item.dateils_type){
            helper.setText(R.id.tv_card_price,"¥"+item.selling_price)
        }else{
            helper.setText(R.id.tv_card_price,"价值:"+"¥"+AppUtils.formatToPrice(item.market_price))
        }
    }
}
