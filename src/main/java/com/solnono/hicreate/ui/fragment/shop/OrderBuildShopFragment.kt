/*
 * Shows an order confirmation screen for the order named by the host activity's ORDER_NO extra.
 * reqOrder fetches it, and onSuccess keeps pay_amount in payPriceString, fills OrderBuildAdapter
 * with the address, goods and red-packet data, and builds the total-payable and deduction texts.
 * When the adapter later reports new amounts through OnChangePointListener, those texts are
 * rebuilt from the same stored pay_amount. Tapping the address row opens LocalAddressActivity with
 * request code 1, and its result triggers a refetch. Commit checks for an address, posts the order
 * through reqBuildOrder and, on success, opens SelectPayActivity and finishes the host.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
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
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.adapter.OrderBuildAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import java.math.BigDecimal

class OrderBuildShopFragment : BaseNewFragment() {


    override fun getLayoutId(): Int
        = R.layout.fragment_order_shop


    private var orderAdapter: OrderBuildAdapter? = null


    private var orderModel: HcOrderModel? = null

    /**
     * Holds pay_amount from the last successful reqOrder. It starts as "0", so a listener callback
     * that fires before any load computes its total from zero.
     */
    private val payPriceString = StringBuffer("0")


    override fun createInit() {


        orderAdapter = OrderBuildAdapter(activity)


        orderAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                // Only rows of view type 0 open the address picker. Request code 1 is the one
                // onActivityResult checks for.
                if (orderAdapter?.getItemViewType(i) == 0) {
                    val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
                    val intent = Intent(activity, LocalAddressActivity::class.java)
                    intent.putExtra(LocalAddressActivity.LOCATION_ID, orderAdapter?.getLocation())
                    intent.putExtra("type", "confirm")
                    intent.putExtra("order", orderNo)
                    startActivityForResult(intent, 1)
                }
            }
        })


        orderAdapter?.setOnChangePointListener(object : OrderBuildAdapter.OnChangePointListener {
            override fun onChangeItem(bigList: List<BigDecimal>) {
                // Index 0 is shown as the red-packet deduction. Index 1 is passed with the stored
                // pay amount to AppUtils.bigAddDecimal to give the total, the same way onSuccess
                // does it.
                val b1: BigDecimal = bigList[0]
                val b2: BigDecimal = bigList[1]


                val priceString =
                    SpannableString("合计实付:¥" + AppUtils.bigAddDecimal(payPriceString.toString(), b2))

                val priceSpan =
                    ForegroundColorSpan(resources.getColor(R.color.price_color))
                // The second argument true makes 17 a dip size rather than pixels.
                val sizeSpan = AbsoluteSizeSpan(17, true)
                // "合计实付:¥" is six characters, so offset 5 lands on "¥". The colour and size
                // therefore cover the currency sign and the amount, but not the label.
                priceString.setSpan(priceSpan, 5, priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                priceString.setSpan(sizeSpan, 5, priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                requireView().findViewById<TextView>(R.id.tv_buy_price)
                    .text = priceString

                requireView().findViewById<TextView>(R.id.tv_point).text =
                    "已红包抵扣¥${b1} 省¥${b1}"


            }

        })
        //itemDecoration
        val itemDecoration =
            SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(activity, 15))
        // Adds a 15dp gap, converted to pixels, on the bottom side of each item.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)


        // 创建布局管理
        val mLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = mLayoutManager

        // 设置适配器
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = orderAdapter


        requireView().findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val isLocationMissing = orderAdapter?.isLocationMissing()
                // Commit is blocked with a toast until the adapter reports a delivery address.
                if (isLocationMissing!!) {
                    ToastUtils.getInstance().showToast("请选择收货地址!")
                    return
                }
                reqBuildOrder()
            }
        })
        // The fetch runs last, after the adapter, listeners and layout manager are attached, so
        // the response has somewhere to go.
        reqOrder()

    }

    private fun reqBuildOrder() {
        showLoading()
        // The model is created lazily and then shared by both requests.
        if (orderModel == null) {
            orderModel = HcOrderModel()
        }

        val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        // The adapter's rows are cast to OrderEntity and sent along with the order number and
        // remarks. The first and third arguments are passed as empty strings.
        val data = orderAdapter?.data as List<HcOrderRootBean.OrderEntity>
        addSubscription(orderModel?.reqBuildOrder(
            "", orderNo, "",
            orderAdapter?.getRemarksText(), data
        )?.subscribe(object : Consumer<Base<OrderBean>> {
            override fun accept(baseResponse: Base<OrderBean>?) {
                dismissLoading()
                // Only a result equal to HTTP_REQUESET_CODE counts as success. Any other result
                // has its msg shown through onError.
                if (HttpConstant.HTTP_REQUESET_CODE == baseResponse!!.result) {
                    val itent = Intent(activity, SelectPayActivity::class.java)
                    itent.putExtra("bean", baseResponse.data)
                    startActivity(itent)
                    // The host activity is finished after the payment screen starts, so this
                    // confirmation screen is left behind.
                    activity?.finish()
                } else {
                    onError(baseResponse.msg)
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                // Network or parsing failures are turned into a message by ExceptionHandle.
                // onError then dismisses the loading indicator and shows a toast.
                onError(ExceptionHandle.handleException(throwable))
            }
        }))
    }


    private fun reqOrder() {
        showLoading()
        if (orderModel == null) {
            orderModel = HcOrderModel()
        }
        val orderNo = activity?.intent?.getStringExtra(OrderBuildActivity.ORDER_NO)
        addSubscription(orderModel?.reqOrder(orderNo)?.subscribe(object : Consumer<Base<HcOrderRootBean>> {
            override fun accept(baseResponse: Base<HcOrderRootBean>?) {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == baseResponse!!.result) {
                    onSuccess(baseResponse.data)
                } else {
                    onError(baseResponse.msg)
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                onError(ExceptionHandle.handleException(throwable))
            }
        }))
    }

    private fun onSuccess(entity: HcOrderRootBean) {
        // The buffer is cleared before appending, so repeated loads replace the stored amount
        // instead of concatenating onto it.
        payPriceString.setLength(0)
        payPriceString.append(entity.pay_amount)
        requireView().findViewById<TextView>(R.id.tv_number).text = "共" + entity.num + "件商品"
        val string = SpannableString("我的红包余额:" + AppUtils.formatToPrice(entity.part) + "元")
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.price_color))
        // "我的红包余额:" is seven characters, so offset 6 lands on the colon. The colour covers the
        // colon, the formatted balance and "元".
        string.setSpan(colorSpan, 6, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_count_point).text = string


        // resetDataOrder reloads the adapter and returns the amounts in the same order as the
        // listener: deduction first, then the value used for the total. b1 and b2 are null when
        // there is no adapter.
        val list = orderAdapter?.resetDataOrder(
            entity.num, entity.buy_return_commission, entity.part,
            entity.address, entity.good_list
        )

        val b1: BigDecimal? = list?.get(0)
        val b2: BigDecimal? = list?.get(1)


        val sizeSpan = AbsoluteSizeSpan(17, true)
        val priceString =
            SpannableString("合计实付:¥" + AppUtils.bigAddDecimal(payPriceString.toString(), b2))

        // The same colorSpan is set on both the balance text and the total text.
        priceString.setSpan(colorSpan, 5, priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceString.setSpan(sizeSpan, 5, priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.tv_buy_price)
            .text = priceString

        requireView().findViewById<TextView>(R.id.tv_point).text = "已红包抵扣¥${b1} 省¥${b1}"


    }

    private fun onError(msg: String) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }


    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with result code 1 is handled. If a Lsit comes back under "bean",
        // the adapter's address is replaced first. The order is refetched in both cases.
        if (requestCode == 1 && resultCode == 1) {


            if (data != null && data.getSerializableExtra("bean") != null) {
                val lsit = data.getSerializableExtra("bean") as Lsit
                orderAdapter?.resetLocation(lsit)
                showLoading()
                reqOrder()
            } else {
                showLoading()
                reqOrder()
            }
        }
    }
}
