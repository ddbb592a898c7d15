/*
 * Binds each activity category to a row of the given layout. The name goes into tv_cate, and when
 * the entity and its icon are non-null, GlideEngine loads the icon into iv_cate.
 */
package com.solnono.hicreate.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.TBRootBean
import com.solnono.hicreate.utils.GlideEngine

class TbHomeAdapter(layoutResId: Int) :
    BaseQuickAdapter<TBRootBean.TBActivityCateEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TBRootBean.TBActivityCateEntity?) {
        helper.setText(R.id.tv_cate, item?.name)
        item?.let {
            // When icon is null no load happens, and nothing here resets iv_cate.
            it.icon?.let { it1 ->
                GlideEngine.createGlideEngine().loadImage(mContext, it1, helper.getView<ImageView>(R.id.iv_cate))
            }
        }

    }
}
