/*
 * Drives an order confirmation list in which row 0 is a header with the delivery address and a
 * cashback line, and every following row is one merchant with its own nested list of goods and a
 * remarks box. resetDataOrder must run first: it stores the goods count, cashback text and price
 * cap, pre-selects red packets up to that cap, and clears cached remarks. Tapping a red packet
 * inside a merchant row runs the cap check and pushes the new selected and unselected point totals
 * to OnChangePointListener. The owning screen reads the address id and the remarks map back when
 * it submits.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.solnono.hicreate.view.MultiEditTextView

import java.math.BigDecimal

class OrderBuildAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderEntity, BaseViewHolder>(mContext) {

    /**
     * The header shows this address only when it is non-null and its id is not 0.
     */
    private var locationEntity: Lsit? = null //地址信息,获取之后赋值
    /**
     * Goods count that the header prints at the start of the cashback sentence.
     */
    private var shopNum = 0 //商品数量
    private var colorSpan: ForegroundColorSpan
    private val map = HashMap<Int, OrderShopAdapter>()

    //编辑框缓存
    private val mapEdit = HashMap<String, String>()

    //总价格
    private var countBigDecimal = BigDecimal.ZERO

    /**
     * Holds the cashback amount as raw text and is cleared and refilled by resetDataOrder; it
     * stays empty if that call passes null or an empty string.
     */
    private val returnText = StringBuffer("0")

    /**
     * One span is built here and reused for the merchant name on every merchant row.
     */
    init {
        val color = context.resources.getColor(R.color.price_color)
        colorSpan = ForegroundColorSpan(color)
    }

    /**
     * View type 0 is the header layout, with its cashback line forced visible; any other type gets
     * the merchant layout.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        if (viewType == 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_order_none_location, parent, false)
            val returnNum = view.findViewById<TextView>(R.id.tv_return)
            returnNum.visibility = View.VISIBLE
            return BaseViewHolder(view)
        }

        val view = LayoutInflater.from(context).inflate(R.layout.item_order_item_hc, parent, false)
        return BaseViewHolder(view)
    }

    //是否还没有有效的地址
    fun isLocationMissing(): Boolean {
        // An id of 0 counts as missing, just as null does, matching the check in the header
        // binding.
        return locationEntity == null || locationEntity!!.id == 0
    }

    /**
     * Returns an empty string only when no address is held; an address with id 0 still yields "0".
     */
    fun getLocation(): String? {
        return if (locationEntity == null)
            ""
        else locationEntity?.id?.toString()

    }


    /**
     * The extra row is the header at position 0, so merchant items are read with getItem(position
     * - 1).
     */
    override fun getItemCount(): Int {
        return super.getCount() + 1
    }

    //直接使用一个地址信息先赋值试试
    fun resetLocation(localEntity: Lsit) {
        locationEntity = null
        locationEntity = localEntity
        notifyItemChanged(0)
    }

    //重置数据
    fun resetDataOrder(
        num: Int,
        returnPrice: String?,
        part: String?,
        localEntity: Lsit?,
        list: List<HcOrderRootBean.OrderEntity>?
    ): List<BigDecimal>? {
        // Greedily selects red packets in list order while the running total stays at or below the
        // cap parsed from part. With a cap of 10 and points 4, 5, 3, the first two are selected (4
        // then 9), 3 would make 12, so it goes to the unselected sum and [9, 3] is returned. Items
        // that already had selectPoint set and fail the test are not cleared.
        shopNum = num
        returnText.setLength(0)
        if (!TextUtils.isEmpty(returnPrice)) {
            returnText.append(returnPrice)
        }
        countBigDecimal = AppUtils.textToBigDecimal(AppUtils.formatToPrice(part))

        var num1 = BigDecimal.ZERO
        var num2 = BigDecimal.ZERO
        list?.run {
            if (size > 0) {
                for (index0 in indices){
                    val bean = list[index0]

                    val shopList = bean.list

                    if (!shopList.isNullOrEmpty()){
                        for (index in shopList.indices){
                            val mallChild = shopList[index]
                            // 累加后不超过总价时选中红包
                            val sum = AppUtils.bigAddDecimal(mallChild.point, num1)
                            // compareTo returns 1 only when sum is greater than the cap, so an
                            // equal total is still selected.
                            if (1 != sum.compareTo(countBigDecimal)){
                                mallChild.selectPoint = true
                                num1 = sum
                            } else {
                                num2 = AppUtils.bigAddDecimal(mallChild.point, num2)
                            }

                            if (index == shopList.size - 1){
                                break
                            }
                        }

                    }
                    //清楚备注
                    bean.mall_id?.run {
                        // Resets each merchant's cached remark to empty, keyed by mall_id;
                        // merchants without a mall_id keep no entry.
                        mapEdit.put(this,"")
                    }

                    if (index0 == lastIndex){
                        break
                    }
                }
            }
        }
        //重置地址信息
        locationEntity = null
        // The address is replaced before resetData, so any rebind that follows shows the new
        // address.
        locationEntity = localEntity
        super.resetData(list)
        return listOf(num1, num2)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            val locNone = holder?.getView<TextView>(R.id.tv_location_none)
            val layoutAllLoc = holder?.getView<LinearLayout>(R.id.layout_location)
            val nameOrPhone = holder?.getView<TextView>(R.id.tv_userName_phone)
            val address = holder?.getView<TextView>(R.id.tv_loc_info)
            val data = locationEntity
            if (data != null && data.id != 0) {
                locNone?.visibility = View.GONE
                layoutAllLoc?.visibility = View.VISIBLE
                nameOrPhone?.text = "${data.name}  ${data.phone}"
                var addressText = "${data.province}${data.city}${data.area}${data.detailed}"
                // The default-address prefix is added only when is_default is exactly 1.
                if (1 == data.is_default) {
                    addressText = "默认地址:$addressText"
                }
                address?.text = addressText
            } else {
                locNone?.visibility = View.VISIBLE
                layoutAllLoc?.visibility = View.GONE
            }

            val text: TextView? = holder?.getView<TextView>(R.id.tv_return)

            val full = "$shopNum" + "件商品共"
            val fullReturn = "返现" + "¥${AppUtils.formatToPrice(returnText.toString())}"
            val fullEnd = "(提示:确认收货后返现即可提现)"
            val sourceString = full + fullReturn + fullEnd

            var spannableString = SpannableString(sourceString)
            val color = context.resources.getColor(R.color.price_color)
            val spanColor = ForegroundColorSpan(color)
            // The colour span covers only the cashback part. With shopNum 3 the first part is five
            // characters, so the span starts at index 5 and ends before the closing hint.
            spannableString.setSpan(spanColor,full.length,full.length+fullReturn.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //设置高亮文本
            text?.text = spannableString

        } else {
            //商户信息
            val adapter: OrderShopAdapter?
            val data = getItem(position - 1)
            val tvMallShop = holder?.getView<TextView>(R.id.tv_mall)

            var mall = "商家 " + data.mall_name

            val spannableString = SpannableString(mall)
            // Starting at index 2 leaves the two-character label uncoloured and colours the space
            // and the merchant name.
            spannableString.setSpan(colorSpan, 2, mall.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvMallShop?.text = spannableString


            // Reuses an adapter stored for this position, otherwise builds a new one with the red
            // packet listener.
            if (map.containsKey(position)) {
                adapter = map[position]
            } else {
                adapter = OrderShopAdapter(context)
                adapter?.setOnCheckPointListener(object : OrderShopAdapter.OnCheckPointListener {
                    override fun onCheckItem(pos: Int) {
                        // Selecting a packet is checked against the sum of all packets currently
                        // selected across every merchant. Deselecting always goes through a
                        // confirmation dialog.
                        val itemC = adapter!!.getItem(pos)
                        //未选中时,判断选中后是否超出总价
                        if (!itemC.selectPoint) {
                            val bigAdd = AppUtils.bigAddDecimal(itemC.point, checkPointNum())
                            //如果选中红包之后大于订单的价格,弹窗提示
                            if (1 == bigAdd.compareTo(countBigDecimal)) {
                                val dialog = JumpPointDialog(context)
                                dialog.setPoint(countBigDecimal.toString())
                                dialog.setOnclickListener(object : JumpPointDialog.OnClickListener {
                                    override fun onclick(dialogInterface: DialogInterface?, id: Int) {
                                        dialogInterface?.dismiss()
                                        if (id == R.id.tv_share) {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    WalletActivity::class.java
                                                )
                                            )
                                        } else if (id == R.id.tv_yq) {
                                            //跳转邀请好友界面
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    InviteFriendActivity::class.java
                                                )
                                            )
                                        }
                                        (context as OrderBuildActivity).finish()

                                    }

                                })
                                dialog.show()
                            } else {
                                itemC.selectPoint = true
                                adapter!!.notifyItemChanged(pos)
                                // Sends the fresh [selected, unselected] totals so the listener
                                // can update prices.
                                changePointListener?.onChangeItem(checkShop())
                            }
                        } else {
                            val builder = JumpApplyDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("是否使用红包？\n取消使用红包抵扣将按商品原价,进行支付")
                                .setLeftButton("不使用红包",
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                            // Only the left button deselects; the right button
                                            // just closes the dialog and leaves the packet
                                            // selected.
                                            itemC.selectPoint = false
                                            adapter!!.notifyItemChanged(pos)
                                            changePointListener?.onChangeItem(checkShop())
                                        }

                                    })
                                .setRightButton("使用红包",
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                        }

                                    })

                            builder.show()
                        }

                    }
                })

            }

            // Vertical scrolling is turned off so the nested goods list does not scroll on its own
            // inside the outer list.
            val manager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            manager.orientation = RecyclerView.VERTICAL
            val recyclerView = holder?.getView<RecyclerView>(R.id.nof_contain)
            recyclerView?.layoutManager = manager

            recyclerView?.adapter = adapter
            adapter?.resetData(data.list)


            val editText: MultiEditTextView? = holder?.getView<MultiEditTextView>(R.id.et_remarks)
            // Cached text is looked up by mall_id, so remarks survive when a row is recycled and
            // rebound.
            var text = mapEdit.get(data.mall_id)
            if (editText != null) {
                (editText.getTag(R.id.et_remarks) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
                editText.setText(text)
            }
            //备注信息的编辑
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only typing while focused is cached, which filters out the programmatic
                    // setText during binding.
                    if (editText!!.hasFocus()) {
                        data.mall_id?.run {
                            mapEdit.put(this, editText.text.toString())
                        }

                    }
                }

            }

            // The watcher is kept in the view tag so the next binding can find it and remove it.
            editText?.setTag(R.id.et_remarks, watcher)
            // If the view is already focused at bind time, the focus listener will not fire again,
            // so the watcher is attached here.
            if (editText?.hasFocus() == true) editText.addTextChangedListener(watcher)
            editText?.let {

                // Attaching on focus gain and detaching on focus loss means at most this row's
                // watcher is active while the user edits it.
                it.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        editText.addTextChangedListener(watcher)
                    } else {
                        editText.removeTextChangedListener(watcher)
                    }
                }

            }

        }
    }

    //返回选中红包的积分
    fun checkPointNum(): BigDecimal {
        // Adds up the points of selected packets across all merchants, skipping merchants whose
        // goods list is null or empty.
        var num = BigDecimal.ZERO
        for (index in mList.indices) {
            val shopList = mList[index].list
            if (shopList.isNullOrEmpty())
                continue
            for (index0 in shopList.indices) {
                if (shopList[index0].selectPoint)
                    num = AppUtils.bigAddDecimal(shopList[index0].point, num)
            }
        }
        //适配器中选中的多少个红包
        return num
    }
    //返回选中与未选中红包的积分
    fun checkShop(): List<BigDecimal> {
        // Returns [selected sum, unselected sum], the same shape that resetDataOrder returns, so
        // the listener can treat both the same way.
        var num = BigDecimal.ZERO
        var num1 = BigDecimal.ZERO
        val totalBigDecimal = countBigDecimal
        for (index in mList.indices) {
            val shopList = mList[index].list
            //集合为空或者没有数据
            if (shopList.isNullOrEmpty())
                continue
            for (index0 in shopList.indices) {
                if (shopList[index0].selectPoint) {
                    num = AppUtils.bigAddDecimal(shopList[index0].point, num)
                } else {
                    num1 = AppUtils.bigAddDecimal(shopList[index0].point, num1)
                }
            }
        }
        return listOf(num, num1)
    }

    /**
     * Returns the live map keyed by mall_id, so later edits and resets also show up in what the
     * caller holds.
     */
    fun getRemarksText(): HashMap<String, String> {
        return mapEdit
    }

    /**
     * While this is null, packet changes update the rows but no totals are reported.
     */
    private var changePointListener: OnChangePointListener? = null
    fun setOnChangePointListener(pointListener: OnChangePointListener) {
        this.changePointListener = pointListener
    }

    /**
     * The list always holds two values: the selected points first, then the unselected points.
     */
    interface OnChangePointListener {
        fun onChangeItem(bigList: List<BigDecimal>)
    }

    /**
     * The header type 0 is used only at position 0, which matches the branch in onCreateVH and
     * onBindVH.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return 0
        return 1
    }
}
