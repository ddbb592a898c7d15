/*
 * Lists tour lines in a paged recycler list, with every row showing the same city label.
 * onCreateVH inflates each row, and the ViewHolder gives its image frame a fixed height derived
 * from the window width. onBindVH then fills the city, line-type label, rounded image, score and
 * trip count, name and styled price. The city is adapter-wide state kept in cityString and changed
 * only through resetCity, so rows bound after that call show the new value.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.CollectItemBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class TourismShopAdapter(context: Context?) : BaseRecyclePagerAdapter<CollectItemBean, BaseViewHolder>(context) {
    /**
     * Single city shown on every row; resetCity clears and refills this buffer in place rather
     * than replacing it.
     */
    private val cityString: StringBuffer = StringBuffer()


    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var itemView: View? = LayoutInflater.from(context).inflate(R.layout.item_tourism_shop, parent, false)
        return ViewHolder(context, itemView!!)
    }

    /**
     * Clears the buffer first, then appends only a non-empty city, so null or "" leaves it empty
     * and onBindVH hides tv_city.
     */
    fun resetCity(city: String?) {
        cityString.setLength(0)
        if (!TextUtils.isEmpty(city)) {
            cityString.append(city)
        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item: CollectItemBean? = getItem(position)
        val tvCity = holder?.getView<TextView>(R.id.tv_city)
        // Visibility is set on both branches so a recycled row never keeps the previous state.
        if (TextUtils.isEmpty(cityString.toString())) {
            tvCity?.visibility = View.GONE
        } else {
            tvCity?.visibility = View.VISIBLE
            tvCity?.text = cityString.toString()
        }
        val tvType = holder?.getView<TextView>(R.id.tv_line_type)
        // Codes "1", "2" and "3" map to fixed labels. Any other code, or a null item, clears the
        // text so a reused row never shows a stale label.
        if ("1" == item?.line_type) {
            tvType?.text = "跟团游"
        } else if ("2" == item?.line_type) {
            tvType?.text = "自由行"
        } else if ("3" == item?.line_type) {
            tvType?.text = "私家团"
        } else {
            tvType?.text = ""
        }

        val ivAvatar = holder?.getView<ImageView>(R.id.iv_cell)

        // Corner radius of 6 dp, converted to pixels for the rounded image load.
        val radius: Int = DensityUtil.dip2px(context, 6)
        val pictUrl = item?.pict_url
        if (pictUrl != null && ivAvatar != null)
            GlideEngine.createGlideEngine().loadRoundImage(context, radius, pictUrl, ivAvatar)

        val tvDegree = holder?.getView<TextView>(R.id.tv_store)
        tvDegree?.text = ("${item?.score}分 ${item?.sham_volume}人出游")

        val tvTitle = holder?.getView<TextView>(R.id.tv_name)
        tvTitle?.text = item?.name
        // The span runs from index 1, after the currency sign, up to but not including the
        // trailing 起, so only the price grows to 15 dp; for "¥299起" (length 5) it covers indices 1
        // to 4, that is "299".
        val spannableString = SpannableString("¥${item?.adult_price }起")
        spannableString.setSpan(AbsoluteSizeSpan(15, true) , 1,
                spannableString.length - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val tvPrice = holder?.getView<TextView>(R.id.tv_price)
        tvPrice?.text = spannableString
    }

    /**
     * Sizes frame_layout once, when the holder is created, so every row gets the same height
     * whatever image it later loads.
     */
    class ViewHolder(context: Context, itemView: View) : BaseViewHolder(itemView) {

        init {
            val windowWidth = DensityUtil.getWindowWidth(context)
            val margin = DensityUtil.dip2px(context, 20)
            // Keeps a 345:150 width-to-height ratio on the window width minus 20 dp; e.g. 1080 px
            // minus 60 px is 1020, times 150 / 345 is 443.47, truncated to 443.
            val height = ((windowWidth - margin) * 150.0 / 345).toInt()
            // Uses LinearLayout params, which matches a LinearLayout parent for frame_layout.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height)
            itemView.findViewById<FrameLayout>(R.id.frame_layout)
                    .setLayoutParams(layoutParams)

        }
    }
}
