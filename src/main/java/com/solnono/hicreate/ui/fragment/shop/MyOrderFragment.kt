/*
 * Shows one tab of the user's order list, filtered by an order-type code, and runs the actions
 * each order row offers. Every reload calls MyOrderPresenter.order with the type, the token, a
 * page number and a page size of 20. The presenter answers through the MyOrderContract.View
 * callbacks, and success fills mList, which MyOrderAdapter renders; isRefresh and mPage decide
 * whether a page replaces the list or is appended to it. Row buttons branch on the order's state
 * to pay, re-pay, confirm receipt, delete, cancel a service, or open logistics and evaluation
 * screens, and most action callbacks then reload page one. The fragment registers with
 * PayListenerUtils in initView and unregisters in onDestroy, so SDK payment results arrive through
 * onPaySuccess and onPayError.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.MyOrderContract
import com.solnono.hicreate.mvp.model.bean.MyOrderBean
import com.solnono.hicreate.mvp.model.bean.MyOrderX
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.mvp.presenter.MyOrderPresenter
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity
import com.solnono.hicreate.ui.activity.shop.EvelauteActivity
import com.solnono.hicreate.ui.activity.shop.SelectEvelauteShopActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.activity.shop.ShowWuLiuActivity
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity
import com.solnono.hicreate.ui.adapter.MyOrderAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.view.PopWindowMananger
import kotlinx.android.synthetic.main.comment_layout.*
import java.io.Serializable

/**
 * Acts both as the presenter's view and as a payment-result listener, so results from the
 * presenter and from the payment utilities end in the same list reload.
 */
class MyOrderFragment : BaseFragment(), MyOrderContract.View, PayResultListener {


    /**
     * Order-type code sent as a string with every order request and given to the adapter;
     * getInstance sets it before the fragment is attached.
     */
    var mOrderType = 0
    var mAdapter: MyOrderAdapter? = null
    /**
     * Adapter position of the last tapped row. popPay reads mList at this index and delsuccess
     * removes this index, so it must still point at the row the action began on.
     */
    private var mPosition:Int = 0
    private var isDelite = true
    private var isFirst = true
    /**
     * Created on first use; attachView is called again in initView, onResume and
     * setUserVisibleHint before requests are sent.
     */
    val mPresenter by lazy {
        MyOrderPresenter()
    }

    companion object {
        /**
         * The type lives only in this plain field, so a fragment created without this factory
         * keeps type 0.
         */
        fun getInstance(type: Int): MyOrderFragment {

            val    fragment = MyOrderFragment()
            fragment.mOrderType = type
            return fragment

        }
    }

    override fun getLayoutId() = R.layout.comment_layout

    override fun lazyLoad() {

    }

    /**
     * Removes the row locally instead of reloading, relying on mPosition still matching the
     * deleted order.
     */
    override fun delsuccess(bean: Any) {
        mAdapter?.remove(mPosition)
    }

    /**
     * After a service cancellation, page one is requested with isRefresh set, so success replaces
     * the whole list.
     */
    override fun cleanservicescuccess(bean: Any) {
        isRefresh = true
        mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
    }

    /**
     * Hands the presenter's payment response to the method chosen in popPay: mSelectType 2 passes
     * wx_list to wxpay, and 3 passes alipay_list to alipay. Type 1 does nothing here, because the
     * balance choice opens YuEPayActivity and never calls pay_money.
     */
    override fun pausuccess(bean: YuePayBean) {
        if (mSelectType == 2) {
            PayUtils.getInstance(activity?.applicationContext).wxpay(context, 1, bean.wx_list)
        } else if (mSelectType == 3) {
            PayUtils.getInstance(activity?.applicationContext).alipay(
                context,
                2,
                bean.alipay_list
            )
        }
    }

    /**
     * Called through PayListenerUtils after an SDK payment; it reloads page one so the paid order
     * shows its new state.
     */
    override fun onPaySuccess() {
       showToast("支付成功")
        isRefresh = true
        mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
    }

    override fun onPayError() {
        showToast("支付失败")
    }

    override fun onPayCancel() {

    }

    /**
     * Receipt was confirmed, so page one is reloaded to show the order's changed state.
     */
    override fun receivingsuccess(bean: Any) {
   isRefresh = true
        mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
    }


    /**
     * Re-pay response: the returned OrderBean goes to SelectPayActivity as the "bean" extra, and
     * the request code is 1.
     */
    override fun zaicipaysuccess(bean: OrderBean) {
        val intent = Intent(activity, SelectPayActivity::class.java)
        intent.putExtra("bean", bean)
        startActivityForResult(intent, 1)
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    /**
     * With isRefresh true the list is replaced and mPage becomes 2. Otherwise the page is appended
     * and mPage is incremented. Example: refresh, then two load-mores request pages 2 and 3 and
     * leave mPage at 4. Clearing isFirst stops later loads from showing the dialog.
     */
    override fun success(bean: MyOrderBean) {
        isFirst = false
        if (isRefresh) {
            mList.clear()
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
            mPage = 2
        } else {

            mList.addAll(bean.list)
            mPage++
            mAdapter?.notifyDataSetChanged()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Shows the loading dialog only until the first response, so refreshes and reloads after
     * actions stay silent.
     */
    override fun showLoading() {
        if (isFirst)
            mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Runs on every return to the fragment, for example from OrderInfoActivity or a payment
     * screen. It reattaches the presenter and reloads page one, so changes made elsewhere appear.
     */
    override fun onResume() {
        isDelite = true
        mPresenter.attachView(this)
        isRefresh = true
        mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
        super.onResume()
    }

    /**
     * Undoes initView's registration. Without removeListener, payment results could reach a
     * destroyed fragment.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        PayListenerUtils.getInstance(activity?.applicationContext).removeListener(this)
        super.onDestroy()
    }

    /**
     * True means the next success replaces mList; false means it appends. It is set just before
     * each order request.
     */
    private var isRefresh = true
    /**
     * Next page for load-more; refreshes always request page 1 directly, and success then sets
     * this to 2.
     */
    private var mPage = 1
    /**
     * Payment choice from popPay: 1 is balance, 2 takes the wxpay path, 3 takes the alipay path.
     * It keeps its last value between popups.
     */
    private var mSelectType = 1
    /**
     * Backing list given to MyOrderAdapter at construction; success changes it and then notifies
     * the adapter.
     */
    var mList = arrayListOf<MyOrderX>()
    /**
     * Attaches the presenter and the payment listener before the first request so callbacks have a
     * view to reach.
     */
    override fun initView() {

        mPresenter.attachView(this)
        PayListenerUtils.getInstance(activity?.applicationContext).addListener(this)
        mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
        // finishRefresh(1500) ends the spinner after a fixed delay, whether or not the response
        // has arrived.
        refrelayout.setOnRefreshListener {

            refrelayout.finishRefresh(1500)
            isRefresh = true
            mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
        }
        // Appends, so it requests the page in mPage instead of page 1.
        refrelayout.setOnLoadMoreListener {
            isRefresh = false
            refrelayout.finishLoadMore(1500)
            mPresenter.order(mOrderType.toString(), getToken(), mPage, 20)
        }
        mAdapter = MyOrderAdapter(R.layout.item_myorder, mList, mOrderType)
        rv.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(activity, 5)))

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        // Shown whenever mList is empty, including before the first response.
        mAdapter?.setEmptyView(GetView.getView(activity, "您还没有相关订单哦~"))
        // The position is stored first because popups, presenter callbacks and popPay read
        // mPosition later.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            mPosition=position
            when (view.id) {
                // Opens the order details; onResume reloads the list on return.
                R.id.item -> {
                    isDelite = false
                    val intent= Intent(activity,OrderInfoActivity::class.java)
                    intent.putExtra(OrderInfoActivity.ORDER_ID,mAdapter?.getItem(position)?.id.toString())
                    startActivityForResult(intent,1)
                }
                R.id.btn_1 -> {
                    // Actions by state: 1 opens the payment popup; 2, 5 and 6 call zaici_pay; 3
                    // asks to confirm receipt; 4 picks products to evaluate; 8 opens
                    // EvelauteActivity; 9 asks to cancel the service. Any other state does
                    // nothing.
                    when(mAdapter?.getItem(position)?.state){
                        1->{
                            popPay()
                        }
                        2 -> {
                            mPresenter.zaici_pay(getToken(), mAdapter?.getItem(position)!!.id.toString())
                        }
                        3->{
                            // Confirmation popup anchored to the list; only tv_queding sends
                            // receiving for this row's id.
                            PopWindowMananger.getInstance().setContext(activity).setLayou(R.layout.pop_confirm_shouhuo)
                                .Builder(requireView().findViewById(R.id.rv))
                                .setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding)
                                .setPopOnClickLister(object :
                                    PopWindowMananger.PopOnClickLister {
                                    override fun OnClick(view: View, window: PopupWindow) {

                                        when (view.id) {
                                            R.id.tv_quxiao -> {
                                                window.dismiss()
                                            }
                                            R.id.tv_queding -> {

                                                // Uses the position captured when the button was
                                                // tapped, not the current mPosition.
                                                mPresenter.receiving(getToken(), mAdapter?.getItem(position)?.id.toString())
                                                window.dismiss()
                                            }
                                        }

                                    }
                                })
                        }
                        4 -> {
                            val intent = Intent(activity, SelectEvelauteShopActivity::class.java)
                            // Order id goes as a string under "id".
                            intent.putExtra("id", mAdapter?.getItem(position)!!.id.toString())
                            startActivityForResult(intent, 1)
                        }
                        5 -> {
                            mPresenter.zaici_pay(getToken(), mAdapter?.getItem(position)!!.id.toString())

                        }
                        6 -> {
                            mPresenter.zaici_pay(getToken(), mAdapter?.getItem(position)!!.id.toString())

                        }
                        8 -> {
                            // Opens the evaluation screen for this order, passing its id as
                            // "shopid" and the fixed type "order".
                            val intent = Intent(activity, EvelauteActivity::class.java)
                            intent.putExtra("shopid", mAdapter?.getItem(position)?.id.toString())
                            intent.putExtra("type", "order")
                            startActivity(intent)


                        }
                        9->{
                            PopWindowMananger.getInstance().setContext(activity)
                                .setLayou(R.layout.pop_celan_service).Builder(requireView().findViewById(R.id.rv))
                                .setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding)
                                .setPopOnClickLister(object :
                                    PopWindowMananger.PopOnClickLister {
                                    override fun OnClick(view: View, window: PopupWindow) {

                                        when (view.id) {
                                            R.id.tv_quxiao -> {
                                                window.dismiss()
                                            }
                                            R.id.tv_queding -> {

                                                // This request uses the item's service_id, not the
                                                // order id.
                                                mPresenter.service_quxiao(getToken(), mAdapter?.getItem(position)!!.service_id)
                                                window.dismiss()
                                            }
                                        }

                                    }
                                })
                        }
                    }
                }
                R.id.btn_2 -> {
                    // State 1 opens the payment popup, state 6 asks to confirm deletion, and every
                    // other state opens the logistics screen.
                    if (mAdapter?.getItem(position)?.state == 1) {
                        popPay()
                    } else if (mAdapter?.getItem(position)?.state == 6) {
                        PopWindowMananger.getInstance().setContext(activity)
                            .setLayou(R.layout.pop_del_order).Builder(requireView().findViewById(R.id.rv))
                            .setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding)
                            .setPopOnClickLister(object :
                                PopWindowMananger.PopOnClickLister {
                                override fun OnClick(view: View, window: PopupWindow) {

                                    when (view.id) {
                                        R.id.tv_quxiao -> {
                                            window.dismiss()
                                        }
                                        R.id.tv_queding -> {
                                            // On success delsuccess removes the row at mPosition
                                            // instead of reloading the list.
                                            mPresenter.order_delete(
                                                getToken(),
                                                mAdapter?.getItem(position)!!.id.toString()
                                            )
                                            window.dismiss()
                                        }
                                    }

                                }
                            })
                    } else {
                        //物流
                        val intent =  Intent(activity,ShowWuLiuActivity::class.java)
                        intent.putExtra("id",mAdapter?.getItem(position)?.id.toString())
                        startActivity(intent)
                    }
                }
                R.id.btn_3 -> {
                    // State 5 opens the order evaluation screen; every other state calls
                    // zaici_pay, whose response opens SelectPayActivity.
                    if (mAdapter?.getItem(position)?.state == 5) {
                        val intent = Intent(activity, EvelauteActivity::class.java)
                        intent.putExtra("shopid", mAdapter?.getItem(position)?.id.toString())
                        intent.putExtra("type", "order")
                        startActivity(intent)

                    } else {
                        mPresenter.zaici_pay(getToken(), mAdapter?.getItem(position)!!.id.toString())

                    }
                }

            }
        }

    }

    /**
     * Builds the payment-choice popup. Tapping a row marks its image as selected, clears the other
     * two and sets mSelectType; btn_pay then acts on that value for the order at mPosition.
     */
    private fun popPay() {

        val builder = PopWindowMananger.getInstance().setContext(activity!!)
            .setLayou(R.layout.pop_select_pay).Builder()
        // The pay button's label is set in code.
        var btn = builder.getView(R.id.btn_pay) as AppCompatButton
        btn.text = "确定"
        builder.setOnClickListerId(
            R.id.ll_yue,
            R.id.ll_wx,
            R.id.ll_zfb,
            R.id.btn_pay,
            R.id.btn_cancel
        ).setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
            override fun OnClick(view: View, window: PopupWindow) {
                when (view.id) {
                    R.id.ll_yue -> {
                        // Each option updates all three selection images so exactly one shows as
                        // selected.
                        builder.getView(R.id.iv_select_1).setBackgroundResource(R.mipmap.select_car)
                        builder.getView(R.id.iv_select_2).setBackgroundResource(R.mipmap.select_un)
                        builder.getView(R.id.iv_select_3).setBackgroundResource(R.mipmap.select_un)
                        mSelectType = 1
                    }
                    R.id.ll_wx -> {
                        builder.getView(R.id.iv_select_1).setBackgroundResource(R.mipmap.select_un)
                        builder.getView(R.id.iv_select_2).setBackgroundResource(R.mipmap.select_car)
                        builder.getView(R.id.iv_select_3).setBackgroundResource(R.mipmap.select_un)
                        mSelectType = 2
                    }
                    R.id.ll_zfb -> {
                        builder.getView(R.id.iv_select_1).setBackgroundResource(R.mipmap.select_un)
                        builder.getView(R.id.iv_select_2).setBackgroundResource(R.mipmap.select_un)
                        builder.getView(R.id.iv_select_3).setBackgroundResource(R.mipmap.select_car)
                        mSelectType = 3
                    }
                    R.id.btn_pay -> {
                        // Balance opens YuEPayActivity with the order id and type "order" and
                        // closes the popup. The other two choices call pay_money with "2" or "3"
                        // and leave the popup open until pausuccess starts the SDK.
                        if (mSelectType == 1) {
                            val intent = Intent(activity, YuEPayActivity::class.java)
                            intent.putExtra("order",mList[mPosition].id.toString())
                            intent.putExtra("type","order")
                            startActivity(intent)
                            window.dismiss()
                        } else if (mSelectType == 2) {
                            mPresenter.pay_money(getToken(),mList[mPosition].id.toString(),"2","1","")
                        } else if (mSelectType == 3) {
                            mPresenter.pay_money(getToken(),mList[mPosition].id.toString(),"3","1","")

                        }
                    }
                    R.id.btn_cancel -> {
                        builder.dismiss()
                    }
                }
            }

        })
    }

    /**
     * When the tab becomes visible, it reattaches the presenter and reloads page one, the same
     * steps as onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            isDelite=true
            mPresenter.attachView(this)
            isRefresh = true
            mPresenter.order(mOrderType.toString(), getToken(), 1, 20)
        }
    }


}
