/*
 * Binds exchangeable goods into a paged recycler list. onCreateVH inflates item_exchange_travel,
 * and onBindVH fills each row with a rounded image, labelled brand, name and merchant, and
 * optional pronoun text. The item's point amount, formatted once, feeds three separate labels:
 * value, red-packet use and free exchange.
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
import com.solnono.hicreate.mvp.model.bean.ConvertRootBean
import com.solnono.hicreate.utils.GlideEngine

class TravelExchangeAdapter(mContext: Context?) : BaseRecyclePagerAdapter<ConvertRootBean.ConvertEntity, BaseViewHolder>(mContext) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_exchange_travel, parent, false)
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
        // A null or empty pronoun makes the view INVISIBLE, not GONE, so the row keeps its layout.
        if (TextUtils.isEmpty(pronoun)) {
            tvSkil?.visibility = View.INVISIBLE
        } else {
            tvSkil?.visibility = View.VISIBLE
            tvSkil?.text = pronoun
        }

        val tvMall = holder?.getView<TextView>(R.id.tv_mall)
        tvMall?.text = "商家:${item.mall_name}"

        val tvValue = holder?.getView<TextView>(R.id.tv_value)
        val tvRedPackage = holder?.getView<TextView>(R.id.tv_redpackage)
        val tvFreeConvert = holder?.getView<TextView>(R.id.tv_price)
        // Formatted once and reused, so the value, red-packet and free-exchange labels always show
        // the same amount.
        val s = AppUtils.formatToPrice(item.point)
        tvValue?.text = "价值:${s}元"
        tvRedPackage?.text = "使用红包${s}元"
        tvFreeConvert?.text = "${s}元红包免费兑换"

    }
}
