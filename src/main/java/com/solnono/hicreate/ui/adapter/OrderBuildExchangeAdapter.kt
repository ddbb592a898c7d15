/*
 * Backs the order confirmation list for exchange orders. Adapter position 0 is an address header,
 * and every later position shows the merchant entry at position - 1 in mList, with its goods in a
 * nested OrderItemExchangeAdapter and a remark field. resetDataOrder runs first: it stores the
 * point cap, mail deduction, invite counts and ad image, pre-selects items under the cap and loads
 * the data. Taps in the nested adapters change selectPoint or selectFriend on the shared item
 * objects. checkCountPrice and checkPointNum then recompute the totals and pass them to the
 * OnChangePointListener, while typed remarks collect in mapEdit keyed by mall_id.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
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
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.JumpApplyDialog
import com.solnono.hicreate.dialog.JumpPointDialog
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.me.WalletActivity
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.MultiEditTextView

import java.math.BigDecimal

class OrderBuildExchangeAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderEntity, BaseViewHolder>(mContext) {
    /**
     * Remark text per merchant, keyed by mall_id. resetDataOrder seeds it with empty strings, and
     * the focused remark field's watcher writes into it.
     */
    private val mapEdit = HashMap<String, String>()
    private var changePointListener: OnChangePointListener? = null

    /**
     * Upper limit on the sum of selected item points. It is parsed from the part argument of
     * resetDataOrder, and both the pre-selection loop and onCheckPoint compare against it.
     */
    private var countBigDecimal: BigDecimal = BigDecimal.ZERO
    /**
     * One span instance reused for every merchant label that gets bound.
     */
    private val colorSpan: ForegroundColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.price_color))
    /**
     * View type 0 inflates the address header layout; any other type inflates the merchant row.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_order_none_location, parent, false)
            return BaseViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_item_exchange, parent, false)
        return BaseViewHolder(view)
    }


    /**
     * Ad image URL for the merchant rows. resetDataOrder clears and refills it, and an empty value
     * hides the image.
     */
    private val adUrl=StringBuffer()
    private var locationEntity: Lsit? = null
    /**
     * Missing means no address is set or the address id is 0, the same test the header uses to
     * show its empty prompt.
     */
    fun isLocationMissing() = (null == locationEntity || locationEntity?.id == 0)
    /**
     * Empty string when no address is set, otherwise the id as text, which can still be "0".
     */
    fun getLocation() = if (null == locationEntity) "" else locationEntity?.id.toString()
    /**
     * Mail deduction amount as text. It starts as "0", resetDataOrder clears it and leaves it
     * empty when amountPrice is empty, and checkCountPrice subtracts it when the friend option is
     * on.
     */
    private val total_deduction_mail_amount = StringBuffer("0")
    /**
     * One extra position for the address header ahead of the merchant rows.
     */
    override fun getItemCount() = super.getCount() + 1
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }


    fun resetLocation(localEntity: Lsit) {
        this.locationEntity = null
        this.locationEntity = localEntity
        // Only the header row depends on the address, so only position 0 is refreshed.
        notifyItemChanged(0)
    }

    /**
     * Invite counts copied in by resetDataOrder. They are passed to each newly built nested
     * adapter, and a positive differ_invite_num switches checkCountPrice to its pay_amount branch.
     */
    private var need_invite_num = 0
    private var invited_num = 0
    private var differ_invite_num = 0

    /**
     * Loads a new order and returns two sums: the points of items pre-selected under the cap, and
     * the points of items left out. Items are taken in order, and each is selected when the
     * running total including it is at most the cap. Example: with cap 10 and points 4, 5, 3, the
     * totals 4 and 9 are selected, 12 exceeds the cap so 3 is left out, and the result is [9, 3].
     * This loop never sets selectPoint to false.
     */
    fun resetDataOrder(adImg: String?, amountPrice: String?,needNum: Int,invitedNum: Int,differNum: Int, part: String?, localEntity: Lsit?, list: MutableList<HcOrderRootBean.OrderEntity>?): List<BigDecimal> {
        total_deduction_mail_amount.setLength(0)
        if (!TextUtils.isEmpty(amountPrice)) {
            total_deduction_mail_amount.append(amountPrice)
        }
        adUrl.setLength(0)
        if (!TextUtils.isEmpty(adImg)) {
            adUrl.append(adImg)
        }
        need_invite_num = needNum
        invited_num = invitedNum
        differ_invite_num = differNum

        // Cap on selectable points; part goes through formatToPrice before it is parsed.
        countBigDecimal = AppUtils.textToBigDecimal(AppUtils.formatToPrice(part))

        //默认可用积分
        var pointBigDecimal = BigDecimal.ZERO
        var mailBigDecimal = BigDecimal.ZERO
        if (!list.isNullOrEmpty()) {
            for (orderEntity in list) {
                val shopList = orderEntity.list
                if (!shopList.isNullOrEmpty()) {
                    for (lsit in shopList) {
                        val bigDecimal = AppUtils.bigAddDecimal(lsit.point, pointBigDecimal)
                        // compareTo returns 1 only when the new total exceeds the cap, so a total
                        // equal to the cap is still accepted.
                        if (1 != bigDecimal.compareTo(countBigDecimal)) {
                            pointBigDecimal = bigDecimal
                            lsit.selectPoint = true
                        } else {
                            // A skipped item does not add to the running total, so a later,
                            // smaller item can still fit.
                            mailBigDecimal = AppUtils.bigAddDecimal(lsit.point,mailBigDecimal)
                        }
                        // The friend option starts on only when no more invites are needed.
                        lsit.selectFriend = differNum == 0
                    }
                }
                // Seeds an empty remark for each merchant; a merchant with a null mall_id gets no
                // entry.
                mapEdit[orderEntity.mall_id ?: continue] = ""
            }
        }
        this.locationEntity = null
        this.locationEntity = localEntity
        super.resetData(list)
        return listOf(pointBigDecimal, mailBigDecimal)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == 0) {
            val tv_location_none = holder?.getView<TextView>(R.id.tv_location_none)
            val layout_location = holder?.getView<LinearLayout>(R.id.layout_location)
            val tv_location_name = holder?.getView<TextView>(R.id.tv_location_name)
            val tv_location_info = holder?.getView<TextView>(R.id.tv_location_info)
            // Same missing-address test as isLocationMissing.
            if (null == locationEntity || locationEntity?.id == 0) {
                tv_location_none?.visibility = View.VISIBLE
                layout_location?.visibility = View.GONE
            } else {
                tv_location_none?.visibility = View.GONE
                layout_location?.visibility = View.VISIBLE
                tv_location_name?.text = "${locationEntity?.name}  ${locationEntity?.phone}"
                val info = "${locationEntity?.province}${locationEntity?.city}${locationEntity?.area}${locationEntity?.detailed}"
                // An is_default value of 1 marks the default address and adds the prefix.
                tv_location_info?.text = if (1 == locationEntity?.is_default) "默认地址:$info" else info
            }
            return
        }

        // Shifted by one because position 0 is the header.
        val orderItem = getItem(position - 1)
        val mTvMall = holder?.getView<TextView>(R.id.tv_mall)

        val spannableString = SpannableString("商家 ${orderItem.mall_name}")
        // The span starts at index 2, right after the two-character label, so the space and the
        // merchant name are colored.
        spannableString.setSpan(colorSpan, 2, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvMall?.text = spannableString
        val adImage = holder?.getView<ImageView>(R.id.adImage)
        adImage?.visibility= if (TextUtils.isEmpty(adUrl)) View.GONE else View.VISIBLE
        adImage?.let { GlideEngine.createGlideEngine().loadImage(context, adUrl.toString(), it) }
        // Tapping the ad opens the invite screen and closes the host, which must be an
        // OrderBuildActivity for the cast to succeed.
        adImage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(Intent(context, InviteFriendActivity::class.java))
                (context as OrderBuildActivity).finish()
            }

        })
        var width =DensityUtil.getWindowWidth(context)
        // Height keeps a 357:55 width-to-height ratio at full window width. For a 1080 px window
        // that is 1080*55/357 = 166.38, truncated to 166.
        var height =(width*55*1.0/357).toInt()
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        adImage?.layoutParams=layoutParams

        var adapter: OrderItemExchangeAdapter? = null
        // Uses the nested adapter stored in map for this position if one exists; otherwise builds
        // a new one and wires its listeners.
        if (map.containsKey(position)) {
            adapter = map[position]
        } else {
            adapter = OrderItemExchangeAdapter(context)
            // The mail deduction and invite counts are handed over only when the nested adapter is
            // created.
            adapter.resetMail(total_deduction_mail_amount.toString(), invited_num, need_invite_num, differ_invite_num)
            adapter.setOnCheckPointListener(object : OrderItemExchangeAdapter.OnCheckPointListener {
                // Toggle request for one item's point deduction. Selecting adds the item's point
                // to all points already selected and compares the sum with the cap; going over
                // opens JumpPointDialog instead of selecting. Deselecting asks for confirmation
                // first.
                override fun onCheckPoint(pos: Int) {
                    val entity = adapter!!.getItem(pos)
                    if (!entity.selectPoint) {
                        val bigDecimal = AppUtils.bigAddDecimal(entity.point, checkPointNum())
                        if (1 == bigDecimal.compareTo(countBigDecimal)) {
                            val jumpPointDialog = JumpPointDialog(context)
                            jumpPointDialog.setPoint(countBigDecimal.toString())
                            jumpPointDialog.setOnclickListener(object : JumpPointDialog.OnClickListener {
                                override fun onclick(dialogInterface: DialogInterface?, id: Int) {
                                    dialogInterface?.dismiss()
                                    // Every click closes the host screen once the dialog is
                                    // dismissed; only tv_jump and tv_yq also open another screen.
                                    if (id == R.id.tv_jump) {
                                        context.startActivity(Intent(context, WalletActivity::class.java))
                                    } else if (id == R.id.tv_yq) {
                                        context.startActivity(Intent(context, InviteFriendActivity::class.java))
                                    }
                                    (context as OrderBuildActivity).finish()
                                }

                            })
                            jumpPointDialog.show()
                        } else {
                            entity.selectPoint = true
                            adapter.notifyItemChanged(pos)
                            if (null != changePointListener) {
                                // Totals are recomputed across all merchants after the change, not
                                // just for this item.
                                changePointListener!!.onChangeItem(checkCountPrice(), checkPointNum())
                            }
                        }
                    } else {
                        JumpApplyDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否使用红包？\n取消使用红包抵扣将按商品原价,进行支付")
                            .setLeftButton("不使用红包", object : DialogInterface.OnClickListener {
                                override fun onClick(p0: DialogInterface?, p1: Int) {
                                    p0?.dismiss()
                                    entity.selectPoint = false
                                    adapter.notifyItemChanged(pos)
                                    if (null != changePointListener) {
                                        changePointListener!!.onChangeItem(checkCountPrice(), checkPointNum())
                                    }
                                }
                            })
                            .setRightButton("使用红包", object : DialogInterface.OnClickListener {
                                // Keeps the deduction; only the dialog closes.
                                override fun onClick(p0: DialogInterface?, p1: Int) {
                                    p0?.dismiss()
                                }
                            })
                            .show()
                    }

                }

                // The nested adapter changes selectFriend itself; here only the recomputed totals
                // are pushed to the listener.
                override fun onCheckFriend() {
                    if (null != changePointListener) {
                        changePointListener!!.onChangeItem(checkCountPrice(), checkPointNum())
                    }
                }

            })
        }
        // Vertical scrolling is disabled so the nested list lays out all its rows inside the outer
        // row.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        holder?.getView<RecyclerView>(R.id.mRv)?.layoutManager = layoutManager
        holder?.getView<RecyclerView>(R.id.mRv)?.adapter = adapter
        // Rows are reloaded from the merchant's list on every bind, including when the adapter
        // came from map.
        adapter?.resetData(orderItem.list)

        val evTextView: MultiEditTextView? = holder?.getView(R.id.mTextView)
        val textStr = mapEdit[orderItem.mall_id]
        // The watcher left by a previous binding is removed before setText. Otherwise, if the
        // field had focus, setting this merchant's text could be written under the mall_id of the
        // merchant the view showed before.
        if (null != evTextView) {
            (evTextView.getTag(R.id.mTextView) as? TextWatcher)?.let { evTextView.removeTextChangedListener(it) }
            evTextView.setText(textStr)
        }
        var watcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Only edits made while the field has focus are saved, so text set during binding
                // is not stored back; a null mall_id skips the save.
                if (evTextView?.hasFocus()!!) {
                    mapEdit.put(orderItem.mall_id ?: return, evTextView?.text.toString())
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }
        if (null != evTextView) {
            // The tag keeps this watcher so the next binding of the view can remove it.
            evTextView.setTag(R.id.mTextView, watcher)
            if (evTextView.hasFocus()) evTextView.addTextChangedListener(watcher)
            // The watcher is attached only while the field has focus and detached when focus
            // leaves.
            evTextView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    evTextView?.addTextChangedListener(watcher)
                } else {
                    evTextView?.removeTextChangedListener(watcher)
                }
            }
        }
    }

    /**
     * Price for the order, taken from the first item of the first merchant that has items; later
     * merchants and items are not read. With differ_invite_num > 0 it is pay_amount when the item
     * is selected, else market_price + mail_amount. Otherwise a selected item costs mail_amount
     * and an unselected one market_price + mail_amount, each minus the mail deduction when
     * selectFriend is on. Example: market 100, mail 20, deduction 5, unselected with friend on
     * gives 115. Returns "0" when no merchant has items.
     */
    fun checkCountPrice(): String {
        val entities = mList
        for (orderItem in entities) {
            val list = orderItem.list
            if (list.isNullOrEmpty()) continue
            val lsit = list[0]
            val totalDeductionMailAmount = AppUtils.textToBigDecimal(total_deduction_mail_amount.toString())
            val memberBrokerage = AppUtils.textToBigDecimal(lsit.mail_amount)
            val marketPrice = AppUtils.textToBigDecimal(lsit.market_price)

            if (differ_invite_num> 0) {
                return if (lsit.selectPoint) {
                    AppUtils.formatToPrice(lsit.pay_amount)!!
                } else {
                    marketPrice.add(memberBrokerage).toString()
                }
            }
            if (lsit.selectPoint) {
                if (lsit.selectFriend) {
                    return memberBrokerage.subtract(totalDeductionMailAmount).toString()
                }
                return memberBrokerage.toString()
            } else {
                if (lsit.selectFriend) {
                    return marketPrice.add(memberBrokerage).subtract(totalDeductionMailAmount).toString()
                }
                return marketPrice.add(memberBrokerage).toString()
            }
        }
        return "0"
    }

    /**
     * Returns "1" when the first item of the first merchant has the friend option on, else "0".
     * getItem(0) here is the first data item, not the header.
     */
    fun isFriend() = if (getItem(0).list?.get(0)?.selectFriend == true) "1" else "0"

    /**
     * Sum of the points of every selected item across all merchants; onCheckPoint compares this
     * total with the cap.
     */
    fun checkPointNum(): BigDecimal {
        val entities = mList
        var bigDecimal: BigDecimal = BigDecimal.ZERO
        for (orderItem in entities) {
            val list = orderItem.list
            if (list.isNullOrEmpty()) continue
            for (lsit in list) {
                if (lsit.selectPoint) {
                    bigDecimal = AppUtils.bigAddDecimal(lsit.point, bigDecimal)
                }
            }
        }
        return bigDecimal
    }
    /**
     * Returns mapEdit itself, keyed by mall_id, so later typing still changes what the caller
     * holds.
     */
    fun getRemarksText()= mapEdit

    /**
     * Receives the price from checkCountPrice and the selected point total from checkPointNum
     * after each selection change.
     */
    interface OnChangePointListener {
        fun onChangeItem(countPrice: String, pointBigDecimal: BigDecimal)
    }

    fun setOnChangePointListener(pointListener: OnChangePointListener){
        this.changePointListener=pointListener
    }
    /**
     * Nested adapters keyed by adapter position, read in onBindVH.
     */
    private val map = HashMap<Int, OrderItemExchangeAdapter?>()
}
