/*
 * Shows a brand's products as grid cells. Each TBRecommendEntity fills a rounded image, an
 * optional coupon label, the return amount, the final price, the title and a struck-through
 * original price. The nested ViewHolder fixes the image size once, when the cell is created, so
 * binding only fills in content. resetData replaces the whole list, and BrandShopGroupAdapter
 * refills one instance per group through it before attaching that instance to its grid.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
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
import com.solnono.hicreate.mvp.model.bean.TBRecommendEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class BrandItemShopAdapter(mContext: Context) :
    BaseRecycleAdapter<TBRecommendEntity, BaseViewHolder>(mContext) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = LayoutInflater.from(context).inflate(R.layout.item_brand_shop, parent, false)

        return ViewHolder(holder)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

        val item = mList[position]

        val round = AppUtils.dp2Px(context, 6)
        val itemImageView = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        var picUrl = item.itempic
        if (picUrl != null && itemImageView != null) {
            GlideEngine.createGlideEngine().loadRoundImage(context, round, picUrl, itemImageView)
        }

        // The coupon label is hidden when AppUtils.isZero reports no coupon. Both branches set
        // visibility explicitly because a recycled cell may still carry the other state.
        if (AppUtils.isZero(item.couponmoney)) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text =
                item.couponmoney + "元券"
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text =
            "返¥" + AppUtils.formatToPrice(item.buy_return_commission.toString())

        holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text =
            "¥" + AppUtils.formatToPrice(item.itemendprice)

        holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = item.itemtitle

        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text =
            "¥" + AppUtils.formatToPrice(item.itemprice)
        // OR-ing in the strike-through flag keeps it set on every rebind, rather than toggling it
        // off on a recycled cell.
        holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.apply { paintFlags =
            paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

    }

    /**
     * The list is emptied first, so a null or empty argument leaves the adapter with no items, and
     * no change notification is sent here.
     */
    override fun resetData(list: MutableList<TBRecommendEntity>?) {
        mList.clear()

        if (!list.isNullOrEmpty())
            mList.addAll(list)

    }

    class ViewHolder(view: View?) : BaseViewHolder(view) {
        init {

            var windowWidth = DensityUtil.getWindowWidth(MyApplication.context)

            // three items per row; image height keeps a 116:110 ratio to its width
            val width = ((windowWidth - AppUtils.dp2Px(MyApplication.context, 32)) / 3.0).toInt()
            // Example: a 1080 px window with 32 dp converting to 96 px gives a width of (1080 -
            // 96) / 3 = 328 and a height of 328 * 116 / 110 = 345 after integer division.
            val height = width * 116 / 110
            val layoutParams = LinearLayout.LayoutParams(width, height)
            itemView.findViewById<ImageView>(R.id.iv_icon).layoutParams = layoutParams
        }
    }
}
