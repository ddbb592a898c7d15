/*
 * Binds one GoodsBean into a paged list row: it loads the product image with Glide, then fills the
 * name, bonus points, a selling price split into integer and fractional parts, a struck-through
 * market price, and the commission, discount and sales texts. The fractional part is cut from the
 * selling price string here, and RemoveZeroUtil formats it along with the integer part and the
 * point values.
 */
package com.solnono.hicreate.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseQuickPageAdapter
import com.solnono.hicreate.mvp.model.bean.GoodsBean
import com.solnono.hicreate.utils.RemoveZeroUtil

class HiRecommendAdapter1(layoutResId: Int) : BaseQuickPageAdapter<GoodsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))
        helper.setText(R.id.goodsName, "       "+item.name)
        helper.setText(R.id.goodsPoint, "+" + RemoveZeroUtil.totalRemoveZero(item.point) + "红包")
        var decimalNum = ""
        var sellingPrice: String = item.selling_price.toString()
        if (sellingPrice.contains(".")) {
            // Takes everything from the dot to the end, so a selling price of "12.50" gives ".50";
            // with no dot, decimalNum stays empty.
            decimalNum = sellingPrice.subSequence(
                sellingPrice.indexOf("."),
                sellingPrice.length).toString()
        }
        helper.setText(R.id.tv_selling_price,RemoveZeroUtil.getInteger(item.selling_price.toString()))
        helper.setText(R.id.decimal_tv,RemoveZeroUtil.removeZero(decimalNum))
        val mMarketPrice = helper.getView<TextView>(R.id.tv_market_price)
        // The OR keeps the view's existing paint flags while adding the strike-through line.
        mMarketPrice.paint.flags = mMarketPrice.paint.flags or
            Paint.STRIKE_THRU_TEXT_FLAG // 中间横线
        mMarketPrice.text = "¥" + item.market_price

        // Both branches hide the subtitle; the else branch still writes subname into the hidden
        // view.
        if (item.subname == "") {
            helper.getView<TextView>(R.id.subtitle_tv).visibility =
                View.GONE
        } else {
            // 副标题暂不显示
            helper.getView<TextView>(R.id.subtitle_tv).visibility =
                View.GONE
            helper.setText(R.id.subtitle_tv, item.subname)
        }
        helper.setText(R.id.earn, mContext.getString(R.string.str_commission,RemoveZeroUtil.totalRemoveZero(item.buy_cheap)))
        helper.setText(R.id.cheap_tv, mContext.getString(R.string.cheap,item.buy_cheap))
        helper.setText(R.id.sales_num_tv, "销量" + item.sale_num)
    }

}
