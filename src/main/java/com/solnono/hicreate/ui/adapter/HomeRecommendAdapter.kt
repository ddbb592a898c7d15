/*
 * Binds HomeGood items into recommendation rows. A leading bracketed tag in the name is measured
 * so that SpannableStringUtil can style its range. Prices are split at the dot into integer and
 * decimal parts, RemoveZeroUtil formats the points and the commission, and the market price is
 * struck through.
 */
package com.solnono.hicreate.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HomeGood
import com.solnono.hicreate.utils.RemoveZeroUtil
import com.solnono.hicreate.utils.SpannableStringUtil

class HomeRecommendAdapter(layoutResId: Int, data: List<HomeGood>?) :
    BaseQuickAdapter<HomeGood, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeGood) {
        Glide.with(mContext.applicationContext).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))

        // goodsDesc ends up as the bracketed prefix or as an empty string; only its length is
        // used, as the end of the range passed below.
        var goodsDesc = item.name
        if (goodsDesc.startsWith("【")) {
            if (goodsDesc.contains("】")) {
                // A name like "【A】Tea" gives "【A】", length 3; a name without an opening bracket at
                // the start, or without a closing one, gives an empty string and a range from 0 to
                // 0.
                goodsDesc = item.name.substring(0, item.name.indexOf("】") + 1)
            } else {
                goodsDesc = ""
            }
        } else {
            goodsDesc = ""
        }
        helper.setText(
            R.id.goodsName,
            "       " +
                    SpannableStringUtil.getRichTextMainOrigin(
                        mContext,
                        item.name, 0,
                        goodsDesc.length
                    )
        )



        if (item.subname.equals("")) {
            helper.getView<View>(R.id.subtitle_tv).visibility = View.GONE
        } else {
            // 副标题暂不显示
            helper.getView<View>(R.id.subtitle_tv).visibility = View.GONE
            helper.setText(R.id.subtitle_tv, item.subname)
        }
        helper.setText(R.id.goodsPoint, "+" + RemoveZeroUtil.totalRemoveZero(item.point) + "红包")

        var decimalNum = ""
        var sellingPrice: String = item.selling_price
        // A price of "9.90" yields ".90"; a price without a dot leaves decimalNum empty.
        if (sellingPrice.contains(".")) {
            decimalNum = sellingPrice.subSequence(
                sellingPrice.indexOf("."),
                sellingPrice.length).toString()
        }
        helper.setText(R.id.tv_selling_price,RemoveZeroUtil.getInteger(item.selling_price.toString()))
        helper.setText(R.id.decimal_tv,RemoveZeroUtil.removeZero(decimalNum))
        helper.setText(R.id.tv_market_price, "¥" + item.market_price)
        (helper.getView(R.id.tv_market_price) as TextView).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG } // 中间横线
        helper.setText(R.id.earn, mContext.getString(R.string.str_commission,RemoveZeroUtil.totalRemoveZero(item.buy_cheap)))
        helper.setText(R.id.cheap_tv, mContext.getString(R.string.cheap,item.buy_cheap))
        helper.setText(R.id.sales_num_tv, "销量" + item.sale_num)
    }
}
