/*
 * Fills the rows of a flash-sale list, each with a rounded picture, name, brand, a struck-through
 * value and a price line whose amount is enlarged and bold. Depending on the sold percentage in
 * bar, a row shows either a SaleProgressView or a button. onCreateVH inflates the row and
 * configures the progress view once. onBindVH then fills every field from getItem(position),
 * setting both sides of each visibility and selection toggle so reused rows are fully reset.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.KillListBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.SaleProgressView

class KillShopAdapter(mContext: Context?) : BaseRecyclePagerAdapter<KillListBean.KillListEntity, BaseViewHolder>(mContext) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_shop_kill, parent, false)
        view.findViewById<SaleProgressView>(R.id.spv).apply {
            // Set once when the view is created, so every row bound into this view keeps this
            // setting.
            setEditText(false)
        }
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val data = getItem(position)
        // Six dp is converted to pixels for the corner radius of the rounded picture.
        val roundRadius: Int = DensityUtil.dip2px(context, 6)
        val ivIcon = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        data.image?.let { image ->
            ivIcon?.let { GlideEngine.createGlideEngine().loadRoundImage(context, roundRadius, image, it) }
        }
        // Without a picture, the old drawable is cleared so a recycled row shows nothing stale.
        if (data.image == null) ivIcon?.setImageDrawable(null)
        holder?.getView<TextView>(R.id.tv_name)?.text = data.subname
        holder?.getView<TextView>(R.id.tv_brand)?.text = data.brand_name
        holder?.getView<TextView>(R.id.tv_money)?.text = "价值¥${data.market_price}"
        holder?.getView<TextView>(R.id.tv_money)?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        // The prefix before the currency sign is four characters (three plus a space), so spans
        // from index 4 cover the sign and the formatted price. Changing the prefix means changing
        // both 4s below.
        val price = SpannableString("秒杀价 ¥${AppUtils.formatToPrice(data.selling_price)}")
        val sizestar = AbsoluteSizeSpan(16, true)
        price.setSpan(sizestar, 4, price.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val boldSpan = StyleSpan(Typeface.BOLD)
        price.setSpan(boldSpan, 4, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder?.getView<TextView>(R.id.tv_price)?.text = price
        val tvProgressBar = holder?.getView<SaleProgressView>(R.id.spv)
        val btnKill = holder?.getView<View>(R.id.btn_kill)
        val barText = holder?.getView<TextView>(R.id.tv_bar)
        // Only exactly 100 takes the sold-out branch; any other value, including one above 100,
        // shows the progress view.
        if (data.bar == 100) {
            btnKill?.visibility = View.VISIBLE
            tvProgressBar?.visibility = View.GONE
            barText?.text = "已抢完"
            barText?.isSelected = false
        } else {
            btnKill?.visibility = View.GONE
            tvProgressBar?.visibility = View.VISIBLE
            barText?.text = "马上抢"
            barText?.isSelected = true
            // With a total of 100, the current count equals the percentage; for example, bar 37
            // draws 37 of 100.
            tvProgressBar?.setTotalAndCurrentCount(100, data.bar, 0)
        }
        holder?.getView<TextView>(R.id.tv_percent)?.text = "已抢${data.bar}%"
    }

}
