/*
 * Confirms a travel order: createInit wires the adapter, the list and the submit button, then
 * reqOrder fetches the order named by the activity's ORDER_NO extra. onSuccess keeps the reply in
 * entity, hands its fields to the adapter and prints the total, which showPrice recomputes
 * whenever the friend deduction is toggled. Picking an address returns through onActivityResult,
 * which stores it and fetches the order again. Submitting sends the goods, remarks and deduction
 * choice, then moves on to the payment screen.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcOrderModel
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.ui.activity.me.LocalAddressActivity
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.adapter.OrderBuildTravelAdapter
import com.solnono.hicreate.ui.adapter.OrderItemTravelAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_order_travel.*

/**
 * Order confirmation for travel gift packs. The freight is waived when enough friends were
 * invited and the buyer keeps that deduction.
 */
class OrderBuildTravelFragment : BaseNewFragment() {
    // Created by whichever request runs first and reused after that.
    private var orderModel: HcOrderModel? = null
    private var orderAdapter: OrderBuildTravelAdapter? = null
    // The last successful order reply; showPrice reads its amounts from here.
    private var entity: HcOrderRootBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_travel
    }

    override fun createInit() {
        orderAdapter = OrderBuildTravelAdapter(activity)
        orderAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // View type 0 is the address row.
                if (orderAdapter?.getItemViewType(position) == 0) {
                    val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
                    val intent = Intent(activity, LocalAddressActivity::class.java)
                    intent.putExtra(LocalAddressActivity.LOCATION_ID, orderAdapter?.getLocation())
                    intent.putExtra("type", "confirm")
                    intent.putExtra("order", orderNo)
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1)
                }
            }
        })
        orderAdapter?.setOnCheckFriendListener(object : OrderItemTravelAdapter.onCheckFriendListener {
            override fun onCheckFriend(flag: Boolean) {
                // flag tells whether the buyer keeps the friend deduction; the total is redrawn at
                // once.
                showPrice(flag)
            }
        })
        recycler_view.addItemDecoration(SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(activity, 15)))
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = orderAdapter
        tv_commit.setOnClickListener {
            // Without an address nothing is sent; the adapter was created above, so the unwrap
            // holds.
            if (orderAdapter?.isLocationMissing()!!) {
                ToastUtils.getInstance().showToast("请选择收货地址!")
                return@setOnClickListener
            }
            reqBuildOrder()
        }
        // The first load runs after the list and listeners are set, so onSuccess can fill the
        // adapter.
        reqOrder()
    }

    /**
     * The total is pay_amount with the deduction kept; without it the deducted freight is paid
     * too.
     */
    private fun showPrice(useFriend: Boolean) {
        val price = if (useFriend) AppUtils.formatToPrice(entity?.pay_amount)
        else AppUtils.bigAddDecimal(entity?.pay_amount, entity?.total_deduction_mail_amount).toString()
        val span = SpannableString("合计实付:¥$price")
        // Index 5 skips the "合计实付:" prefix.
        span.setSpan(ForegroundColorSpan(resources.getColor(R.color.price_color)), 5, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colour and size cover the same range, "¥" included, e.g. all of "¥109.00".
        span.setSpan(AbsoluteSizeSpan(17, true), 5, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_buy_price.text = span
    }

    //提交订单
    private fun reqBuildOrder() {
        showLoading()
        if (orderModel == null) {
            orderModel = HcOrderModel()
        }
        val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        val list = orderAdapter?.getData() as List<HcOrderRootBean.OrderEntity>
        val remarks = HashMap<String, String>()
        // Entries with a null key or value are dropped, since the request takes a map of non-null
        // strings.
        orderAdapter?.getRemarksText()?.forEach { (k, v) -> if (k != null && v != null) remarks[k] = v }
        addSubscription(orderModel?.reqBuildOrder(orderAdapter?.isFriend(), orderNo, "", remarks, list)
                ?.subscribe(Consumer {
                    dismissLoading()
                    // Only the success code opens payment; this activity then finishes, so back
                    // does not return to the confirmation.
                    if (HttpConstant.HTTP_REQUESET_CODE == it!!.result) {
                        val intent = Intent(activity, SelectPayActivity::class.java)
                        intent.putExtra("bean", it.data)
                        startActivity(intent)
                        activity?.finish()
                        return@Consumer
                    }
                    // Any other code shows the server's msg and hides the loading.
                    onError(it.msg)
                }, Consumer {
                    // A network or parse failure is turned into a message by ExceptionHandle.
                    onError(ExceptionHandle.handleException(it))
                }))
    }

    private fun reqOrder() {
        showLoading()
        if (orderModel == null) {
            orderModel = HcOrderModel()
        }
        val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        addSubscription(orderModel?.reqOrder(orderNo)
                ?.subscribe(Consumer {
                    dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE == it!!.result) {
                        onSuccess(it.data)
                        return@Consumer
                    }
                    onError(it.msg)
                }, Consumer {
                    onError(ExceptionHandle.handleException(it))
                }))
    }

    private fun onSuccess(it: HcOrderRootBean) {
        entity = it
        // Example: num 3 shows "共3件商品".
        tv_number.text = "共" + it.num + "件商品"
        // The deduction is passed already formatted as a price string.
        orderAdapter?.resetDataOrder(it.ad_url, AppUtils.formatToPrice(it.total_deduction_mail_amount), it.need_invite_num,
                it.invited_num, it.differ_invite_num, it.part, it.address, it.good_list?.toMutableList())
        // Every item starts with the deduction kept only when no invites are missing.
        showPrice(it.differ_invite_num == 0)
    }

    private fun onError(msg: String?) {
        // Hides the loading before the toast, so every failure path clears the spinner.
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address picker answers with result code 1 and the chosen address as "bean".
        if (requestCode == 1 && resultCode == 1) {
            // The chosen address comes back as a Serializable and is cast to Lsit.
            val lsit = data?.getSerializableExtra("bean")
            if (lsit != null) {
                orderAdapter?.resetLocation(lsit as Lsit)
            }
            // The order is fetched again after every address pick, even when no address came back.
            showLoading()
            reqOrder()
        }
    }
}
