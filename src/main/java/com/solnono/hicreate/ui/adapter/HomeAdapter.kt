/*
 * Binds HomeGoods into product rows whose layout depends on a type string given at construction.
 * With the default empty type, each row is forced to a quarter of the screen width. The "shophome"
 * and "sale" types add a sales count. Every type shows the image, name, selling price and
 * struck-through market price.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseQuickPageAdapter
import com.solnono.hicreate.mvp.model.bean.HomeGoods

class HomeAdapter : BaseQuickPageAdapter<HomeGoods, BaseViewHolder> {
    /**
     * Stays empty when the two-argument constructor is used, which selects the fixed-width layout.
     */
    private var type: String = ""
    /**
     * Fetched lazily on the first bind and reused for later rows.
     */
    var wm: WindowManager? = null

    constructor(layoutResId: Int, data: List<HomeGoods>?) : super(layoutResId, data)
    constructor(layoutResId: Int, data: List<HomeGoods>?, type: String) : super(layoutResId, data) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: HomeGoods) {
        if ("" == type) {
            val mLinearLayout = helper.getView<LinearLayout>(R.id.item)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (wm == null) {
                wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            // Subtracts 50 px before dividing by four, so a screen 1080 px wide gives (1080 - 50)
            // / 4 = 257 px per item, with the 10 px margins on each side set below.
            val width = (wm?.defaultDisplay?.width!! - 50) / 4 // 屏幕宽度的1/4
            layoutParams.leftMargin = 10
            layoutParams.rightMargin = 10
            layoutParams.width = width
            mLinearLayout.layoutParams = layoutParams
        }
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))
        helper.setText(R.id.goodsName, item.name)
        helper.setText(R.id.tv_selling_price,"¥" + item.selling_price)
        helper.setText(R.id.tv_market_price, "¥" + item.market_price)
        val mMarketPrice = helper.getView(R.id.tv_market_price) as TextView
        mMarketPrice.paint.flags = mMarketPrice.paint.flags or
            Paint.STRIKE_THRU_TEXT_FLAG // 中间横线
        if ("shophome" == type) {
            // A null sale_num is shown as 0 instead of the text null.
            if (item.sale_num == null) {
                helper.setText(R.id.tv_mouth_sale, "销量" + "0")
            } else {
                helper.setText(R.id.tv_mouth_sale, "销量" + item.sale_num)
            }
        } else if ("sale" == type) {
            if (item.sale_num == null) {
                helper.setText(R.id.tv_mouth_sale, "销量" + "0")
            } else {
                helper.setText(R.id.tv_mouth_sale, "销量" + item.sale_num)
            }
        }
    }

}
