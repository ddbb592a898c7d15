package com.solnono.hicreate.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.mvp.model.bean.ShopPirtyList

/**
 * Price-comparison rows of the older goods detail. ShopPirtyList has no fields yet, so a row
 * binds nothing.
 */
class ParityAdapter(layoutResId: Int, data: MutableList<ShopPirtyList>?) : BaseQuickAdapter<ShopPirtyList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShopPirtyList) {
    }
}
