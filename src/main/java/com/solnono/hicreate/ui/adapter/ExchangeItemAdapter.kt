/*
 * Binds shop items into cells: a rounded image, the brand, the subname, an optional pronoun label,
 * the point value as a value line and the mall name.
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
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismShopItemRoot
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**<p>旅游币商城的 Item Adapter</p>
 */
class ExchangeItemAdapter(context: Context?) : BaseRecycleAdapter<TourismShopItemRoot.TourismShopItemEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_tourism_exchange, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)

        val ivItem = holder?.getView<ImageView?>(R.id.iv_item)

        val radius = DensityUtil.dip2px(context, 6)
        // The image is loaded only when the item, its image URL and the image view are all
        // present.
        if (item != null && null != item.image && null != ivItem) {
            GlideEngine.createGlideEngine().loadRoundImage(context, radius, item.image!!, ivItem)
        }

        holder?.getView<TextView>(R.id.tv_brand)?.text = item?.brand_name
        holder?.getView<TextView?>(R.id.tv_name)?.text = item?.subname

        val tvPronoun = holder?.getView<TextView>(R.id.tv_pronoun)
        val pronoun = item.pronoun

        // INVISIBLE rather than GONE keeps the label's space, so cells with and without a pronoun
        // stay the same height.
        if (TextUtils.isEmpty(pronoun)) {
            tvPronoun?.visibility = View.INVISIBLE
        } else {
            tvPronoun?.visibility = View.VISIBLE
            tvPronoun?.text = pronoun
        }

        // The point value is formatted as "价值:<point>元", so a point of 50 reads "价值:50元".
        holder?.getView<TextView?>(R.id.tv_value)?.text = "价值:${item?.point}元"
        holder?.getView<TextView?>(R.id.tv_shop)?.text = "商家:${item?.mall_name ?: null}"
    }
}
