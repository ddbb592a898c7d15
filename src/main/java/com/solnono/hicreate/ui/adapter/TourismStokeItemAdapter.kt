/*
 * Binds a list of TourismRootBean.TripItemEntity trip entries into rows, choosing both the row
 * layout and the binding branch from each entry's numeric type. getItemViewType returns the
 * entry's type, onCreateVH maps that value to one of five row layouts, and onBindVH fills the row
 * with a labelled title, content and type-specific extra fields. Icons are loaded once in init and
 * reused for every bind. Each of types 1 to 9 also hides the divider line on the final row.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.screen.CustomLabelsView

class TourismStokeItemAdapter(context: Context) :
    BaseRecycleAdapter<TourismRootBean.TripItemEntity, BaseViewHolder>(context) {

    /**
     * Icons prepared in init with their bounds already set; types 1, 2, 6, 7, 8 and 9 each put one
     * of them to the left of the title.
     */
    private var flightDrawable: Drawable? = null
    private var trafficDrawable: Drawable? = null
    private var diningDrawable: Drawable? = null
    private var hotelDrawable: Drawable? = null
    private var viewpointDrawable: Drawable? = null
    private var shoppingDrawable: Drawable? = null
    private var actDrawable: Drawable? = null
    private var freeDrawable: Drawable? = null
    private var otherDrawable: Drawable? = null

    /**
     * setCompoundDrawables draws a drawable with its current bounds, so each icon is given bounds
     * equal to its intrinsic size here; a freshly loaded drawable has empty bounds and would
     * otherwise draw at zero size.
     */
    init {
        flightDrawable = context.resources.getDrawable(R.mipmap.traffic_flight)
        flightDrawable?.setBounds(0, 0, flightDrawable!!.intrinsicWidth, flightDrawable!!.intrinsicHeight)
        trafficDrawable = context.resources.getDrawable(R.mipmap.tourism_traffic)
        trafficDrawable?.setBounds(0, 0, trafficDrawable!!.intrinsicWidth, trafficDrawable!!.intrinsicHeight)
        diningDrawable = context.resources.getDrawable(R.mipmap.zaoc)
        diningDrawable?.setBounds(0, 0, diningDrawable!!.intrinsicWidth, diningDrawable!!.intrinsicHeight)
        hotelDrawable = context.resources.getDrawable(R.mipmap.jiud)
        hotelDrawable?.setBounds(0, 0, hotelDrawable!!.intrinsicWidth, hotelDrawable!!.intrinsicHeight)
        viewpointDrawable = context.resources.getDrawable(R.mipmap.viewpoint_tourism)
        viewpointDrawable?.setBounds(0, 0, viewpointDrawable!!.intrinsicWidth, viewpointDrawable!!.intrinsicHeight)
        shoppingDrawable = context.resources.getDrawable(R.mipmap.shopping_tourism)
        shoppingDrawable?.setBounds(0, 0, shoppingDrawable!!.intrinsicWidth, shoppingDrawable!!.intrinsicHeight)
        actDrawable = context.resources.getDrawable(R.mipmap.tourism_act)
        actDrawable?.setBounds(0, 0, actDrawable!!.intrinsicWidth, actDrawable!!.intrinsicHeight)
        freeDrawable = context.resources.getDrawable(R.mipmap.tourism_free)
        freeDrawable?.setBounds(0, 0, freeDrawable!!.intrinsicWidth, freeDrawable!!.intrinsicHeight)
        otherDrawable = context.resources.getDrawable(R.mipmap.tourism_ther)
        otherDrawable?.setBounds(0, 0, otherDrawable!!.intrinsicWidth, otherDrawable!!.intrinsicHeight)

    }

    // Types 1, 2, 9 and any unknown type share the flight layout
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Types 7 and 8 are not listed in any branch, so they reach the final else and also get
        // the flight layout.
        if (1 == viewType || 2 == viewType||9 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_stoke_item_flight, parent, false)
            return BaseViewHolder(view)
        } else if (3 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_stoke_item_dining, parent, false)
            return BaseViewHolder(view)
        } else if (4 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_stoke_item_hotel, parent, false)
            return BaseViewHolder(view)
        } else if (5 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_stoke_item_viewpoint, parent, false)
            return BaseViewHolder(view)
        } else if (6 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_stoke_item_shop, parent, false)
            return BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_stoke_item_flight, parent, false)
            return BaseViewHolder(view)
        }
    }

    /**
     * The same type value selects the layout in onCreateVH and the branch in onBindVH;
     * RecyclerView pools holders by view type, so a holder is only reused for entries of the same
     * type and each branch can rely on its own layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        // Reads the type again through getItemViewType rather than from the holder; any type
        // outside 1 to 9 falls into the empty else and its row is left unbound.
        when (getItemViewType(position)) {
            1 -> {
                // If getView yields null because the layout lacks that ID, the safe call skips the
                // assignment.
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    // An empty or null time leaves only the label; otherwise the time is joined to
                    // it with a middle dot, so time 08:30 gives 08:30·航班.
                    text = if (TextUtils.isEmpty(item?.time)) "航班"
                    else item?.time + "·航班"
                    // The icon appears left of the text at the size fixed in init.
                    setCompoundDrawables(flightDrawable, null, null, null)
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }
                // Hides the connector line on the last row only; INVISIBLE keeps the line's space
                // in the layout. With five entries, position 4 hides it and positions 0 to 3 show
                // it.
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            2 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "交通"
                    else item?.time + "·交通"
                    setCompoundDrawables(trafficDrawable, null, null, null)
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            // Dining rows use no icon and add meal budget, driving time and meal time on the
            // dining layout.
            3 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "用餐"
                    else item?.time + "·用餐"
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }
                // Kotlin string concatenation appends a null table_money as the text null.
                holder?.getView<TextView>(R.id.tv_supplement)?.run {
                    text = "餐标:" + item?.table_money
                }
                holder?.getView<TextView>(R.id.tv_driving)?.run {
                    // Value and unit are concatenated with no separator, so exercise_time 30 with
                    // unit min gives 行驶:30min.
                    text = "行驶:" + item?.exercise_time + item?.exercise_time_unit
                }
                holder?.getView<TextView>(R.id.tv_time_to_eat)?.run {
                    text = "用餐时间:" + item?.trip_time + item?.trip_time_unit
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            4 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "酒店"
                    else item?.time + "·酒店"
                }
                // card_info supplies the picture, name, labels, score and distance; when it is
                // null the image load is skipped and each text view is given null or text built
                // from null.
                val cardInfo = item?.card_info
                // 6 dp converted to pixels by DensityUtil and passed to loadRoundImage together
                // with the picture URL and the target view.
                val px = DensityUtil.dip2px(context, 6)
                val ivHead = holder?.getView<ImageView>(R.id.iv_head)
                if (cardInfo != null) {
                    with(cardInfo) {
                        // The image is requested only when both pict_url and the iv_head view are
                        // present.
                        pict_url?.let {
                            ivHead?.let { head ->
                                GlideEngine.createGlideEngine()
                                    .loadRoundImage(context, px, it, head)
                            }
                        }

                    }
                }

                holder?.getView<TextView>(R.id.tv_slogan)?.run {
                    text = cardInfo?.name
                }
                holder?.getView<CustomLabelsView>(R.id.clv_label)?.run {
                    setLabels(cardInfo?.label)
                }
                holder?.getView<TextView>(R.id.tv_score)?.run {
                    // A null card or score still renders, as null分, because the string template
                    // turns null into text.
                    text = "${cardInfo?.score}分"
                }
                holder?.getView<TextView>(R.id.tv_distance)?.run {
                    text = cardInfo?.distance_text
                }
                holder?.getView<TextView>(R.id.tv_driving)?.run {
                    text = "行驶:" + item?.exercise_time + item?.exercise_time_unit
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            5 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "景点"
                    else item?.time + "·景点"
                }
                // Same card handling as type 4; this branch differs in showing opening hours from
                // openTime() and in filling tv_content and tv_time_to_eat.
                val cardInfo = item?.card_info
                val px = DensityUtil.dip2px(context, 6)
                val ivHead = holder?.getView<ImageView>(R.id.iv_head)
                if (cardInfo != null) {
                    with(cardInfo) {
                        pict_url?.let {
                            ivHead?.let { head ->
                                GlideEngine.createGlideEngine()
                                    .loadRoundImage(context, px, it, head)
                            }
                        }

                    }
                }

                holder?.getView<TextView>(R.id.tv_slogan)?.run {
                    text = cardInfo?.name
                }
                holder?.getView<CustomLabelsView>(R.id.clv_label)?.run {
                    setLabels(cardInfo?.label)
                }
                holder?.getView<TextView>(R.id.tv_score)?.run {
                    text = "${cardInfo?.score}分"
                }
                holder?.getView<TextView>(R.id.tv_distance)?.run {
                    // tv_distance carries the opening hours here rather than a distance.
                    text = "开放时间:" + cardInfo?.openTime()
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    // Uses hint_content, whereas the other branches fill tv_content from
                    // trip_content.
                    text = item?.hint_content
                }
                holder?.getView<TextView>(R.id.tv_time_to_eat)?.run {
                    // Only trip_time is shown; unlike type 3, no unit is appended.
                    text = "活动时间:" + item?.trip_time
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            // Types 6, 7 and 8 bind the same three fields and differ only in label and icon; 6
            // uses the shop layout while 7 and 8 bind onto the flight layout.
            6 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "购物"
                    else item?.time + "·购物"
                    // Shopping rows get their icon set on the title, unlike dining, hotel and
                    // viewpoint rows.
                    setCompoundDrawables(shoppingDrawable, null, null, null)
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }

                holder?.getView<TextView>(R.id.tv_time_to_eat)?.run {
                    // trip_time is shown raw, without a prefix or unit.
                    text = item?.trip_time
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            7 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "主题活动"
                    else item?.time + "·主题活动"
                    // Type 7 is bound on the flight layout chosen by the else branch of
                    // onCreateVH.
                    setCompoundDrawables(actDrawable, null, null, null)
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }

                holder?.getView<TextView>(R.id.tv_time_to_eat)?.run {
                    text = item?.trip_time
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            8 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "自由活动"
                    else item?.time + "·自由活动"
                    // Type 8 likewise binds tv_time_to_eat on the flight layout.
                    setCompoundDrawables(freeDrawable, null, null, null)
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }

                holder?.getView<TextView>(R.id.tv_time_to_eat)?.run {
                    text = item?.trip_time
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            // Type 9 shares the flight layout and, like types 1 and 2, sets only title, content
            // and the divider, leaving tv_time_to_eat untouched.
            9 -> {
                holder?.getView<TextView>(R.id.tv_title)?.run {
                    text = if (TextUtils.isEmpty(item?.time)) "其他"
                    else item?.time + "·其他"
                    setCompoundDrawables(otherDrawable, null, null, null)
                }
                holder?.getView<TextView>(R.id.tv_content)?.run {
                    text = item?.trip_content
                }
                holder?.getView<View>(R.id.view_line)?.visibility =
                    if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
            else -> {
            }
        }
    }
}
