/*
 * Binds each attribute entry as a key/value pair, putting att_key into tv_key and att_val into
 * tv_val.
 */
package com.solnono.hicreate.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.Attrbute

class AttrbuteAdapter(layoutResId: Int, data: MutableList<Attrbute>?) :
    BaseQuickAdapter<Attrbute, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Attrbute) {
        helper.setText(R.id.tv_key, item.att_key)
        helper.setText(R.id.tv_val, item.att_val)
    }

}
