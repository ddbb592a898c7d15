/*
 * Binds member goods into a paged recycler list. onCreateVH inflates item_convert_travel, and
 * onBindVH fills it from the item at position with a rounded image, labelled brand, name and
 * merchant, optional pronoun text, a shipping fee and a market value. Both prices pass through
 * AppUtils.formatToPrice before being wrapped in their labels.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.MemberEntity
import com.solnono.hicreate.utils.GlideEngine

class TravelConvertAdapter(mContext: Context?) : BaseRecyclePagerAdapter<MemberEntity, BaseViewHolder>(mContext) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_convert_travel, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)

        val ivCell = holder?.getView<ImageView>(R.id.iv_cell)
        // Corner radius of 5 dp in pixels; the image load is skipped when either the image or the
        // view is null.
        val radius = AppUtils.dp2Px(context, 5)
        val image = item.image
        if (image != null && ivCell != null) {
            GlideEngine.createGlideEngine().loadRoundImage(context, radius, image, ivCell)
        }
        val tvBand = holder?.getView<TextView>(R.id.tv_brand)
        tvBand?.text = "品牌:${item.brand_name}"

        val tvName = holder?.getView<TextView>(R.id.tv_name)
        tvName?.text = "名称:${item.name}"

        val tvSkil = holder?.getView<TextView>(R.id.tv_pronoun)
        val pronoun = item.pronoun
        // A null or empty pronoun hides the view with INVISIBLE rather than GONE, so it keeps its
        // space and the row layout does not shift.
        if (TextUtils.isEmpty(pronoun)) {
            tvSkil?.visibility = View.INVISIBLE
        } else {
            tvSkil?.visibility = View.VISIBLE
            tvSkil?.text = pronoun
        }


        val tvMall = holder?.getView<TextView>(R.id.tv_mall)
        tvMall?.text = "商家:${item?.mall_name}"

        val tvShip = holder?.getView<TextView>(R.id.tv_shipping)
        // Shipping label built from mail_price.
        tvShip?.text = "运费${AppUtils.formatToPrice(item.mail_price)}元"

        val tvValue = holder?.getView<TextView>(R.id.tv_value)
        // Value label built from market_price.
        val s = AppUtils.formatToPrice(item.market_price)
        tvValue?.text = "价值:${s}元"

    }
}
