/*
 * Fills each bank row with the bank's image, loaded through Glide, and its name.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.SelectbankX

class SelectBankAdapter (layoutResId: Int, data: MutableList<SelectbankX>?):BaseQuickAdapter<SelectbankX,BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: SelectbankX) {
        // Glide is bound to the application context, so loads follow the application lifecycle
        // rather than the screen's.
        var mRequest = Glide.with(mContext.getApplicationContext()).load(item.image)
        mRequest.into(helper.getView<ImageView>(R.id.im_bankimage))
        helper.setText(R.id.tv_bank_name,item.name)
    }

}
