/*
 * Renders a row of dated prices for a tour. For each date-price entity it shows the month and
 * weekday as returned by the AppUtils formatters, the number field as stored, and the adult price
 * behind a ¥ sign.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismRootBean

class TourismDayAdapter(context: Context) : BaseRecycleAdapter<TourismRootBean.DatePriceEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_tourism_day, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val t = getItem(position)
        val tv_month = holder?.getView<TextView>(R.id.tv_month)
        tv_month?.text = AppUtils.formatMonthText(t?.month)

        val tv_number = holder?.getView<TextView>(R.id.tv_number)
        tv_number?.text = t?.number

        val tv_week = holder?.getView<TextView>(R.id.tv_week)
        tv_week?.text = AppUtils.formatWeekText(t?.week)

        val tv_price = holder?.getView<TextView>(R.id.tv_price)
        tv_price?.text = "¥${t?.adult_price}"
    }

}
