/*
 * Builds the order-confirmation list. Row 0 shows the recipient address, or a placeholder when
 * there is none. Each later row shows one order entity with an ad banner, a nested goods list run
 * by an OrderItemTravelAdapter, and a remark editor. resetDataOrder must run before binding: it
 * loads the ad URL, the deduction amount, the invite counts, the address and the entities.
 * resetLocation later swaps only the address. Typed remarks are stored in mapEdit by mall_id, and
 * the host reads them and the address, friend and invite state through the getter methods when it
 * submits the order.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.MultiEditTextView

class OrderBuildTravelAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderEntity, BaseViewHolder>(mContext) {
    private val map = HashMap<Int, OrderItemTravelAdapter>()
    /**
     * Remark text keyed by mall_id; resetDataOrder sets every listed mall_id to an empty remark,
     * and the text watchers in onBindVH overwrite the entries.
     */
    val mapEdit = HashMap<String?, String?>()
    private var need_invite_num: Int = 0
    private var invited_num: Int = 0
    private var differ_invite_num: Int = 0
    private val adUrl = StringBuffer()
    /**
     * Starts as "0" until resetDataOrder clears it and appends the given amount, if any; each new
     * nested adapter receives it through resetMail.
     */
    private val total_deduction_mail_amount = StringBuffer("0")
    private var locationEntity: Lsit? = null
    private var colorSpan: ForegroundColorSpan? = null
    var checkFriendListener: OrderItemTravelAdapter.onCheckFriendListener? = null
    /**
     * View type 0 gets the address layout and any other type gets the travel item layout, matching
     * getItemViewType.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = if (viewType == 0) LayoutInflater.from(context).inflate(R.layout.item_order_none_location, parent, false) else LayoutInflater.from(context).inflate(R.layout.item_order_item_travel, parent, false)
        return BaseViewHolder(view)
    }

    fun isLocationMissing(): Boolean {
        // An address whose id is 0 counts as missing, the same test onBindVH uses to show the
        // placeholder.
        return null == locationEntity || locationEntity!!.id == 0
    }

    fun getLocation(): String? {
        // Gives "" only when no address is set; an address with id 0 yields "0".
        return if (null == locationEntity) "" else locationEntity!!.id.toString()
    }

    override fun getItemCount(): Int {
        // Adds the address header row, so data item i sits at adapter position i + 1, and an empty
        // list still shows one row.
        return count + 1
    }

    fun resetLocation(localEntity: Lsit) {
        locationEntity = null
        locationEntity = localEntity
        // Only the header row depends on the address, so only position 0 is refreshed.
        notifyItemChanged(0)
    }

    fun resetDataOrder(adImage: String?, amountPrice: String?, needNum: Int, invitedNum: Int, differNum: Int, part: String?, localEntity: Lsit?, list: MutableList<HcOrderRootBean.OrderEntity>?) {
        total_deduction_mail_amount.setLength(0)
        if (!TextUtils.isEmpty(amountPrice)) total_deduction_mail_amount.append(amountPrice)
        adUrl.setLength(0)
        if (!TextUtils.isEmpty(adImage)) adUrl.append(adImage)
        need_invite_num = needNum
        invited_num = invitedNum
        differ_invite_num = differNum
        // Every goods entry starts with selectFriend true only when no invites are outstanding;
        // for example, differNum 2 makes all of them false.
        if (list != null && list.size > 0) for (entity in list) {
            val shopList = entity.list
            if (shopList != null && shopList.size > 0) for (shopEntity in shopList) {
                shopEntity.selectFriend = differNum == 0
            }
            val mall_id = entity.mall_id
            if (mall_id != null) mapEdit[mall_id] = ""
        }
        locationEntity = null
        locationEntity = localEntity
        super.resetData(list)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val type = getItemViewType(position)
        if (type == 0) { //收件人
            val txt_none_location = holder?.getView<TextView>(R.id.tv_location_none)
            val layoutLocation = holder?.getView<LinearLayout>(R.id.layout_location)
            val txt_person = holder?.getView<TextView>(R.id.order_item_person)
            val txt_detailed = holder?.getView<TextView>(R.id.order_item_detail)
            val localEntity = locationEntity
            // A null address or an id of 0 shows the placeholder and hides the address block.
            if (localEntity == null || localEntity.id == 0) {
                txt_none_location?.visibility = View.VISIBLE
                layoutLocation?.visibility = View.GONE
            } else {
                txt_none_location?.visibility = View.GONE
                layoutLocation?.visibility = View.VISIBLE
                txt_person?.text = localEntity.name + "  " + localEntity.phone
                val address_Detailed = localEntity.province + localEntity.city + localEntity.area + localEntity.detailed
                // Addresses with is_default 1 are prefixed with the default-address label.
                txt_detailed?.text = if (localEntity.is_default == 1) "默认地址:$address_Detailed" else address_Detailed
            }
        } else {
            // Subtracts the header row to reach the data index.
            val orderEntity = getItem(position - 1)
            val img_ad = holder?.getView<ImageView>(R.id.order_item_icon)
            img_ad?.visibility = if (!TextUtils.isEmpty(adUrl)) View.VISIBLE else View.GONE
            if (img_ad != null) GlideEngine.createGlideEngine().loadImage(context, adUrl.toString(), img_ad)
            // Opens the invite screen and closes the host, which must be an OrderBuildActivity or
            // the cast throws.
            img_ad?.setOnClickListener {
                context.startActivity(Intent(context, InviteFriendActivity::class.java))
                (context as OrderBuildActivity).finish()
            }
            // Banner height is window width × 55 / 357, truncated; a 1080 px wide window gives 166
            // px.
            val layoutImgParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (DensityUtil.getWindowWidth(context) * 55 * 1.0 / 357).toInt()) //图片宽高比 357 : 55
            img_ad?.layoutParams = layoutImgParams
            val orderItem: OrderItemTravelAdapter?
            if (map.containsKey(position)) {
                orderItem = map[position]
            } else {
                orderItem = OrderItemTravelAdapter(context)
                orderItem.resetMail(total_deduction_mail_amount.toString(), invited_num, need_invite_num, differ_invite_num)
                checkFriendListener?.let { orderItem.setOnCheckFriendListener(it) }
            }
            // Turns off vertical scrolling so the nested goods list lays out inside the outer list
            // instead of scrolling on its own.
            val linearLayoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {

                    return false
                }
            }
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            val mRecyclerView = holder?.getView<RecyclerView>(R.id.order_item_recycler_view)
            mRecyclerView?.layoutManager = linearLayoutManager
            mRecyclerView?.adapter = orderItem
            orderItem?.resetData(orderEntity.list)
            val multiEdit = holder?.getView<MultiEditTextView>(R.id.edit_remark)
            val remarks = mapEdit.get(orderEntity.mall_id)
            (multiEdit?.getTag(R.id.edit_remark) as? TextWatcher)?.let { multiEdit.removeTextChangedListener(it) }
            multiEdit?.setText(remarks)
            val watcher: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Stores the text only while the field has focus, so text set by code during
                    // binding is never saved.
                    if (multiEdit!!.hasFocus()) {
                        val mall_id = orderEntity.mall_id
                        if (mall_id != null) {
                            mapEdit.put(mall_id, multiEdit.text.toString())
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            }
            // Keeps this watcher on the view so the next binding can find and remove it.
            multiEdit?.setTag(R.id.edit_remark, watcher)
            if (multiEdit?.hasFocus() == true) multiEdit.addTextChangedListener(watcher)
            // The watcher is attached only while the field has focus and detached when focus
            // leaves.
            multiEdit?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    multiEdit.addTextChangedListener(watcher)
                } else {
                    multiEdit.removeTextChangedListener(watcher)
                }
            }

        }
    }

    /**
     * Returns the count of invites still outstanding, as set by resetDataOrder.
     */
    fun isDiffer(): Int {
        return differ_invite_num
    }

    fun isFriend(): String {
        // Looks only at the first goods entry of the first entity and returns "1" when it is
        // selected; a null goods list gives "0".
        val orderEntity = getItem(0)
        val shopList = orderEntity.list
        val shopEntity = shopList?.get(0)
        return if (shopEntity?.selectFriend ?: false) "1" else "0"
    }

    fun getRemarksText(): HashMap<String?, String?> {
        // Returns the live map, so later edits appear in what the caller holds.
        return mapEdit
    }

    init {
        colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.price_color))
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the address header.
        return if (position == 0) 0 else 1
    }
    fun setOnCheckFriendListener(onItemListener: OrderItemTravelAdapter.onCheckFriendListener) {
        this.checkFriendListener = onItemListener
    }
}
