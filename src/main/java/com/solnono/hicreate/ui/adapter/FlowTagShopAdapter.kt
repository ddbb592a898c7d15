/*
 * Renders Val items as tags in a XUI flow layout. The base adapter inflates the layout from
 * getLayoutId, newViewHolder takes its tv_tag TextView, and convert writes the name and chooses
 * the background and text colour from isSelect.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.Val
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter

class FlowTagShopAdapter(context: Context) : BaseTagAdapter<Val, TextView>(context) {

    override fun newViewHolder(convertView: View?): TextView {
        return convertView?.findViewById(R.id.tv_tag) as TextView
    }

    /**
     * Both branches set the background and the colour because a TextView may be reused for an item
     * with the other selection state.
     */
    override fun convert(holder: TextView, item: Val, position: Int) {
        holder.text = item.name
        if (item.isSelect){
            holder.setBackgroundResource(R.drawable.btn_shop_select_bg)
            holder.setTextColor(context.resources.getColor(R.color.white))
        }else{
            holder.setBackgroundResource(R.drawable.btn_un_click)
            holder.setTextColor(context.resources.getColor(R.color.color_31302C))
        }
    }

    override fun getLayoutId(): Int = R.layout.item_shop_select
}
