/*
 * Binds a voucher's name, amount, condition, remarks and time into a row, with the type given at
 * construction choosing the look: 1 uses the active background and shows the button, and any other
 * value hides the button and uses the other background.
 */
package com.solnono.hicreate.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.VOuCherX

class VoucherAdapter(layoutResId: Int, data: MutableList<VOuCherX>?,private var type :Int)
    :BaseQuickAdapter<VOuCherX, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: VOuCherX) {
        helper.setText(R.id.tv_type_val,item.name)
        helper.setText(R.id.tv_money,"¥"+item.money)
        helper.setText(R.id.tv_tiaojian,item.type_val)
        helper.setText(R.id.tv_name,item.remarks)
        helper.setText(R.id.tv_time,item.time)
        if(type == 1){
            helper.setBackgroundRes(R.id.rl_voucher,R.mipmap.voucher)
            helper.setBackgroundRes(R.id.btn_quickly,R.drawable.voucher_btn_bg)
        }else{
            // The 1 branch never sets the button back to visible, so the button's visibility on a
            // type-1 row comes from the layout.
            helper.getView<AppCompatButton>(R.id.btn_quickly).visibility = View.GONE
            helper.setBackgroundRes(R.id.rl_voucher,R.mipmap.voucher_un)
        }
    }
}
