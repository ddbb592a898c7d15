/*
 * Shows one tab's list of tourism orders, paged with pull-to-refresh and load-more, and lets the
 * user open, pay for or cancel each order. Every network call goes through TourismModel and is
 * registered with addSubscription. On success a call either updates the adapter or opens a dialog,
 * and every failure ends in onError. Paging state lives in the adapter, so resetCurrent followed
 * by reqData reloads from the start; that is the common step after a cancel, a successful activity
 * result or a reported payment success. The pay listener is added to PayListenerUtils in
 * createInit and removed in onDestroy, so those two calls must stay paired.
 */
package com.solnono.hicreate.ui.fragment.tourism

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.CommAlertDialog
import com.solnono.hicreate.dialog.PaySelectDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TravelOrderRootBean
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity
import com.solnono.hicreate.ui.activity.tourism.TourismOrderInfoActivity
import com.solnono.hicreate.ui.activity.tourism.TourismOrderListActivity
import com.solnono.hicreate.ui.adapter.TourismOrderAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_tourism_order_list.*

class TourismOrderFragment : BaseTitleFragment() {
    // Created in createInit and nullable, so every use goes through ?. and does nothing before
    // createInit has run.
    private var tourismOrderAdapter:TourismOrderAdapter? = null     //订单adapter
    private val tourismModel = TourismModel()
    companion object {
        // setTitleLabel stores title and pos; this fragment later reads them from the base class
        // as titleId, which is sent with every list request, and getPosition, which decides the
        // first load.
        fun getInstance(title:String?,pos:Int):TourismOrderFragment{
            val fragment = TourismOrderFragment()
            fragment.setTitleLabel(title,pos)
            return fragment
        }
    }

    override fun getLayoutId(): Int =R.layout.fragment_tourism_order_list

    override fun createInit() {
        PayListenerUtils.getInstance(activity).addListener(payListener)
        refresh_layout.setOnRefreshListener(object :OnRefreshListener
        {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting the adapter's paging before reqData makes reqData take its page-one
                // branch, which replaces the list instead of appending to it.
                tourismOrderAdapter?.resetCurrent()
                reqData()
            }
        })
        refresh_layout.setOnLoadMoreListener(object :OnLoadMoreListener
        {
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more keeps the adapter's current page, so reqData appends the returned
                // rows.
                reqData()
            }
        })
        // A 5 dp gap is converted to pixels for the current screen and used as the spacing between
        // rows.
        val spacingInPixels:Int = DensityUtil.dip2px(activity, 5)
        val itemDecoration = SpacesItemDecoration(spacingInPixels)

        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = mLayoutManager
        tourismOrderAdapter = TourismOrderAdapter(activity)
        tourismOrderAdapter?.setOnItemClickListener(object :BaseRecycleAdapter.OnItemClickListener
        {
            override fun onItemClick(position: Int) {
                val entity = tourismOrderAdapter?.getItem(position)
                val intent = Intent(activity,TourismOrderInfoActivity::class.java)
                intent.putExtra(TourismOrderInfoActivity.ORDER_ID,entity?.id)
                // Request code 100 is shared by every screen this fragment starts;
                // onActivityResult reloads the list when it gets RESULT_OK with that code.
                startActivityForResult(intent,100)
            }
        })
        tourismOrderAdapter?.setOnOrderCheckListener( object :TourismOrderAdapter.OnOrderCheckListener
        {

            override fun onPayOrder(entity: TravelOrderRootBean.TravelOrderEntity) {
                var payDialog = PaySelectDialog(activity)
                payDialog.setOnPayListener(object : PaySelectDialog.onPayListener
                {

                    // The dialog is dismissed first. A payType of "2" requests WeChat parameters
                    // and "3" requests Alipay parameters. Any other value, including null, opens
                    // the balance payment screen with the order id and the fixed "order" and
                    // "tourism" extras.
                    override fun onPay(payType: String?, dialog: DialogInterface?) {
                        dialog?.dismiss()
                        if ("2".equals(payType))   //微信支付
                            reqPayChatParams(entity)
                        else if ("3".equals(payType))   //支付宝支付
                            reqPayAliParams(entity)
                        else                            //余额支付
                        {
                            val intent = Intent(activity, YuEPayActivity::class.java)
                            intent.putExtra("order",entity?.id)
                            intent.putExtra("type","order")
                            intent.putExtra("pay_type","tourism")
                            startActivityForResult(intent,100)
                        }
                    }

                })
                payDialog.show()
            }

            override fun onCancelOrder(entity: TravelOrderRootBean.TravelOrderEntity) {
                // An order in state 2 first goes through reqCheckOrderCancel, which shows the
                // penalty and refund before asking again. An order in any other state gets one
                // confirmation dialog that leads straight to reqCancelOrder.
                if (2 == entity?.state)
                    reqCheckOrderCancel(entity)
                else
                    CommAlertDialog.Builder(activity)
                        .setMessage("是否取消该订单?取消后将无法继续支付?")
                        .setLeftButton("确认取消",object : DialogInterface.OnClickListener
                        {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                reqCancelOrder(entity)
                            }
                        })
                        .setRightButton("返回",object : DialogInterface.OnClickListener
                        {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                            }
                        })
                        .show()

            }

            override fun onEvaluate(entity: TravelOrderRootBean.TravelOrderEntity) {

            }

            // Both lock handlers open the order detail screen with request code 100, so a
            // RESULT_OK return reloads the list.
            override fun onLockOrder(entity: TravelOrderRootBean.TravelOrderEntity) {
                //订单锁信息
                val intent = Intent(activity, TourismOrderInfoActivity::class.java)
                intent.putExtra(TourismOrderInfoActivity.ORDER_ID,entity?.id)
                startActivityForResult(intent,100)
            }

            override fun onLockRefund(entity: TravelOrderRootBean.TravelOrderEntity) {
                //退款锁信息
                val intent = Intent(activity, TourismOrderInfoActivity::class.java)
                intent.putExtra(TourismOrderInfoActivity.ORDER_ID,entity?.id)
                startActivityForResult(intent,100)
            }

            override fun onLockEvaluate(entity: TravelOrderRootBean.TravelOrderEntity) {

            }

        })
        recycler_view.addItemDecoration(itemDecoration)
        recycler_view.adapter = tourismOrderAdapter

        //第一次加载数据
        if (0==getPosition())
            // Only the tab at position 0 loads on creation; a tab at any other position loads only
            // when reqCurrentData is called from elsewhere.
            reqCurrentData()
    }

    /**
     * 第一次加载数据
     */
    fun reqCurrentData()
    {
        // Loads only when the adapter exists and holds no items, so repeated calls leave a filled
        // list alone.
        if (null!=tourismOrderAdapter&&tourismOrderAdapter!!.count==0)
            reqData()
    }

    /**
     * 请求列表数据
     */
    private fun reqData()
    {

        addSubscription(tourismModel.reqTourismOrderList(tourismOrderAdapter?.currentPage.toString(),titleId)
            .subscribe(Consumer {
                // Both the refresh and the load-more indicators are finished here, so it does not
                // matter which gesture started the request.
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result)
                {
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    // Page 1 replaces the adapter's data; any other page appends to it.
                    if (null!=tourismOrderAdapter&&1==tourismOrderAdapter!!.currentPage)
                        tourismOrderAdapter?.resetData(it.data?.list)
                    else
                        tourismOrderAdapter?.addAllData(it.data?.list)
                    // A null or empty page marks the end of the list and stops load-more; a
                    // non-empty page keeps it enabled.
                    refresh_layout.setNoMoreData(it.data?.list==null||it.data?.list?.size==0)
                }
                else
                    onError(it?.msg)
            }, Consumer {
                // ExceptionHandle turns a transport or parsing error into a message, and onError
                // shows it and stops the indicators.
                onError(ExceptionHandle.handleException(it))
            }))
    }

    /**
     * 取消订单检查
     */
    fun reqCheckOrderCancel(entity: TravelOrderRootBean.TravelOrderEntity?)
    {
        // The success consumer closes the loader directly; on the error path onError closes it.
        showLoading()
        addSubscription(tourismModel.reqCheckOrderCancel(entity?.id)
            .subscribe(Consumer {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result)
                {
                    // The message combines the server's ratio and refund with the order's
                    // actual_amount. For example, a ratio of 20, an amount of 500 and a refund of
                    // 400 read as 20%, 500元 and 400元. Confirming opens a second dialog, and only
                    // that dialog calls reqCancelOrder.
                    CommAlertDialog.Builder(activity)
                        .setMessageGravity(Gravity.LEFT)
                        .setMessage("是否取消该订单?\n旅游者违约本单需扣除"+it.data?.ratio+"%违约金,\n共"+entity?.actual_amount+"元\n实际退款："+it.data?.refund+"元")
                        .setLeftButton("确定申请退款",object : DialogInterface.OnClickListener
                        {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                CommAlertDialog.Builder(activity)
                                    .setMessage("是否取消该订单?取消后将无法继续支付?")
                                    .setLeftButton("确定取消",object : DialogInterface.OnClickListener
                                    {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                            reqCancelOrder(entity)
                                        }
                                    })
                                    .setRightButton("返回",object : DialogInterface.OnClickListener
                                    {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                        }
                                    })
                                    .show()
                            }
                        })
                        .setRightButton("返回",object : DialogInterface.OnClickListener
                        {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }
                else
                    onError(it?.msg)
            }, Consumer {
                onError(ExceptionHandle.handleException(it))
            }))
    }

    /**
     * 取消订单
     */
    fun reqCancelOrder(entity: TravelOrderRootBean.TravelOrderEntity?)
    {
        showLoading()
        addSubscription(tourismModel.reqCancelTourism(entity?.id)
            .subscribe(Consumer {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result)
                {
                    // This reload sequence is the same one used by onActivityResult and
                    // onPaySuccess: the list activity's reqOrderNum runs, then paging resets and
                    // the first page is fetched again.
                    TourismOrderListActivity.reqOrderNum()
                    tourismOrderAdapter?.resetCurrent()
                    reqData()
                }
                else
                    onError(it?.msg)
            }, Consumer {
                onError(ExceptionHandle.handleException(it))
            }))
    }

    /**
     * 支付宝支付参数
     */
    fun reqPayAliParams(entity: TravelOrderRootBean.TravelOrderEntity?)
    {
        showLoading()
        addSubscription(tourismModel.reqPayAliOrder("2",entity?.id)
            .subscribe(Consumer {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result)
                {
                    // The Alipay SDK starts only when the server returns pay_data; a success
                    // result without pay_data ends quietly after the loader closes.
                    if (null!=it.data?.pay_data)
                        PayUtils.getInstance(activity).alipay(activity,2,it.data?.pay_data)
                }
                else
                    onError(it?.msg)
            }, Consumer {
                dismissLoading()
                onError(ExceptionHandle.handleException(it))
            }))
    }

    /**
     * 微信支付参数
     */
    fun reqPayChatParams(entity: TravelOrderRootBean.TravelOrderEntity?)
    {
        showLoading()
        addSubscription(tourismModel.reqPayChatOrder("1",entity?.id)
            .subscribe(Consumer {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result)
                {
                    if (null!=it.data?.pay_data)
                        // The !! depends on the null check just above it; the result comes back
                        // through the listener that PayListenerUtils holds, not through this
                        // callback.
                        PayUtils.getInstance(activity).wxpay(activity,1,it.data?.pay_data!!)
                }
                else
                    onError(it?.msg)
            }, Consumer {
                dismissLoading()
                onError(ExceptionHandle.handleException(it))
            }))
    }

    // This is the shared failure path. It closes the loader and both refresh indicators in every
    // case, so a failed request never leaves a spinner running, and it shows a toast only when a
    // message is present.
    fun onError(msg: String?)
    {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        if (null!=msg)
            ToastUtils.getInstance().showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled return or any other request code leaves the list as it is.
        if (Activity.RESULT_OK==resultCode&&100==requestCode)
        {
            TourismOrderListActivity.reqOrderNum()
            tourismOrderAdapter?.resetCurrent()
            reqData()
        }
    }

    // This is a property, so it exists before createInit registers it. A payment success resets
    // paging and reloads the list; a cancel or an error leaves the list unchanged.
    private val payListener = object : PayResultListener
    {
        override fun onPaySuccess() {
            TourismOrderListActivity.reqOrderNum()
            tourismOrderAdapter?.resetCurrent()
            reqData()
        }

        override fun onPayCancel() {

        }

        override fun onPayError() {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that createInit added to the same PayListenerUtils instance, so no
        // pay results reach this fragment after it is destroyed.
        PayListenerUtils.getInstance(activity).removeListener(payListener)
    }
}
