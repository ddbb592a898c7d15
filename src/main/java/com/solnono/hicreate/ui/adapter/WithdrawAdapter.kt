/*
 * Shows one withdrawal record per row: time, status text, destination card, remarks and amount.
 * The state value picks one shared text color for the status and amount views, so the two always
 * match.
 */
package com.solnono.hicreate.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.WithdrawX

class WithdrawAdapter(layoutResId: Int, data: MutableList<WithdrawX>?)
    : BaseQuickAdapter<WithdrawX, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: WithdrawX) {
        // States 0, 1, 3 and 4 each set their own color on both views; state 2 and any other value
        // set none here, so the text keeps whatever color is already on the reused view.
        if(item.state == 0){//审核中
            helper.setTextColor(R.id.tv_type,Color.parseColor("#B48300"))
            helper.setTextColor(R.id.tv_money,Color.parseColor("#B48300"))
        }else if(item.state == 1){//已打款
            helper.setTextColor(R.id.tv_type,Color.parseColor("#029E40"))
            helper.setTextColor(R.id.tv_money,Color.parseColor("#029E40"))
        }else if(item.state == 2){//审核通过
        }else if(item.state == 3){//已驳回
            helper.setTextColor(R.id.tv_type,Color.parseColor("#F84545"))
            helper.setTextColor(R.id.tv_money,Color.parseColor("#F84545"))
        }else if(item.state == 4){//转积分
            helper.setTextColor(R.id.tv_type,Color.parseColor("#999933"))
            helper.setTextColor(R.id.tv_money,Color.parseColor("#999933"))
        }

        helper.setText(R.id.tv_time,item.ctime)
        // The status shown is the server text in state_txt; state only chooses the color.
        helper.setText(R.id.tv_type,item.state_txt)
        helper.setText(R.id.tv_bank_card,"提现到"+item.show_bank_card_txt)
        // A null remark sets empty text instead of skipping the view, so a recycled row never
        // shows an earlier record's remark.
        if( item.remarks!= null){
            helper.setText(R.id.tv_beizhu,"备注："+ item.remarks)
        }else{
            helper.setText(R.id.tv_beizhu,"")
        }
        helper.setText(R.id.tv_money,"¥"+item.money)
    }
}
