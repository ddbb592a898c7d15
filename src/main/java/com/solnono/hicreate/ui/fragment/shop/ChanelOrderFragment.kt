/*
 * Shows one tab of a paged channel-order list. Pull-to-refresh resets the adapter's page and
 * reloads, and load-more requests the adapter's current page. Each response replaces the rows when
 * that page is 1 and appends them otherwise. Only the tab at position 0 loads when it is created;
 * the parent pager calls reqData for the other tabs. Tapping a row opens ChanelOrderInfoActivity
 * with the order id, pay price and type.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.ChanelOrderBean
import com.solnono.hicreate.mvp.model.PlatformOrderModle
import com.solnono.hicreate.ui.activity.shop.ChanelOrderInfoActivity
import com.solnono.hicreate.ui.adapter.ChanelOrderAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_chanel_order.*

class ChanelOrderFragment : BaseTitleFragment(){

    override fun getLayoutId(): Int {
        return R.layout.fragment_chanel_order
    }
    // Created on the first req call and reused for every later request.
    private var orderModel: PlatformOrderModle?= null
    // The adapter holds the rows and the page cursor (currentPage) that req sends and onSuccess
    // checks.
    private var chanelAdapter: ChanelOrderAdapter ?= null

    companion object {
        fun getInstance(title: String?, pos: Int): ChanelOrderFragment{
            val sf = ChanelOrderFragment()
            sf.setTitleLabel(title, pos)
            return sf
        }
    }

    // Refresh calls resetCurrent before req so that onSuccess sees page 1 and replaces the list.
    // Load-more skips the reset, so the response is appended.
    override fun createInit() {
        refresh_layout?.setOnRefreshListener {
            chanelAdapter?.resetCurrent()
            req()
        }
        refresh_layout?.setOnLoadMoreListener {
            req()
        }
        chanelAdapter = ChanelOrderAdapter(activity)
        chanelAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = chanelAdapter?.getItem(position)
                val intent = Intent(activity, ChanelOrderInfoActivity::class.java)
                intent.putExtra(ChanelOrderInfoActivity.ORDER_ID, item?.id)
                intent.putExtra(ChanelOrderInfoActivity.ORDER_PRICE, item?.pay_price)
                intent.putExtra(ChanelOrderInfoActivity.ORDER_TYPE, item?.type)
                startActivity(intent)
            }
        })
        val dec = SpacesItemDecoration(DensityUtil.dip2px(activity, 5))
        recycler_view.addItemDecoration(dec)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = chanelAdapter
        // Other tabs stay empty here until the parent calls reqData when their page is selected.
        if(position == 0){
            req()
        }
    }

    // Loads only when the adapter has no rows, so going back to a tab that already has data does
    // not fetch it again.
    fun reqData(){
        if(chanelAdapter?.count == 0){
            chanelAdapter?.resetCurrent()
            req()
        }
    }

    fun req(){
        if(orderModel == null){
            orderModel = PlatformOrderModle()
        }
        // The order type comes from the host activity's intent extra,
        // ChanelOrderMainFragment.ORDER_TYPE. The page number is sent as a string, along with this
        // fragment's titleId.
        val disposable = orderModel?.reqChanelOrderList(activity?.intent?.getStringExtra(ChanelOrderMainFragment.ORDER_TYPE),
                chanelAdapter?.currentPage.toString(), titleId)
                ?.subscribe(Consumer {
                    when(HttpConstant.HTTP_REQUESET_CODE){
                        // The when compares HTTP_REQUESET_CODE with the response result. A null
                        // response or a null result throws NullPointerException inside the success
                        // consumer.
                        it?.result ?: throw NullPointerException() -> {
                            onSuccess(it.data)
                        }else -> {
                            // A login error shows the message first and then calls
                            // LoginHelper.toLogin.
                            if(HttpConstant.HTTP_ERROR_LOGIN == it?.result){
                                onError(it.msg)
                                LoginHelper.toLogin()
                            }else{
                                onError(it?.msg)
                            }

                        }
                    }

                }, Consumer {
                    onError(ExceptionHandle.handleException(it))
                })

        addSubscription(disposable)
    }

    private fun onSuccess(entity: ChanelOrderBean) {
        // If the adapter is null this takes the else branch, and the safe call does nothing.
        if(chanelAdapter != null && 1 == chanelAdapter?.currentPage ){
            chanelAdapter?.resetData(entity.list)
        }else{
            chanelAdapter?.addAllData(entity.list)
        }

        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // An empty page turns off further load-more. A later refresh is what triggers a new
        // request.
        refresh_layout.setNoMoreData(entity.isEmpty)
    }

    // Stops both refresh and load-more indicators but leaves the no-more-data flag as it was.
    private fun onError(msg: String?) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }
}
