/*
 * Binds product cards into rows: a rounded image, title, coupon badge, return commission,
 * struck-through original price, final price with an enlarged integer part, sales count, and a
 * rank badge for the first three rows. A buy button on each row opens GoodsDetailActivity with the
 * item's type and goods_id as extras. The adapter also holds a min-id string that callers set with
 * resetMinId, read with minId and reset with clearMinId.
 */
package com.solnono.hicreate.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.TBRecommendEntity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class LootingAdapter(mContext: Context?) :
    BaseRecyclePagerAdapter<TBRecommendEntity, BaseViewHolder>(mContext) {

    /**
     * Kept across data resets; only resetMinId and clearMinId change it.
     */
    private val minIdString = StringBuffer()

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_looting, parent, false)
        return BaseViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

        getItem(position).apply {

            // The 6dp corner radius is converted to pixels for the rounded image load.
            val corners = DensityUtil.dip2px(context, 6)

            val iconView = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
            val itempic = this.itempic
            // The image load is skipped when the item has no picture URL or the row has no icon
            // view.
            if (itempic != null && iconView != null) {
                GlideEngine.createGlideEngine().loadRoundImage(
                    context,
                    corners,
                    itempic,
                    iconView
                )
            }

            holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = this.itemtitle

            // Visibility is set in both branches so that a recycled row does not keep the coupon
            // badge state of its previous item.
            if (AppUtils.isZero(this.couponmoney)) {
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.GONE
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.visibility = View.VISIBLE
                holder?.itemView?.findViewById<TextView>(R.id.tv_juan)?.text =
                    this.couponmoney.toString() + "元券"
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_return)?.text =
                "返¥" + AppUtils.formatPrice(this.buy_return_commission.toString())
            holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.text = "¥" + this.itemprice
            // Combining the flags with OR keeps the other paint flags, and rebinding the same row
            // does not change the result.
            holder?.itemView?.findViewById<TextView>(R.id.tv_money)?.apply { paintFlags =
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

            // Enlarge the integer part of the final price
            val split = "¥" + AppUtils.formatPrice(this.itemendprice)
            val spannableString = SpannableString(split)
            // The span covers the text from index 1 (just after ¥) up to the dot, so for ¥12.90
            // the characters "12" are drawn at 16dp. This relies on formatPrice producing a dot.
            spannableString.setSpan(
                AbsoluteSizeSpan(16, true),
                1,
                split.indexOf(".").toInt(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            holder?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = spannableString

            holder?.itemView?.findViewById<TextView>(R.id.tv_number)?.text =
                "热卖" + this.itemsale + ""

            // The listener is replaced on every bind so that it captures the item currently shown
            // in this row.
            holder?.itemView?.findViewById<TextView>(R.id.tv_buy)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        val intent = Intent(context, GoodsDetailActivity::class.java)
                        intent.putExtra("type", this@apply?.type.toString())
                        intent.putExtra("id", this@apply?.goods_id)
                        context.startActivity(intent)
                    }
                })


            // Rows 0 to 2 show the badge; the others hide it, which resets recycled rows.
            holder?.itemView?.findViewById<ImageView>(R.id.iv_hot)?.visibility =
                if (position <= 2) View.VISIBLE else View.GONE
            holder?.itemView?.findViewById<ImageView>(R.id.iv_hot)?.apply {
                // -1 means no badge resource exists, so the previous image is left unchanged.
                if (-1 != toHotImgId(position)) {
                    setImageResource(toHotImgId(position))
                }
            }
        }
    }

    fun resetMinId(minId: String?) {

        // An empty or null id is ignored and the old value is kept; only clearMinId empties it.
        if (TextUtils.isEmpty(minId)) return

        clearMinId()
        minIdString.append(minId)
    }


    fun clearMinId() {
        minIdString.setLength(0)
    }

    fun minId(): String {
        return minIdString.toString()
    }


    // Rank badge for the top three items, -1 for the rest
    fun toHotImgId(position: Int): Int {
        return when (position) {
            0 -> R.mipmap.hot_a_png
            1 -> R.mipmap.hot_b_png
            2 -> R.mipmap.hot_c_png
            else -> -1
        }
    }
}
