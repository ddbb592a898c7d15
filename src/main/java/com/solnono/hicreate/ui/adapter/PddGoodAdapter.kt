package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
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
import com.solnono.hicreate.mvp.model.bean.PDDGoodsBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * PDD goods, in grid or linear rows, plus the list_id paging cursor of the PDD goods requests.
 */
class PddGoodAdapter(mContext: Context?) : BaseRecycleAdapter<PDDGoodsBean.PDDGoodEntity, BaseViewHolder>(mContext) {

    private var itemViewType = LINEAR_TYPE
    private val pddImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private val minIdString = StringBuffer()

    fun setItemViewType(itemViewType: Int) {
        this.itemViewType = itemViewType
    }

    override fun getItemViewType(position: Int): Int = itemViewType

    /**
     * A null or empty id is ignored, so the previous cursor stays until clearMinId.
     */
    fun resetMinId(minId: String?) {
        if (TextUtils.isEmpty(minId)) return
        clearMinId()
        minIdString.append(minId)
    }

    fun clearMinId() {
        minIdString.setLength(0)
    }

    fun minId(): String = minIdString.toString()

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (GRID_TYPE == viewType) ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tb_recommend, parent, false))
        else BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tb_recommend_vel, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        holder ?: return
        // The grid and linear layouts hold the same views under different ids.
        val ids = if (GRID_TYPE == getItemViewType(position)) GRID_IDS else LINEAR_IDS
        val item = getItem(position)
        val title = SpannableString("icon ${item.title}")
        // The span draws the PDD logo over the four-character "icon" placeholder.
        title.setSpan(pddImageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(ids[0])?.text = title
        val imageView = holder.getView<ImageView>(ids[1])
        item.pict_url?.let { url ->
            imageView?.let { GlideEngine.createGlideEngine().loadRoundImage(context, DensityUtil.dip2px(context, 5), url, it) }
        }
        holder.getView<TextView>(ids[2])?.text = item.mall_name
        holder.getView<TextView>(ids[3])?.apply {
            // Both branches set visibility, so a recycled row never keeps another row's coupon.
            visibility = if (AppUtils.isZero(item.coupon_amount)) View.GONE else View.VISIBLE
            text = "${item.coupon_amount}元券"
        }
        holder.getView<TextView>(ids[4])?.text = "返现¥${AppUtils.formatToPrice(item.buy_return_commission)}"
        val price = AppUtils.formatToPrice(item.buy_price)
        val span = SpannableString("¥$price")
        // Only the digits before the decimal point are enlarged, leaving "¥" at the view's size.
        span.setSpan(AbsoluteSizeSpan(16, true), 1, AppUtils.priceToIndex(price), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        holder.getView<TextView>(ids[5])?.text = span
        holder.getView<TextView>(ids[6])?.apply {
            text = "¥${AppUtils.formatToPrice(item.market_price)}"
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        holder.getView<TextView>(ids[7])?.text = "销量${item.sales_tip}"
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            // Square image of half of (window width minus 30dp), as in the other goods grids.
            val width = (DensityUtil.getWindowWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 30)) / 2
            itemView.findViewById<ImageView>(R.id.iv_icon).layoutParams = LinearLayout.LayoutParams(width, width)
        }
    }

    companion object {
        //linearLayoutManager布局
        val LINEAR_TYPE = 1

        //gridLayoutManager 布局
        val GRID_TYPE = 2

        // name, image, mall, coupon, rebate, price, old price, sales
        private val GRID_IDS = intArrayOf(R.id.tv_name, R.id.iv_icon, R.id.tv_mall_name, R.id.tv_juan,
                R.id.tv_return, R.id.tv_price, R.id.tv_money, R.id.tv_number)
        private val LINEAR_IDS = intArrayOf(R.id.tv_name_style, R.id.iv_icon_style, R.id.tv_mall_name_style, R.id.tv_juan_style,
                R.id.tv_return_style, R.id.tv_price_style, R.id.tv_money_style, R.id.tv_number_style)
    }
}
