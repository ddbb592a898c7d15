package com.solnono.hicreate.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.mvp.model.bean.X

/**
 * Purchase-request history rows. X has no fields yet, so a row binds nothing.
 */
class QiuGouHistoryAdapter(layoutResId: Int, data: MutableList<X>?) : BaseQuickAdapter<X, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: X) {
    }
}
