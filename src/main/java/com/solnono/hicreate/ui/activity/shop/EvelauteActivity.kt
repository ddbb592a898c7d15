/*
 * Lists all reviews in a RecyclerView with pull-to-refresh and load-more paging of 20 items. A
 * presenter delivers each page to success(), which either replaces or extends mList depending on
 * isRefresh and moves the mPage counter. The "type" extra chooses between a paged list by shop id
 * and a token-based list with refresh and auto load-more turned off.
 */
package com.solnono.hicreate.ui.activity.shop

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.EveluateContract
import com.solnono.hicreate.mvp.model.bean.EvaluateList
import com.solnono.hicreate.mvp.model.bean.EveluateBean
import com.solnono.hicreate.mvp.presenter.EveluatePresenter
import com.solnono.hicreate.ui.adapter.ShopDeliteOptimalAdapter
import com.solnono.hicreate.utils.GetView

import kotlinx.android.synthetic.main.activity_evelaute.*

class EvelauteActivity : BaseActivity(), EveluateContract.View {
    var mAdapter: ShopDeliteOptimalAdapter? = null
    private val mPresenter: EveluatePresenter by lazy {
        EveluatePresenter()
    }
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    var mList = arrayListOf<EvaluateList>()
    // Starts true, so the first response from initView replaces the list.
    private var isRefresh = true
    // Refresh mode resets mPage to 2, the next page to ask for. Append mode increments it.
    // Example: refresh leaves 2, load-more asks for page 2, and its success makes mPage 3.
    override fun success(bean: EveluateBean) {
        if (isRefresh) {
            mList.clear()
            mPage = 2
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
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

    override fun layoutId(): Int {
        return R.layout.activity_evelaute
    }

    override fun initView() {
        mPresenter.attachView(this)
        tv_title.text = "全部评论"
        // No "type" extra loads page 1 of 20 for the shop id; otherwise the token-based list is
        // loaded without paging arguments.
        if (isNull(getStringInt("type"))) {
            mPresenter.evaluate_list(getStringInt("shopid"), 1, 20)
        } else {
            mPresenter.evaluate_list(getToken(), getStringInt("shopid"))
            refrelayout.setEnableAutoLoadMore(false)
            refrelayout.setEnableRefresh(false)

        }

        rv.layoutManager = LinearLayoutManager(MyApplication.context)
        mAdapter = ShopDeliteOptimalAdapter(R.layout.item_evelaute, mList)
        rv.adapter = mAdapter
        // Sets isRefresh before requesting page 1 so success clears the list first.
        refrelayout.setOnRefreshListener { refreshlayout ->
            refrelayout.finishRefresh(1500)
            isRefresh = true
            mPresenter.evaluate_list(getStringInt("shopid"), 1, 20)

        }
        // Asks for the stored mPage, then clears isRefresh so success appends and advances the
        // page.
        refrelayout.setOnLoadMoreListener { refreshlayout ->
            mPresenter.evaluate_list(getStringInt("shopid"), mPage, 20)
            refrelayout.finishLoadMore(1500)
            isRefresh = false

        }
        mAdapter?.setEmptyView(
            GetView.getView(
                this,
                "暂无评论"
            )
        )
    }

    // The initial 1 is replaced by 2 on the first refresh-mode response.
    private var mPage = 1

    override fun initData() {

    }

    override fun start() {
    }

    override fun onDestroy() {
        // Detaches the presenter before the base class tears the activity down.
        mPresenter.detachView()
        super.onDestroy()
    }
}
