/*
 * Shows each search history string as a tag built from item_search_history. The holder is the
 * tv_tag TextView itself, so convert only sets its text.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.solnono.hicreate.R
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter

class FlowTagAdapter(context: Context) : BaseTagAdapter<String, TextView>(context) {

    override fun getLayoutId() = R.layout.item_search_history

    override fun newViewHolder(convertView: View?) = convertView?.findViewById<View>(R.id.tv_tag) as TextView

    override fun convert(holder: TextView?, item: String?, position: Int) {
        holder?.text = item
    }
}
