/*
 * Renders one account change per row: a signed amount coloured by direction, a label whose
 * trailing amount is coloured the same way, and the creation time. The act field decides the sign
 * and both colours, and it is checked separately at each use.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.FriendRootBean

class BuddyMineAdapter(mContext: Context?) :
    BaseRecyclePagerAdapter<FriendRootBean.FriendEntity, BaseViewHolder>(mContext) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        val holder = LayoutInflater.from(context).inflate(R.layout.item_buddy, parent, false)

        return BaseViewHolder(holder)

    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

        var item = getItem(position)

        var tvToday = holder?.getView<TextView>(R.id.tv_today)
        // act "1" means an increase, anything else a decrease
        var numberWithSymbol = if ("1" == item.act) {
            "+" + item.number
        } else {
            "-" + item.number
        }
        // The amount text uses price_color for increases and color_FFBEBEBE for every other act
        // value.
        var colorInt = if ("1" == item.act) {
            context.resources.getColor(R.color.price_color)
        } else {
            context.resources.getColor(R.color.color_FFBEBEBE)
        }

        tvToday?.text = numberWithSymbol
        tvToday?.setTextColor(colorInt)

        var tvTime = holder?.getView<TextView>(R.id.tv_time)
        var priceSpan =
            ForegroundColorSpan(context.resources.getColor(R.color.price_color))
        var darkSpan = ForegroundColorSpan(context.resources.getColor(R.color._3))
        // The span covers only the appended signed amount. For type_text "Reward" and "+5" the
        // text is "Reward+5" (length 8), so the span runs from 6 to 8.
        var typeText = SpannableString(item.type_text + numberWithSymbol)


        if ("1" == item.act) {
            typeText.setSpan(
                priceSpan, typeText.length - numberWithSymbol.length, typeText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else {

            // Decreases colour the label's amount with _3, not with the color_FFBEBEBE used in
            // tv_today.
            typeText.setSpan(
                darkSpan, typeText.length - numberWithSymbol.length, typeText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        tvTime?.text = typeText

        var tvTimeValue = holder?.getView<TextView>(R.id.tv_time_value)
        tvTimeValue?.text = item.create_time

    }
}
