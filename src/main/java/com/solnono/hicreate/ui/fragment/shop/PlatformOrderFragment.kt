/*
 * Lists platform orders page by page through PlatformOrderPresenter, filtered by the mOrderType
 * and mStatus that getInstance sets. Pull-to-refresh, the first load and becoming visible request
 * page 1 with size 20, while load-more requests mPage. The presenter answers through orderSuccess,
 * which replaces or appends rows in mList depending on isRefresh, the flag each request path sets
 * before asking. mList is the list the adapter holds, so changes show after notifyDataSetChanged,
 * and a row click opens the detail screen with that order's id and pay price.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.PlatformOrderContract
import com.solnono.hicreate.mvp.model.bean.PlatformBean
import com.solnono.hicreate.mvp.model.bean.PlatformOrderBean
import com.solnono.hicreate.mvp.presenter.PlatformOrderPresenter
import com.solnono.hicreate.ui.activity.shop.PlatformOrderDetailActivity
import com.solnono.hicreate.ui.adapter.PlatformFragmentAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.comment_layout.*

class PlatformOrderFragment : BaseFragment(), PlatformOrderContract.View {
    override fun getLayoutId() = R.layout.comment_layout
    var mAdapter: PlatformFragmentAdapter? = null
    private var mPosition: Int = 0
    private val mPresenter by lazy{ PlatformOrderPresenter()}
    var mOrderType = "0"
    var mStatus = "-1"
    private var isRefresh = true
    // Next page to load: 2 after a refresh, then 3, 4 and so on after each appended page.
    private var mPage = 1
    var mList: ArrayList<PlatformOrderBean> = ArrayList()
    private var mSelectType = 1
    // Stays true until the first successful response, so only the first load shows the loading
    // dialog.
    private var isFirst = true
    override fun initView() {
       mPresenter.attachView(this)
        // The first load relies on isRefresh starting as true, so its result replaces the list.
        mPresenter.platformOrder(mOrderType,getToken(),"1","20",mStatus)
        refrelayout.setOnRefreshListener {
            // The refresh indicator is closed after 1500 ms without waiting for the response.
            refrelayout.finishRefresh(1500)
            isRefresh = true
            mPresenter.platformOrder(mOrderType,getToken(),"1","20",mStatus)
        }
        refrelayout.setOnLoadMoreListener {
            isRefresh = false
            refrelayout.finishLoadMore(1500)
            // Example: after a refresh mPage is 2, so this asks for page "2"; its success appends
            // rows and moves mPage to 3.
            mPresenter.platformOrder(mOrderType,getToken(),mPage.toString(),"20",mStatus)
        }
        mAdapter = PlatformFragmentAdapter(
            R.layout.item_platform_frament_order,
            mList, mOrderType
        )
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        mAdapter?.setEmptyView(GetView.getView(activity, "您还没有相关订单哦~"))
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                Log.i("jason", "点击了setOnItemClickListener")
                mPosition = i
                val intent = Intent(context, PlatformOrderDetailActivity::class.java)
                intent.putExtra("id", mList[i].id.toString())
                intent.putExtra("pay_price", mList[i].pay_price)
                startActivity(intent)
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.i("jason", "setUserVisibleHint")
            // The presenter is attached here as well as in initView, then page 1 is requested as a
            // refresh that replaces the list.
            mPresenter.attachView(this)
            isRefresh=true
            mPresenter.platformOrder(mOrderType,getToken(),"1","20",mStatus)
        }
    }

    companion object {
        /**
         * Sets the filter values right after construction, before initView reads them for the
         * first request.
         */
        fun getInstance(orderType: String, state: String): PlatformOrderFragment {
            val fragment = PlatformOrderFragment()
            fragment.mOrderType = orderType
            fragment.mStatus = state
            return fragment
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun orderSuccess(bean: PlatformBean) {
        isFirst=false
        if (isRefresh){
            mList.clear()
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
            mPage =2
        }else{
            mList.addAll(bean.list)
            mPage++
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun showLoading() {
        if (isFirst){
            mLoadingDialog?.show()
        }
    }

    override fun dismissLoading() {
       mLoadingDialog?.dismiss()
    }


}
