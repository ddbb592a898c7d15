/*
 * Binds MessageEntity rows the same way MessageAdapter binds MessageX: time, title, subtitle, an
 * unread indicator and a child click on the whole row.
 */
package com.solnono.hicreate.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseQuickPageAdapter
import com.solnono.hicreate.mvp.model.bean.MessageEntity

class MessagekListAdapter (layoutResId:Int, data:List<MessageEntity>?):
    BaseQuickPageAdapter<MessageEntity, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        helper.setText(R.id.msg_time,item.ctime)
        helper.setText(R.id.msg_title,item.name)
        helper.setText(R.id.tv_sub_name,item.sub_name)

        // Any is_read value other than 0 counts as read and hides the indicator with GONE, which
        // also removes its space.
        if(item.is_read ==0 ){
            helper.getView<ImageView>(R.id.im).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.im).visibility = View.GONE
        }

        helper.addOnClickListener(R.id.item)
    }

}
