/*
 * Shows every item in the given layout as inflated, because convert writes nothing from the item
 * into the row's views.
 */
package com.solnono.hicreate.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class  SearchAdapter(layoutResId:Int, data:List<Any>?): BaseQuickAdapter<Any,BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: Any) {
    }

}
