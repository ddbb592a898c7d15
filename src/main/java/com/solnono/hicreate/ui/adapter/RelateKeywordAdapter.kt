/*
 * Binds a HotKeywordListX heading into the tvName text of each row and reports taps on that text
 * to a single listener, passing the heading. The listener is set through
 * setRecyclerItemClickListener and read at tap time, so it may be registered before or after rows
 * are bound.
 */
package com.solnono.hicreate.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HotKeywordListX

class RelateKeywordAdapter(layoutResId:Int, data:MutableList<HotKeywordListX>?):BaseQuickAdapter<HotKeywordListX,BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: HotKeywordListX) {
        // On an empty heading the text is cleared, so a recycled view does not keep whatever text it
        // last showed.
        if(!TextUtils.isEmpty(item.heading)){
            helper.setText(R.id.tvName,item.heading)
        } else {
            helper.setText(R.id.tvName,"")
        }
        helper.getView<TextView>(R.id.tvName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // With no listener registered the tap is dropped. The heading comes from the item
                // captured at bind time and is passed on even when it is empty.
                this@RelateKeywordAdapter.monItemClickListener?.onRecyclerItemClick(item.heading)
            }

        })

    }
    /**
     * 点击事件监听
     */
    private var monItemClickListener: RelateKeywordAdapter.OnRecyclerItemClickListener? = null
    fun setRecyclerItemClickListener(listener: OnRecyclerItemClickListener){
        this.monItemClickListener = listener
    }
    interface OnRecyclerItemClickListener {
        fun onRecyclerItemClick(keyword:String)
    }

    private var platFormType:String = "3"

    fun setPlatFormType(type:String){
        platFormType = type
    }
}
