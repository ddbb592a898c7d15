/*
 * Binds goods rows for an order list, each inflated from item_order_goods, showing a rounded
 * image, the name, an optional spec line, the quantity and a price. The price form depends on one
 * order type shared by all rows, which resetOrderType sets. A type of "1" shows the ¥ selling
 * price; anything else, including an unset type, shows the "价值¥" market price.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.OrderListBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class OrderItemAdapter(context: Context?) : BaseRecyclePagerAdapter<OrderListBean.GoodsListEntity, BaseViewHolder>(context) {
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val entity = getItem(position)
        val txt_rmb = holder?.getView<TextView>(R.id.order_item_rmb)
        val img_icon = holder?.getView<ImageView>(R.id.order_item_icon)
        val round = DensityUtil.dip2px(context, 5)
        val url = entity.image
        // A null URL clears the image so a recycled row does not keep the previous picture.
        if (url != null && img_icon != null) GlideEngine.createGlideEngine().loadRoundImage(context, round, url, img_icon) else img_icon?.setImageDrawable(null)
        val txt_introduce = holder?.getView<TextView>(R.id.tv_goods_name)
        txt_introduce?.text = entity.name
        val txt_sku = holder?.getView<TextView>(R.id.tv_sku)
        // INVISIBLE rather than GONE keeps the row height the same whether or not a spec exists.
        txt_sku?.visibility = if (TextUtils.isEmpty(entity.sku_val)) View.INVISIBLE else View.VISIBLE
        txt_sku?.text = "规格:" + entity.sku_val
        val txt_number = holder?.getView<TextView>(R.id.tv_goods_num)
        txt_number?.text = "x" + entity.num
        // Compares the whole buffer with "1", so an empty buffer takes the market-price branch.
        txt_rmb?.text = if ("1" == typeText.toString()) "¥" + AppUtils.formatToPrice(entity.selling_price) else "价值¥" + AppUtils.formatToPrice(entity.market_price)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Empty until resetOrderType runs, so rows bound before that show market prices.
     */
    private val typeText = StringBuffer()
    fun resetOrderType(type: String?) {
        typeText.setLength(0)
        // A null or empty type leaves the buffer empty.
        if (!TextUtils.isEmpty(type)) typeText.append(type)
    }

}
