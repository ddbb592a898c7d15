/*
 * Shows tourism search results in a paged list, one card layout per item. A city set through
 * resetLocation is shared by every row as a location tag and is hidden while empty; the adapter
 * does not refresh on change, so only rows bound later pick up a new value. Binding colours the
 * score, enlarges the price digits and loads a rounded image.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.NavTourismItemEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.screen.CustomLabelsView
import com.solnono.hicreate.view.shape.weiget.HTextView

class TourismSearchAdapter(context: Context?) :
    BaseRecyclePagerAdapter<NavTourismItemEntity, BaseViewHolder>(context) {


    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_tourism_search_hel, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * A single city shared by every row, cleared and refilled in place by resetLocation.
     */
    private val cityText = StringBuffer()

    /**
     * Null or empty input leaves the buffer empty, which hides the tag on rows bound after this
     * call.
     */
    fun resetLocation(city: String?) {
        cityText.setLength(0)
        if (!TextUtils.isEmpty(city)) {
            cityText.append(city)
        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val iconView = holder?.getView<ImageView>(R.id.iv_view_icon)
        // A 6dp corner radius, converted to pixels for the rounded image.
        val dip2px = DensityUtil.dip2px(context, 6)

        if (item.pict_url != null && iconView != null) {
            GlideEngine.createGlideEngine()
                .loadRoundImage(context, dip2px, item.pict_url!!, iconView)
        }

        val lineTypeView = holder?.getView<TextView>(R.id.tv_line_type)
        lineTypeView?.text = item?.line_type_text

        val showLocation = holder?.getView<HTextView>(R.id.tv_show_location)
        // Both visibility states are written on each bind so that a recycled holder never keeps
        // the previous row's state.
        if (TextUtils.isEmpty(cityText.toString())) {
            showLocation?.setVisibility(View.GONE)
        } else {
            showLocation?.visibility = View.VISIBLE
            showLocation?.setText(cityText.toString())
        }

        // Here the item's name is shown in the tv_sub_name view and its sub_name in tv_name.
        val nameView = holder?.getView<TextView>(R.id.tv_sub_name)
        nameView?.text = item?.name
        val subNameView = holder?.getView<TextView>(R.id.tv_name)
        subNameView?.text = item?.sub_name
        val labelsView = holder?.getView<CustomLabelsView>(R.id.ll_labels)
        labelsView?.setLabels(item?.label)
        val supplierView = holder?.getView<TextView>(R.id.tv_supplier)
        supplierView?.text = item?.supplier_name
        // For example, score 4.5 and sold 88 give "4.5分 已售88人"; the colour covers indices 0 to 4,
        // which is "4.5分".
        val storeString = "${item?.score}分 已售${item?.sham_volume}人"
        val storeSpannable = SpannableString(storeString)
        val scoreColor = context.resources.getColor(R.color.color_FFEEB710)
        val scoreString = "${item?.score}分"
        storeSpannable.setSpan(
            ForegroundColorSpan(scoreColor),
            0,
            scoreString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val storeView = holder?.getView<TextView>(R.id.tv_store)
        storeView?.text = storeSpannable

        // The size span [1, length−1) enlarges only the digits; for "¥599起" (length 5) it covers
        // [1,4), so the ¥ sign and 起 keep the layout size.
        val priceString = "¥${item?.adult_price}起"
        val priceSpannable = SpannableString(priceString)
        priceSpannable.setSpan(
            AbsoluteSizeSpan(15, true),
            1,
            priceSpannable.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val priceView = holder?.getView<TextView>(R.id.tv_price)
        priceView?.text = priceSpannable
    }
}
