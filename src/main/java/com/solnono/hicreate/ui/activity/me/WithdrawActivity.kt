/*
 * Shows a paged list of withdrawal records, picking one of two presenter queries based on whether
 * the launching intent has a non-empty "gradle" extra. initView attaches this view to the
 * presenter before it asks for the first page of 20, then wires pull-to-refresh and load-more to
 * the same choice. Replies arrive in success, which reads the shared isRefresh flag and mPage
 * counter to either replace or extend mList, the list the adapter renders.
 */
package com.solnono.hicreate.ui.activity.me

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.WithdrawContract
import com.solnono.hicreate.mvp.model.bean.WithdrawBean
import com.solnono.hicreate.mvp.model.bean.WithdrawX
import com.solnono.hicreate.mvp.presenter.WithdrawPresenter
import com.solnono.hicreate.ui.adapter.WithdrawAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.activity_withdraw.*

/**
 * 提现记录
 */
class WithdrawActivity : BaseActivity(),WithdrawContract.View  {
    private val mPresenter: WithdrawPresenter by lazy {
        WithdrawPresenter()
    }
    // Next page to ask for on load-more; a refresh result sets it to 2, and each appended result
    // adds one, so 2 then 3 and so on.
    private var mPage = 1
    private var isRefresh = true
    private val mList = ArrayList<WithdrawX>()
    // The adapter is built around mList itself, so changing mList and then notifying is what
    // updates the list on screen.
    private val mdAdapter = WithdrawAdapter(R.layout.item_withdraw, mList)


    override fun start() {

    }


    override fun layoutId()=R.layout.activity_withdraw

    override fun initView() {
        mPresenter.attachView(this)
        // TextUtils.isEmpty is true for a missing (null) extra as well as an empty one, so both
        // cases use tx_record.
        if(TextUtils.isEmpty(intent.getStringExtra("gradle"))){
            mPresenter.tx_record(getToken(), 1, 20)
        }else{
            mPresenter.txGradleRecord(getToken(), 1, 20)
        }

        tv_title.text="提现记录"
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=mdAdapter
        mdAdapter.setEmptyView(
            GetView.getView(
                this,
                "暂无提现记录"
            )
        )
        refrelayout.setOnRefreshListener {
            refrelayout.finishRefresh(1500)
            if(TextUtils.isEmpty(intent.getStringExtra("gradle"))){
                mPresenter.tx_record(getToken(), 1, 20)
            }else{
                mPresenter.txGradleRecord(getToken(), 1, 20)
            }
            isRefresh = true
        }
        refrelayout.setOnLoadMoreListener {
            refrelayout.finishLoadMore(1500)
            // Cleared before the request so that its result is appended, not swapped in.
            isRefresh = false
            if(TextUtils.isEmpty(intent.getStringExtra("gradle"))){
                mPresenter.tx_record(getToken(), mPage, 20)
            }else{
                mPresenter.txGradleRecord(getToken(), mPage, 20)
            }

        }
    }

    override fun initData() {

    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // Both branches add bean.list, but only the refresh branch clears old rows first.
    override fun success(bean: WithdrawBean) {
        if (isRefresh) {
            mList.clear()
            mPage = 2
            mList.addAll(bean.list)
            mdAdapter.notifyDataSetChanged()
        } else {
            mList.addAll(bean.list)
            mdAdapter.notifyDataSetChanged()
            mPage++
        }
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
