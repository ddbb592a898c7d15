/*
 * Shows one wallet record per row: type, time and amount, where consume "1" gives a "+" amount in
 * btn_color and any other value, null included, gives a "-" amount in _6.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.WalletX

class WalletAdapter(layoutResId: Int, data: MutableList<WalletX>?)
    :BaseQuickAdapter<WalletX, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: WalletX) {
        helper.setText(R.id.tv_title,item.type_val)
        helper.setText(R.id.tv_time,item.ctime)
        var tvMoney = helper.getView<TextView>(R.id.tv_money)
        // Both branches set the color, because the TextView is reused across rows and would
        // otherwise keep the last item's color.
        if("1" == item.consume){
            tvMoney.setTextColor(mContext.resources.getColor(R.color.btn_color))
            tvMoney.setText("+"+item.bmoney)
        }else{
            tvMoney.setText("-"+item.bmoney)
            tvMoney.setTextColor(mContext.resources.getColor(R.color._6))
        }

    }
}
