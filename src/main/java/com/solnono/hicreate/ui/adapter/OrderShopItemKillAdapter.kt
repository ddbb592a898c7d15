/*
 * Reuses item_order_shop and OrderShopAdapter.bindGoods for flash-sale goods, leaving out the
 * red-packet deduction line.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean

/**
 * Goods of one merchant on the flash-sale confirm-order screen; no red-packet deduction there.
 */
class OrderShopItemKillAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderShopEntity, BaseViewHolder>(mContext) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_shop, parent, false)
        // Hiding tv_point once, when the view is inflated, is enough because onBindVH never
        // touches it, so recycled rows stay without the deduction line.
        view.findViewById<TextView>(R.id.tv_point).visibility = View.GONE
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        // bindGoods sets every goods view and clears a missing picture, so this adapter needs no
        // bind logic of its own.
        OrderShopAdapter.bindGoods(holder, getItem(position))
    }
}
