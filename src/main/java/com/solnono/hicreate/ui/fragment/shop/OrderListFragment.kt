/*
 * Shows one tab of the user's shop orders as a paged list, and handles the actions on each order
 * row: pay, pay again, track delivery, delete, rate, view rating, confirm receipt and cancel. Row
 * actions ask for confirmation or a pay method, then either call the presenter or open another
 * screen. The presenter answers through the View callbacks, such as success, receivingSuccess and
 * delOrderSuccess. These callbacks reload page one, change the adapter directly, or ask
 * OrderMainFragment to refresh its order counts. Payment SDK results come back through
 * payPayListener, which payParameterSuccess registers and onDestroy removes.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.DialogInterface
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseMvpFragment
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.dialog.PaySelectDialog
import com.solnono.hicreate.dialog.ReceiptDialog
import com.solnono.hicreate.mvp.contract.OrderListContract
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.OrderListBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.mvp.presenter.OrderListPresenter
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity
import com.solnono.hicreate.ui.activity.shop.EvelauteActivity
import com.solnono.hicreate.ui.activity.shop.SelectEvelauteShopActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.activity.shop.ShowWuLiuActivity
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity
import com.solnono.hicreate.ui.adapter.OrderListAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_order_list.*

class OrderListFragment : BaseMvpFragment<OrderListPresenter>(), OrderListContract.View {

    // Holds the rows and the page counter that every list request sends. It stays null until
    // createInit runs, which is why it is always accessed with ?.
    private var orderListAdapter: OrderListAdapter? = null

    override fun createInit() {
        // Calls resetCurrent before building the request, so the request sends the reset page
        // number. When that number is 1, success() replaces the rows instead of adding to them.
        refresh_layout.setOnRefreshListener {
            orderListAdapter?.resetCurrent()
            basePresenter?.reqOrderList(
                titleId,
                orderListAdapter?.currentPage.toString()
            )
        }
        // Load-more sends the page counter as it stands, without changing it here; success()
        // appends the result whenever currentPage is not 1.
        refresh_layout.setOnLoadMoreListener {
            basePresenter?.reqOrderList(
                titleId,
                orderListAdapter?.currentPage.toString()
            )
        }
        orderListAdapter = OrderListAdapter(activity)
        orderListAdapter?.setOnClickListener(object : OrderListAdapter.OnClickListener {
            override fun pay(pos: Int) {
                val dialog = PaySelectDialog(this@OrderListFragment.activity)
                dialog.setOnPayListener(object : PaySelectDialog.onPayListener {
                    override fun onPay(payType: String?, dialogInterface: DialogInterface?) {
                        dialogInterface?.dismiss()
                        val bean = orderListAdapter?.getItem(pos)
                        // Pay types "2" and "3" make the same reqPay call with the order id, and
                        // the answer arrives in payParameterSuccess. Any other choice opens
                        // YuEPayActivity for REQ_ORDER, passing the order id and the "order" type.
                        if ("2" == payType) {
                            bean?.id?.let {
                                basePresenter?.reqPay(it, payType, "1", "")
                            }
                        } else if ("3" == payType) {

                            bean?.id?.let {
                                basePresenter?.reqPay(it, payType, "1", "")
                            }
                        } else {
                            val intent = Intent(
                                this@OrderListFragment.activity,
                                YuEPayActivity::class.java
                            )
                            intent.putExtra("order", orderListAdapter?.getItem(pos)?.id)
                            intent.putExtra("type", "order")
                            startActivityForResult(intent, REQ_ORDER)
                        }
                    }
                })
                dialog.show()
            }

            override fun rePay(pos: Int) {
                val bean = orderListAdapter?.getItem(pos)
                // If the row or its id is null, no request is sent; the same guard is used by the
                // other row actions below.
                bean?.id?.let {
                    basePresenter?.reqRePay(it)
                }
            }

            override fun lockLogistics(pos: Int) {
                val bean = orderListAdapter?.getItem(pos)
                val intent = Intent(this@OrderListFragment.activity, ShowWuLiuActivity::class.java)
                intent.putExtra("id", bean?.id)
                startActivity(intent)
            }

            override fun delOrder(pos: Int) {
                // The row position is captured when the user taps. It is passed to reqOrderDel so
                // that delOrderSuccess can remove that same row without reloading the list.
                MyAlertDialog.Builder(this@OrderListFragment.activity).setTitle("温馨提示")
                    .setMessage("是否删除订单?").setLeftButton("取消",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                        }).setRightButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        dialog?.dismiss()
                        val bean = orderListAdapter?.getItem(pos)
                        bean?.id?.let {
                            basePresenter?.reqOrderDel(pos, it)
                        }
                    }).show()
            }

            override fun rateOrder(pos: Int) {
                val bean = orderListAdapter?.getItem(pos)
                val intent = Intent(
                    this@OrderListFragment.activity,
                    SelectEvelauteShopActivity::class.java
                )
                intent.putExtra("id", bean?.id)
                // Request code 1 is not REQ_ORDER, so onActivityResult does nothing when this
                // screen returns.
                startActivityForResult(intent, 1)
            }


            override fun lockRate(pos: Int) {
                val bean = orderListAdapter?.getItem(pos)
                val intent = Intent(this@OrderListFragment.activity, EvelauteActivity::class.java)
                intent.putExtra("shopid", bean?.id)
                intent.putExtra("type", "order")
                startActivity(intent)
            }

            override fun receipt(pos: Int) {
                MyAlertDialog.Builder(this@OrderListFragment.activity).setTitle("温馨提示")
                    .setMessage("是否确认收货?").setLeftButton("取消",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                        }).setRightButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        dialog?.dismiss()
                        val bean = orderListAdapter?.getItem(pos)
                        bean?.id?.let {
                            basePresenter?.receiving(
                                it,
                                pos
                            )
                        }
                    }).show()
            }

            override fun cancelOrder(pos: Int) {
                MyAlertDialog.Builder(this@OrderListFragment.activity).setTitle("温馨提示")
                    .setMessage("是否取消订单?").setLeftButton("取消",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                        }).setRightButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        dialog?.dismiss()
                        val bean = orderListAdapter?.getItem(pos)
                        // Cancel sends the row's service_id, not its id; when service_id is null,
                        // no request is made. The list is reloaded later in orderCancel.
                        bean?.service_id?.let {
                            basePresenter?.reqOrderCancel(
                                it
                            )
                        }
                    }).show()
            }
        })
        orderListAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                val bean = orderListAdapter?.getItem(i)
                val intent =
                    Intent(this@OrderListFragment.activity, OrderInfoActivity::class.java)
                intent.putExtra(OrderInfoActivity.ORDER_ID, bean?.id)
                // Uses REQ_ORDER, so when the detail screen returns result code 1 or 5, the counts
                // and page one are reloaded.
                startActivityForResult(intent, REQ_ORDER)
            }
        })
        // Spacing of 5 dp is turned into pixels for the current screen density.
        val decoration = SpacesItemDecoration(DensityUtil.dip2px(activity, 5))
        recycler_view?.addItemDecoration(decoration)
        val manager = LinearLayoutManager(activity)
        manager.setOrientation(RecyclerView.VERTICAL)
        recycler_view.layoutManager = manager
        recycler_view.adapter = orderListAdapter
        // Only the fragment at position 0 loads data as soon as it is created, and it shows a
        // loading indicator. The other tabs wait for a pull-to-refresh or a call to reqData.
        if (position == 0) {
            showLoading()
            basePresenter?.reqOrderList(titleId, orderListAdapter?.currentPage.toString())
        }
    }

    fun reqData() {
        // Sends the value returned by resetCurrent, turned into a string, as the page number.
        basePresenter?.reqOrderList(titleId, orderListAdapter?.resetCurrent().toString())

    }

    override fun createPresenter(): OrderListPresenter {
        return OrderListPresenter(this)
    }

    // Ends both the refresh and the load-more state, because the failed request could have come
    // from either gesture.
    override fun showError(msg: String) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    override fun success(entity: OrderListBean) {
        // A page number of 1 replaces the whole list and any other number appends to it. For
        // example, refreshing sends page 1 and the rows are replaced; a later load-more sends the
        // current counter and the new rows are appended.
        if (orderListAdapter?.currentPage == 1) {
            orderListAdapter?.resetData(entity.list)
        } else {
            orderListAdapter?.addAllData(entity.list)
        }
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // The no-more-data flag is set from the entity's isEmpty() result, which blocks further
        // load-more gestures.
        refresh_layout.setNoMoreData(entity.isEmpty())
    }

    override fun payParameterSuccess(payType: String, entity: YuePayBean) {
        // The listener is registered before the SDK starts, so the result callback can reach this
        // fragment.
        PayListenerUtils.getInstance(activity).addListener(payPayListener)

        // Type "2" calls wxpay with wx_list; every other value calls alipay with alipay_list.
        if ("2" == payType) {
            PayUtils.getInstance(activity?.applicationContext).wxpay(context, 1, entity.wx_list)
        } else {
            PayUtils.getInstance(activity?.applicationContext)
                .alipay(context, 2, entity.alipay_list)
        }
    }

    override fun createOrderSuccess(entity: OrderBean) {
        val intent = Intent(this@OrderListFragment.activity, SelectPayActivity::class.java)
        intent.putExtra("bean", entity)
        startActivityForResult(intent, REQ_ORDER)
        // After the pay screen has been opened, the order counts in OrderMainFragment are
        // refreshed.
        OrderMainFragment.reqOrderNum()
    }

    override fun receivingSuccess(pos: Int) {
        val bean = orderListAdapter?.getItem(pos)
        // The extra message appears only when the order type is "1"; for other types the dialog
        // shows an empty message.
        val s1 = if ("1" == bean?.type) {
            "评价后返现立即到账"
        } else {
            ""
        }
        ReceiptDialog.Builder(this@OrderListFragment.activity).setTitle("收货成功").setMessage(s1)
            .setApplyButton(
                "前往评价商品",
                DialogInterface.OnClickListener { di, which ->
                    di?.dismiss()
                    val intent = Intent(
                        this@OrderListFragment.activity,
                        SelectEvelauteShopActivity::class.java
                    )
                    intent.putExtra("id", bean?.id)
                    // This uses request code 1, like rateOrder, so the list is not reloaded when
                    // the rating screen returns.
                    startActivityForResult(intent, 1)
                })
            .setCancelButton("暂不评价", DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                // Choosing not to rate reloads the list from page one, so the received order shows
                // its new state.
                basePresenter?.reqOrderList(titleId, orderListAdapter?.resetCurrent().toString())
            }).show()
    }

    override fun orderCancel() {
        // A cancelled order triggers a reload from page one instead of a local row change, and
        // then the counts are refreshed.
        basePresenter?.reqOrderList(titleId, orderListAdapter?.resetCurrent().toString())
        OrderMainFragment.reqOrderNum()
    }

    override fun delOrderSuccess(pos: Int) {
        ToastUtils.getInstance().showToast("删除成功")
        // A deleted row is only removed locally at the captured position, and the counts are then
        // refreshed.
        orderListAdapter?.removeNotifyData(pos)
        OrderMainFragment.reqOrderNum()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is refreshed only for REQ_ORDER with result code 1 or 5. For example,
        // requestCode 100 with resultCode 5 reloads the counts and page one, while requestCode 1,
        // or REQ_ORDER with any other result code, is ignored.
        if (REQ_ORDER == requestCode && (1 == resultCode || 5 == resultCode)) {
            OrderMainFragment.reqOrderNum()
            basePresenter?.reqOrderList(titleId, orderListAdapter?.resetCurrent().toString())
        }
    }

    private val payPayListener = object : PayResultListener {

        override fun onPaySuccess() {
            // Moves the list to the top and aligns the first row with the top edge. The page-one
            // reload then shows the paid order from the start of the list.
            recycler_view.scrollToPosition(0)
            val layoutManager = recycler_view.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
            basePresenter?.reqOrderList(titleId, orderListAdapter?.resetCurrent().toString())
            OrderMainFragment.reqOrderNum()
        }

        override fun onPayCancel() {
            ToastUtils.getInstance().showToast("取消")
        }

        override fun onPayError() {
            ToastUtils.getInstance().showToast("支付错误")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that payParameterSuccess added, so payment results stop reaching
        // this fragment once it is destroyed.
        PayListenerUtils.getInstance(activity).removeListener(payPayListener)
    }

    companion object {

        // Request code for screens whose result refreshes the order list
        var REQ_ORDER = 100
        /**
         * Gives the title and position to setTitleLabel; createInit later reads titleId and
         * position from the base fragment.
         */
        fun getInstance(title: String?, pos: Int): OrderListFragment {
            val sf = OrderListFragment()
            sf.setTitleLabel(title, pos)
            return sf
        }
    }
}
