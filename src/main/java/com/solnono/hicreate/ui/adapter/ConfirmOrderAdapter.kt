/*
 * Binds the goods of an order through BaseQuickAdapter: Glide loads each product image, and the
 * row shows the name, an optional spec line, the quantity and the selling price. convert is the
 * only hook, run once per item with the holder to fill.
 */
package com.solnono.hicreate.ui.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.ImageView
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderGoods

import java.text.DecimalFormat

/**
 * 订单详情
 */
class ConfirmOrderAdapter(layoutResId: Int, data: MutableList<ConfirmOrderGoods>?) : BaseQuickAdapter<ConfirmOrderGoods, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ConfirmOrderGoods) {
        // Glide is given the application context, so its request follows the application's
        // lifecycle rather than that of the hosting screen.
        val iv_product = helper.getView<ImageView>(R.id.iv_image)
        //Glide加载商品图片，使用ApplicationContext
        Glide.with(mContext.applicationContext).load(item.image)
                .into(iv_product)
        //商品名称
        helper.setText(R.id.tv_title, item.name)

        // The spec line is written only when is_sku is 2. Otherwise tv_format is cleared.
        if (item.is_sku == 2) {
            helper.setText(R.id.tv_format, "规格：${item.sku_val}")
        } else {
            helper.setText(R.id.tv_format, "")
        }
        helper.setText(R.id.tv_num, "X${item.num}")
        // DecimalFormat 0.00 always prints two decimals: 12.5 gives 12.50 and 3 gives 3.00.
        helper.setText(R.id.tv_price, "¥" + DecimalFormat("0.00").format(item.selling_price).toString())
    }

}
