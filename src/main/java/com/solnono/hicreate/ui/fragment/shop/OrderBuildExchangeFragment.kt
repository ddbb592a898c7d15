/*
 * Loads an exchange order by the order number in the host activity's intent, shows it through
 * OrderBuildExchangeAdapter, and submits it for payment. createInit wires the adapter's click and
 * point-change listeners and the submit button, then calls reqOrder, whose successful response
 * flows into onSuccess to fill the price labels and hand the order data to the adapter. Tapping
 * the address row opens LocalAddressActivity with request code 1, and onActivityResult reloads the
 * order when it returns. reqBuildOrder sends the adapter's current data and, on a success code,
 * opens SelectPayActivity and finishes the host activity.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.DialogInterface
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
import com.solnono.hicreate.dialog.LeadFriendDialog
import com.solnono.hicreate.mvp.model.HcOrderModel
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.me.LocalAddressActivity
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.adapter.OrderBuildExchangeAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_order_exchange.*

class OrderBuildExchangeFragment() :BaseNewFragment(){
    // Created on first use by reqOrder or reqBuildOrder and then shared by both for later
    // requests.
    private var orderModel: HcOrderModel?=null
    private var orderAdapter:OrderBuildExchangeAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_exchange
    }

    override fun createInit() {
        orderAdapter= OrderBuildExchangeAdapter(activity)
        orderAdapter?.setOnItemClickListener(object :BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Only items of view type 0 open the address picker; clicks on other item types do
                // nothing here.
                if (orderAdapter?.getItemViewType(position)==0){
                    val orderNo=activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
                    val intent = Intent(activity, LocalAddressActivity::class.java)
                    intent.putExtra(
                        LocalAddressActivity.LOCATION_ID,
                        orderAdapter?.getLocation()
                    )
                    intent.putExtra("type","confirm")
                    intent.putExtra("order",orderNo)
                    // Request code 1 is matched in onActivityResult, together with result code 1,
                    // to refresh the order after an address is chosen.
                    startActivityForResult(intent,1)
                }
            }
        })

        // Fired by the adapter when the red-packet deduction changes, so the total and deduction
        // labels follow the adapter's figures instead of the server's first response.
        orderAdapter?.setOnChangePointListener(object :OrderBuildExchangeAdapter.OnChangePointListener{
            override fun onChangeItem(countPrice:String,pointBigDecimal:BigDecimal) {

                val span = SpannableString("合计实付:¥$countPrice")
                val colorSpan = ForegroundColorSpan(resources.getColor(R.color.price_color))
                val sizeSpan = AbsoluteSizeSpan(17,true)
                // Offset 5 skips the five-character label before "¥", so only the currency sign
                // and amount get the price color and the 17dp size.
                span.setSpan(colorSpan,5,span.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(sizeSpan,5,span.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_buy_price.text=span
                // The same deduction value fills both the deducted amount and the saved amount.
                tv_point.text="已红包抵扣¥$pointBigDecimal 省¥$pointBigDecimal"

            }

        })

        // Adds a 15dp gap, converted to pixels, below each item and no other padding.
        val rectyleViewDecoration = SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(activity, 15))
        recycler_view.addItemDecoration(rectyleViewDecoration)
        val manager=LinearLayoutManager(activity)
        recycler_view.layoutManager=manager
        recycler_view.adapter=orderAdapter
        tv_commit.setOnClickListener {
            // isLocationMissing() returning true blocks submission until an address is chosen.
            if(orderAdapter?.isLocationMissing()!!){
                ToastUtils.getInstance().showToast("请选择收货地址!")
                return@setOnClickListener
            }
            reqBuildOrder()
        }
        reqOrder()
    }
    //提交订单
    private fun reqBuildOrder() {
        // Every path out of the request dismisses the loading indicator, either in the success
        // branch or through onError.
        showLoading()
        if (orderModel==null){
            orderModel=HcOrderModel()
        }
        val orderNo=activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        val lis=orderAdapter?.getData()as List<HcOrderRootBean.OrderEntity>
        addSubscription(orderModel?.reqBuildOrder(orderAdapter?.isFriend(),orderNo,"",orderAdapter?.getRemarksText(),lis)
            ?.subscribe(Consumer {
                dismissLoading()
                // Only a result equal to HTTP_REQUESET_CODE counts as success; any other result
                // toasts the server's msg.
                if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                    val intent = Intent(activity,SelectPayActivity::class.java)
                    intent.putExtra("bean",it!!.data)
                    startActivity(intent)
                    // The host activity is closed once the payment screen is launched.
                    activity?.finish()
                    return@Consumer
                }
                onError(it.msg)
            },Consumer {
                onError(ExceptionHandle.handleException(it))
            }))
    }
    private fun reqOrder() {
        showLoading()
        if (orderModel==null){
            orderModel= HcOrderModel()
        }
        val orderNo=activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        addSubscription(orderModel?.reqOrder(orderNo)
            ?.subscribe(Consumer {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                    onSuccess(it.data)
                    return@Consumer
                }
                onError(it.msg)
            },Consumer {
                onError(ExceptionHandle.handleException(it))
            }))
    }
    // Holds pay_amount from the latest order response; onSuccess clears it and refills it on every
    // load, and it starts as "0".
    private  val payPriceString=StringBuffer("0")

    private fun onSuccess(it: HcOrderRootBean) {
        payPriceString.setLength(0)
        payPriceString.append(it!!.pay_amount)
        tv_number.text="共"+it!!.num+"件商品"

        val span = SpannableString("我的红包余额:${AppUtils.formatToPrice(it.part)}元")
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.price_color))
        // The color span starts at offset 6 and runs to the end, covering the formatted balance
        // and the trailing unit.
        span.setSpan(colorSpan,6,span.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_count_point.text=span
        //优惠的金额 和 real 应付金额
        val reaBigDecimal=orderAdapter?.resetDataOrder(it.ad_url,AppUtils.formatToPrice(it.total_deduction_mail_amount),it.need_invite_num,it.invited_num,it.differ_invite_num,
            it.part,it.address,it.good_list?.toMutableList())
        val yiyouhui= reaBigDecimal?.get(0)
        val ree= reaBigDecimal?.get(1)
        val sizeSpan = AbsoluteSizeSpan(17,true)
        val span2 = SpannableString("合计实付:¥${AppUtils.bigAddDecimal(payPriceString.toString(),ree)}")
        // The same colorSpan instance from the balance label is reused here, alongside a new 17dp
        // size span starting after the five-character label.
        span2.setSpan(colorSpan,5,span2.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span2.setSpan(sizeSpan,5,span2.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_buy_price.text=span2
        tv_point.text="已红包抵扣¥$yiyouhui 省¥$yiyouhui"

        // The prompt appears after every successful load, including reloads triggered by
        // onActivityResult; only the apply button leads to InviteFriendActivity.
        LeadFriendDialog.Builder(activity)
            .setTitle("活动提示")
            .setMessage(it.alert_text)
            .setApplyButton("立即邀请好友", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                startActivity(Intent(activity, InviteFriendActivity::class.java))
            })
            .setCancelButton("直接兑换", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
            })
            .show()

    }

    // Shared by both the error consumers and the non-success branches so the loading indicator is
    // always cleared before the message is toasted.
    private fun onError(msg: String?) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a "bean" extra the order is simply reloaded; with one, the chosen Lsit address
        // is handed to the adapter first so the reload shows it.
        if (requestCode==1&&resultCode==1){
            if (data == null||data!!.getSerializableExtra("bean") == null){
                showLoading()
                reqOrder()
                return
            }
            val lits = data!!.getSerializableExtra("bean") as Lsit
            orderAdapter?.resetLocation(lits)
            showLoading()
            reqOrder()
        }
    }
}
