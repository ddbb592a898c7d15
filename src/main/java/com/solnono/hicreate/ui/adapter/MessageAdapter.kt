/*
 * Fills each message row with its time, title and subtitle, marks unread messages with an
 * indicator, and routes taps on the row through child clicks.
 */
package com.solnono.hicreate.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseQuickPageAdapter
import com.solnono.hicreate.mvp.model.bean.MessageX

class MessageAdapter (layoutResId:Int, data:List<MessageX>?)
    : BaseQuickPageAdapter<MessageX, BaseViewHolder>(layoutResId, data){


    override fun convert(helper: BaseViewHolder, item: MessageX) {
        helper.setText(R.id.msg_time,item.ctime)
        helper.setText(R.id.msg_title,item.name)
        helper.setText(R.id.tv_sub_name,item.sub_name)

        // Only an is_read of 0 shows the unread mark. Both branches set visibility, so a recycled
        // row never keeps a stale mark.
        if(item.is_read ==0 ){
            helper.getView<ImageView>(R.id.im).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.im).visibility = View.GONE
        }

        helper.addOnClickListener(R.id.item)
    }

}
