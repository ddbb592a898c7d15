/*
 * Drives an order confirmation screen for flash-sale goods. createInit sets up the
 * OrderKillBuildAdapter list, its listeners and the submit button, then reqOrder loads the order
 * named by the host activity's ORDER_NO extra. onSuccess stores the payable amount in
 * payPriceString and hands the address and goods to the adapter. Later point changes from the
 * adapter rebuild the total text from that stored amount. Submitting calls reqBuildOrder, which on
 * success opens SelectPayActivity and finishes the host with RESULT_OK, while returning from the
 * address picker reloads the order.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcOrderModel
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.ui.activity.me.LocalAddressActivity
import com.solnono.hicreate.ui.activity.shop.KillListActivity
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.adapter.OrderKillBuildAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer
import java.math.BigDecimal

class OrderKillShopFragment : BaseNewFragment() {

    /**
     * Created in createInit before any listener or request uses it; item clicks, point changes,
     * submit and onActivityResult all go through it.
     */
    private  var orderAdapter:OrderKillBuildAdapter?=null
    /**
     * Holds the last loaded pay_amount as text and is replaced by onSuccess; it starts as "0" so
     * onChangeItem has a base value even before the first load finishes.
     */
    private val payPriceString = StringBuffer( "0")
    /**
     * Created by whichever request runs first and then reused.
     */
    private var orderModel: HcOrderModel? = null
    override fun createInit() {

        // The ORDER_SHOP_KILL_ID extra picks which notice label the adapter shows; when it equals
        // KillListActivity.KILL_SHOP the second text below is used instead.
        val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_SHOP_KILL_ID)
        var labelLingpai="限时秒杀商品没有返现,请提交订单后1小时内进行支付,否则将失去本次抢购资格。"
        orderAdapter=  OrderKillBuildAdapter(activity)
        if(KillListActivity.KILL_SHOP==orderNo){
           labelLingpai="大牌秒杀商品没有返现,请提交订单后1小时内进行支付,否则将失去本次抢购资格。"
        }
        orderAdapter?.resetLabel(labelLingpai)
        orderAdapter?.setOnItemClickListener(object :
            BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if(orderAdapter!=null){
                    // Only rows of view type 0 open the address picker; clicks on other rows do
                    // nothing.
                    if(orderAdapter!!.getItemViewType(position)==0){
                        val no = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO) 
                        val intent2Location= Intent(activity, LocalAddressActivity::class.java)
                        intent2Location.putExtra(LocalAddressActivity.LOCATION_ID,orderAdapter?.getLocation());
                        intent2Location.putExtra("type", "confirm")
                        intent2Location.putExtra("order",no);
                        // Request code 1 is what onActivityResult checks before reloading the
                        // order after an address is picked.
                        startActivityForResult(intent2Location,1)
                    }
                }

            }

        })
        orderAdapter?.setOnChangePointListener(object:OrderKillBuildAdapter.OnChangePointListener{
            // The displayed total is payPriceString combined with bigList[1] by
            // AppUtils.bigAddDecimal, so the list must hold at least two elements.
            override fun onChangeItem(bigList:List<BigDecimal>) {
                 val jifenpoint= bigList[0]
                 val xianjinpoint= bigList[1]
                 var priceText=  SpannableString("合计实付:¥${ AppUtils.bigAddDecimal(payPriceString.toString(),xianjinpoint)}");
                 val colorSpan = ForegroundColorSpan(resources.getColor(R.color.price_color))
                 val sizeSpan = AbsoluteSizeSpan(17, true)
                 // The span starts where the "¥" begins, because a space plus the amount has the
                 // same length as "¥" plus the amount. For amount 12.50 the text has 11
                 // characters, so the start is 11-6=5, and "¥12.50" is coloured and enlarged.
                 priceText.setSpan( colorSpan, priceText.length - (" ${AppUtils.bigAddDecimal(payPriceString.toString(),xianjinpoint)}").length, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                 priceText.setSpan( sizeSpan, priceText.length - (" ${AppUtils.bigAddDecimal(payPriceString.toString(),xianjinpoint)}").length, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val   tv_buy_price=  requireView().findViewById<TextView>(R.id.tv_buy_price)
                tv_buy_price.text=priceText
            }
        })
        // 15dp is converted to pixels and passed as the last spacing argument of
        // SpacesItemDecoration for each row.
        val space = DensityUtil.dip2px(activity,15)
        val itemDecoration= SpacesItemDecoration(0, 0, 0,space);
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)
        val layoutManager =LinearLayoutManager(activity)
        val recyclerView =requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager=layoutManager
        recyclerView.adapter=orderAdapter
        requireView().findViewById<TextView>(R.id.tv_commit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // While isLocationMissing is true no address is set, so the order is not submitted and
                // the user is asked to pick one.
                if(orderAdapter!!.isLocationMissing()!!){
                    ToastUtils.getInstance().showToast("请选择收货地址!")
                }else{
                    reqBuildOrder()
                }
            }

        })

        // Runs last so the adapter is attached and its listeners are set before onSuccess fills
        // it.
        reqOrder()
    }

    private fun reqBuildOrder() {
        showLoading()

        if (orderModel == null) {
            orderModel = HcOrderModel()
        }
        var orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        // This is the same extra that chose the label; when it equals KILL_SHOP it is cleared
        // before being sent as the activity id.
        var activity_id = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_SHOP_KILL_ID)
        if(KillListActivity.KILL_SHOP==activity_id){
            activity_id=""
        }
        // The adapter's current rows are submitted as the order entries.
        val list = orderAdapter?.getData() as List<HcOrderRootBean.OrderEntity>;

        // The subscription is registered through addSubscription; both the success and failure
        // paths end in dismissLoading, either directly or via onError.
        addSubscription(orderModel?.reqBuildOrder("",orderNo,activity_id,orderAdapter?.getRemarksText(),list)?.subscribe(
            object : Consumer<Base<OrderBean>?> {
                override fun accept(data: Base<OrderBean>?) {
                    dismissLoading()
                    // Only a result equal to HTTP_REQUESET_CODE counts as success; any other
                    // result shows data.msg.
                    if (HttpConstant.HTTP_REQUESET_CODE == data!!.result) {
                        var intent=Intent(activity, SelectPayActivity::class.java)
                        intent.putExtra("bean",data.data);
                        startActivity(intent)
                        // RESULT_OK tells whatever started the host activity that the order was
                        // built, and finish closes the host so going back does not return to this
                        // screen.
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    } else {
                        onError(data.msg)
                    }
                }
            },
            object :
                Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    // Network or parse failures are turned into a message by ExceptionHandle and
                    // shown through onError, which also hides the loading indicator.
                    onError(
                        ExceptionHandle.handleException(
                            t
                        )
                    )

                }
            }
        ))
    }



    private fun reqOrder() {
        showLoading()

        if (orderModel == null) {
            orderModel = HcOrderModel()
        }

        var orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)

        // Reloads the whole order summary; it is called at start and after every return from the
        // address picker.
        addSubscription(orderModel?.reqOrder(orderNo)?.subscribe(
            object : Consumer<Base<HcOrderRootBean>?> {
                override fun accept(data: Base<HcOrderRootBean>?) {
                    dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE == data!!.result) {
                        onSuccess(data.data)
                    } else {
                        onError(data.msg)
                    }
                }
            },
            object :
                Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    onError(
                        ExceptionHandle.handleException(
                            t
                        )
                    )
                }
            }
        ))
    }

    private fun onSuccess(data: HcOrderRootBean?) {
        // Cleared before appending so that repeated loads replace the amount rather than add to
        // the end of it.
        payPriceString.setLength(0)
        payPriceString.append( data!!.pay_amount );
        var pay_amountText=  SpannableString( "合计实付:¥${data.pay_amount}");
        // The item count text is built from data.num.
        requireView().findViewById<TextView>(R.id.tv_number).text="共"+data.num.toString()+"件商品"
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.price_color))
        val sizeSpan = AbsoluteSizeSpan(17, true)
        pay_amountText.setSpan(colorSpan, pay_amountText.length - (" ${data.pay_amount}").length, pay_amountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        pay_amountText.setSpan(sizeSpan, pay_amountText.length - (" ${data.pay_amount}").length, pay_amountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_buy_price).text=pay_amountText;
        // Passes the loaded address and goods list to the adapter, which redraws the rows.
        orderAdapter?.resetDataOrder(data.address,data.good_list)

    }
    private fun onError(msg: String?) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_kill
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks resultCode 1 rather than Activity.RESULT_OK; any other result leaves the order as
        // it is.
        if(requestCode==1&&resultCode==1){
            data?.let {
                // When a Lsit bean comes back, the adapter's address is replaced before reloading;
                // without one, or with no Intent at all, the order is simply reloaded.
                if(data.getSerializableExtra("bean")!=null) {
                    var beanLsit: Lsit =
                        data!!.getSerializableExtra("bean") as Lsit;
                    orderAdapter?.resetLocation(beanLsit);
                    showLoading()
                    reqOrder()
                }else{
                    showLoading()
                    reqOrder()
                }
            }?:let{
                showLoading()
                reqOrder()
            }
        }
    }


}
