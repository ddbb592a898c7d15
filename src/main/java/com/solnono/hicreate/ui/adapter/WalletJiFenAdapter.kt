/*
 * Shows one points record per row: type, time and points amount, where is_jia 0 gives a "-" amount
 * in _6 and any other value gives a "+" amount in btn_color.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyJIFenList

class WalletJiFenAdapter(layoutResId: Int, data: MutableList<MyJIFenList>?)
    :BaseQuickAdapter<MyJIFenList, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: MyJIFenList) {
        helper.setText(R.id.tv_title,item.type_val)
        helper.setText(R.id.tv_time,item.ctime)

        var tvMoney = helper.getView<TextView>(R.id.tv_money)
        // Only 0 counts as a deduction; any other value, such as 1, is treated as a gain.
        if(item.is_jia == 0){
            tvMoney.setTextColor(mContext.resources.getColor(R.color._6))
            tvMoney.setText("-"+item.bpart)
        }else{
            tvMoney.setTextColor(mContext.resources.getColor(R.color.btn_color))
            tvMoney.setText("+"+item.bpart)
        }

    }
}
