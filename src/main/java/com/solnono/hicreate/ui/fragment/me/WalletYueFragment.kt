/*
 * Shows the wallet balance above a paged list of entries fetched through WalletPresenter, 20 per
 * page. initView requests page 1. Each success stops the refresh and load-more indicators, shows
 * the balance and stores it for the withdraw button. It then replaces or appends rows depending on
 * the page just asked for. A withdraw screen that returns result code 1 triggers a full reload.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.WalletContract
import com.solnono.hicreate.mvp.model.bean.WalletBean
import com.solnono.hicreate.mvp.model.bean.WalletX
import com.solnono.hicreate.mvp.presenter.WalletPresenter
import com.solnono.hicreate.ui.activity.me.GoTiXianActivity
import com.solnono.hicreate.ui.activity.me.WithdrawActivity
import com.solnono.hicreate.ui.adapter.WalletAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.fragment_wallet_yue.*

class WalletYueFragment :BaseFragment(),WalletContract.View {
    companion object {
        fun getInstance(): WalletYueFragment {
            return WalletYueFragment()
        }
    }

    private var mList: ArrayList<WalletX> = ArrayList()
    private var mAdapter = WalletAdapter(R.layout.item_wallet, mList)
    private val mPresenter by lazy { WalletPresenter() }
    private var mMoney = ""
    // Holds the next page to request; reqYueList resets it to 1, and each non-empty page that
    // arrives advances it.
    var page = 1
    val PAGE_CONUNT = 20

    override fun showError(msg: String, errorCode: Int) {
        // Both indicators are stopped because the same callback serves pull-to-refresh and
        // load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showToast(msg)
    }

    override fun success(bean: WalletBean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        tv_money.setText("¥"+bean.balance)
        mMoney = bean.balance
        // Page 1 replaces the rows and any later page appends them. Example: page 1 returns 20
        // items and page becomes 2; a load-more then requests page 2 and appends it. If that page
        // comes back empty, page stays 2 and the next load-more asks for it again.
        if (page == 1) {
            mAdapter?.setNewData(bean.list)
        } else {
            mAdapter?.addData(bean.list)
        }
        if (bean.list != null && bean.list.size > 0) {
            page++
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_yue

    }

    override fun initView() {
        mPresenter.attachView(this)
        reqYueList()
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        mAdapter?.setEmptyView(GetView.getView(activity, "暂无数据"))
        ll_tixian.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // mMoney stays empty until a success fills it from bean.balance; the balance goes
                // to the withdraw screen as the "money" extra under request code 1.
                if (!isNull(mMoney)) {
                    val intent = Intent(activity, GoTiXianActivity::class.java)
                    intent.putExtra("money", mMoney)
                    startActivityForResult(intent, 1)
                }
            }

        })
        rl_julu.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(activity, WithdrawActivity::class.java))
            }

        })
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshView: RefreshLayout) {
                reqYueList()
            }

        })
        refreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshView: RefreshLayout) {
                // With no rows yet there is nothing to extend, so load-more restarts from page 1
                // instead of asking for the current page.
                if (mAdapter?.data?.size == 0){
                    reqYueList()
                }else{
                    reqLoadYueList()
                }
            }

        })
    }

    fun reqYueList(){
        page = 1
        mPresenter.wallect(getToken(),page,PAGE_CONUNT)
    }

    fun reqLoadYueList(){
        mPresenter.wallect(getToken(),page,PAGE_CONUNT)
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

    override fun lazyLoad() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the withdraw screen opened above; when it finishes with result code 1,
        // the balance and list are fetched again from page 1.
        if (requestCode ==1 && resultCode == 1){
            reqYueList()
        }
    }
}
