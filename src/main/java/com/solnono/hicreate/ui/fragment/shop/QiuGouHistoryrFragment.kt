/*
 * Shows a paged history list of entries filtered by mOrderType. lazyLoad and pull-to-refresh both
 * request page 1 with 20 items. success then either replaces or extends mList, depending on
 * isRefresh. The adapter wraps that same list and is told to redraw after each change.
 */
package com.solnono.hicreate.ui.fragment.shop

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.QiuGouHistoryContract
import com.solnono.hicreate.mvp.model.bean.QiuGouBean
import com.solnono.hicreate.mvp.model.bean.X
import com.solnono.hicreate.mvp.presenter.QiuGouHistoryPresenter
import com.solnono.hicreate.ui.adapter.QiuGouHistoryAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.comment_layout.*

class QiuGouHistoryrFragment : BaseFragment(), QiuGouHistoryContract.View {
    override fun lazyLoad() {
        // isRefresh starts true, so this first result replaces the list.
        mPresenter.purchase_history(getToken(), 1, 20, mOrderType)
    }

    override fun getLayoutId(): Int {
        return  R.layout.comment_layout
    }

    // Set in initView and null before it, hence the safe calls in success.
    var mAdapter: QiuGouHistoryAdapter? = null
    val mPresenter by lazy { QiuGouHistoryPresenter() }

    companion object {

        fun getInstance(type: Int): QiuGouHistoryrFragment {
            val mHistoryFragment = QiuGouHistoryrFragment()
            mHistoryFragment.mOrderType = type
            return mHistoryFragment
        }
    }

    // Next page number: a refresh sets it to 2, and each append adds one, so 2 becomes 3.
    private var mPage = 1
    // Picks replace or append in success.
    private var isRefresh = true
    var mOrderType = 1
    // The adapter holds this same instance, so it is changed in place with clear and addAll, never
    // reassigned.
    var mList = arrayListOf<X>()
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun success(bean: QiuGouBean) {
        if (isRefresh) {
            mList.clear()
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
            mPage = 2
        } else {
            mPage++
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initView() {
        mPresenter.attachView(this)
        refrelayout.setOnRefreshListener {
            // Closes the indicator after 1500 ms whether or not the response has arrived.
            refrelayout.finishRefresh(1500)
            isRefresh = true
            mPresenter.purchase_history(getToken(), 1, 20, mOrderType)
        }

        refrelayout.setOnLoadMoreListener {
            refrelayout.finishLoadMore(1500)
            isRefresh = false
        }
        mAdapter = QiuGouHistoryAdapter(R.layout.item_qiugou, mList)
        rv.setLayoutManager(LinearLayoutManager(context))
        rv.setAdapter(mAdapter)
        // Shown by the adapter while mList is empty.
        mAdapter?.emptyView = GetView.getView(activity, "您还没有相关历史~")
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
