/*
 * Binds each PlatformGoods to a row of the given layout, with one convert call per bound row; the
 * name and price are set directly, and the picture and settled amount depend on whether they are
 * present.
 */
package com.solnono.hicreate.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.PlatformGoods
import com.solnono.hicreate.utils.GlideEngine

/**
 * The goods of a platform order: picture, name, price and, when known, the settled amount.
 */
class PlatformOrder2Adapter(layoutResId: Int, data: MutableList<PlatformGoods>?) : BaseQuickAdapter<PlatformGoods, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PlatformGoods) {
        item.image?.let { GlideEngine.createGlideEngine().loadImage(mContext, it, helper.getView<ImageView>(R.id.iv_image)) }
        // Clearing the image when there is no url keeps a recycled row from showing the picture of
        // the goods it held before.
        if (item.image == null) helper.getView<ImageView>(R.id.iv_image).setImageDrawable(null)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_price, "¥" + item.selling_price)
        // An empty or null js_amount blanks the text rather than leaving an older row's value.
        helper.setText(R.id.tv_amount, if (TextUtils.isEmpty(item.js_amount)) "" else "结算金额 ¥" + item.js_amount)
    }
}
