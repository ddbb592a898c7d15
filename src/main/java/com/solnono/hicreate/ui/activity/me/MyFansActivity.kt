/*
 * Shows the user's fans with total, today and yesterday counts, backed by MyFansPresenter. The
 * first load, pull-to-refresh, load-more and keyboard search all call my_fensi with the token, a
 * page, a page size of 20 and the current search text. The isRefresh flag, set around each
 * request, tells success whether to replace or append the list and how to move mPage.
 */
package com.solnono.hicreate.ui.activity.me

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.MyFansContract
import com.solnono.hicreate.mvp.model.bean.FenSi
import com.solnono.hicreate.mvp.model.bean.MyFanSiBean
import com.solnono.hicreate.mvp.presenter.MyFansPresenter
import com.solnono.hicreate.ui.adapter.FensAdapter
import com.solnono.hicreate.utils.GetView
import com.xuexiang.xui.utils.StatusBarUtils

import kotlinx.android.synthetic.main.activity_my_fans.*

/**
 * des:我的粉丝
 */
class MyFansActivity : BaseActivity(), MyFansContract.View, TextView.OnEditorActionListener {

    private val mPresenter: MyFansPresenter by lazy { MyFansPresenter() }
    // Last submitted search text, empty at first. Refresh and load-more reuse it, so their pages
    // stay within the same search.
    private var contnet = ""
    private var isRefresh = true
    // Next page for load-more to request; success keeps it one ahead of the last page received.
    private var mPage = 1
    private val mList = ArrayList<FenSi>()
    // The adapter wraps mList itself, so success changes mList in place and then notifies the
    // adapter.
    private val mdAdapter = FensAdapter(R.layout.item_myfens, mList)
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Empty input shows a toast and consumes the action without sending a request.
            if (ed_contne.isNull()) {
                showToast("请输入搜索内容")
                return true
            }
            hideSoftInput(this)
            contnet = ed_contne.getString()
            isRefresh = true
            // A search restarts from page 1, so its result replaces the list instead of being
            // appended.
            mPresenter.my_fensi(getToken(), 1, 20, contnet)
        }
        return false
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_fans
    }

    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun success(bean: MyFanSiBean) {
        tv_all_number.text = bean.count.toString() + "人"
        tv_today_number.text = bean.jr_count
        tv_yestday_number.text = bean.zr_count
        // A refresh or search reloads page 1 and sets mPage to 2. Each later load-more then
        // requests mPage, and its success appends and increments it: page 2 arrives, mPage becomes
        // 3.
        if (isRefresh) {
            mList.clear()
            mList.addAll(bean.list)
            mdAdapter.notifyDataSetChanged()
            mPage = 2
        } else {
            mPage++
            mList.addAll(bean.list)
            mdAdapter.notifyDataSetChanged()

        }
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initData() {

    }

    override fun initView() {
        // Attach before the first request so that the presenter's callbacks reach this activity.
        mPresenter.attachView(this)
        mPresenter.my_fensi(getToken(), 1, 20, contnet)
        StatusBarUtils.translucent(this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mdAdapter
        mdAdapter.emptyView = GetView.getView(this, "您暂无粉丝")
        refrelayout.setOnRefreshListener { refreshlayout ->
            refrelayout.finishRefresh(1500)
            mPresenter.my_fensi(getToken(), 1, 20, contnet)
            isRefresh = true
        }
        ed_contne.setOnEditorActionListener(this)
        refrelayout.setOnLoadMoreListener { refreshlayout ->
            refrelayout.finishLoadMore(1500)
            isRefresh = false
            // Sends the stored search text along with the page, so paging continues the current
            // search.
            mPresenter.my_fensi(getToken(), mPage, 20, contnet)
        }
    }


    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
