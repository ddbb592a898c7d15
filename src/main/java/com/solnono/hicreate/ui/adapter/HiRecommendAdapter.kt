/*
 * Fills recommendation rows for items with an image, name, red-packet points, a selling price
 * split into integer and decimal parts, a struck-through market price, a subtitle, commission,
 * saving and sales count. The base quick adapter calls convert for each row with its item, so all
 * view updates happen there.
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
import com.solnono.hicreate.mvp.model.bean.HiTypeX
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.RemoveZeroUtil

class HiRecommendAdapter(layoutResId: Int, data: MutableList<HiTypeX>?) : BaseQuickAdapter<HiTypeX, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: HiTypeX) {
        logd("item"+" = " +item.name+"++ "+ item.selling_price+ "++ "+item.market_price+ "++ "+item.earn+ "++ "+item.buy_cheap+ "++ "+item.sale_num)
        // The load goes through the application context, so Glide ties it to the app's lifecycle
        // rather than to a screen's.
        Glide.with(mContext.getApplicationContext()).load(item.image).into(helper.getView<ImageView>(R.id.goodsImage))
        helper.setText(R.id.goodsName, "       "+item.name)
        helper.setText(R.id.goodsPoint,"+"+RemoveZeroUtil.totalRemoveZero(item.point)+"红包")

        // 红包价格处理
        val s = item.selling_price.toString()
        // sub stays empty when the price has no dot. If the price string were "12.50", sub would
        // be ".50". The integer part goes to tv_selling_price and the fraction, passed through
        // removeZero, goes to decimal_tv.
        var sub = ""
        if (s.contains(".")){
            sub = s.subSequence(s.indexOf("."), s.length).toString()
        }
        helper.setText(R.id.tv_selling_price,RemoveZeroUtil.getInteger("${item.selling_price}"))
        helper.setText(R.id.decimal_tv, RemoveZeroUtil.removeZero(sub))

        val tv_market_price = helper.getView<TextView>(R.id.tv_market_price)
        val textPaint = tv_market_price.getPaint()
        textPaint.setFlags(textPaint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)// 设置中划线
        tv_market_price.setText("¥"+item.market_price)

        if (item.subname == "") {
            (helper.getView<View>(R.id.subtitle_tv) as TextView).visibility = View.GONE
        } else {
            (helper.getView<View>(R.id.subtitle_tv) as TextView).visibility = View.GONE
            helper.setText(R.id.subtitle_tv, item.subname)
        }
        // Both earn and cheap_tv are filled from buy_cheap. The commission text strips zeros
        // first, while the cheap text uses the raw value.
        helper.setText(R.id.earn, mContext.getString(R.string.str_commission,RemoveZeroUtil.totalRemoveZero(item.buy_cheap)))
        helper.setText(R.id.cheap_tv, mContext.getString(R.string.cheap,item.buy_cheap))
        helper.setText(R.id.sales_num_tv,"销量"+item.sale_num)
    }

}
