/*
 * Binds one merchant's goods to item_order_shop rows. bindGoods in the companion fills the goods
 * fields, and onBindVH adds the red-packet line. The adapter only shows item.selectPoint as the
 * toggle's selected state; a tap reports the row's position to the OnCheckPointListener.
 * OrderShopItemKillAdapter reuses bindGoods on the same layout.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * Goods of one merchant on the confirm-order screen. A goods with red-packet points shows a
 * deduction toggle; the adapter does not flip selectPoint itself, the OnCheckPointListener does.
 */
class OrderShopAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderShopEntity, BaseViewHolder>(mContext) {

    private var checkPointListener: OnCheckPointListener? = null
    /**
     * The bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, draws the drawable with the bounds it already has.
     */
    private val drawable: Drawable? = context.resources.getDrawable(R.drawable.selector_order_point)?.apply {
        // Square bounds from the intrinsic height, as in the other order item adapters.
        setBounds(0, 0, intrinsicHeight, intrinsicHeight)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_shop, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        bindGoods(holder, item)
        holder?.getView<TextView>(R.id.tv_point)?.apply {
            // The line is hidden when isZero reports no points, but it is still fully bound, so a
            // reused row keeps no earlier state.
            visibility = if (AppUtils.isZero(item.point)) View.GONE else View.VISIBLE
            setCompoundDrawables(drawable, null, null, null)
            text = "红包抵扣 -¥" + AppUtils.formatToPrice(item.point)
            isSelected = item.selectPoint
            // The listener is set again on each bind so that it captures this row's position. With
            // no listener set, a tap does nothing.
            setOnClickListener { checkPointListener?.onCheckItem(position) }
        }
    }

    fun setOnCheckPointListener(listener: OnCheckPointListener) {
        checkPointListener = listener
    }

    interface OnCheckPointListener {
        fun onCheckItem(pos: Int)
    }

    companion object {
        /**
         * Image, name, spec, count and price of one goods row of item_order_shop.
         */
        fun bindGoods(holder: BaseViewHolder?, item: HcOrderRootBean.OrderShopEntity) {
            // With no holder or itemView there is nothing to bind, so the method returns early.
            val context = holder?.itemView?.context ?: return
            item.image?.let { url ->
                holder.getView<ImageView>(R.id.iv_image)?.let {
                    // The picture's corners are rounded by 4dp, converted to pixels with the row's
                    // own context.
                    GlideEngine.createGlideEngine().loadRoundImage(context, DensityUtil.dip2px(context, 4), url, it)
                }
            }
            // Clearing the picture when image is null keeps a reused row from showing the previous
            // goods.
            if (item.image == null) holder.getView<ImageView>(R.id.iv_image)?.setImageDrawable(null)
            holder.getView<TextView>(R.id.tv_name)?.text = item.name
            holder.getView<TextView>(R.id.tv_sku)?.apply {
                // INVISIBLE rather than GONE keeps the spec line's space in the layout when there
                // is no spec.
                visibility = if (item.sku_val.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                text = "规格:" + item.sku_val
            }
            holder.getView<TextView>(R.id.tv_num)?.text = "x" + item.num
            holder.getView<TextView>(R.id.tv_price)?.text = "¥" + AppUtils.formatToPrice(item.selling_price)
        }
    }
}
