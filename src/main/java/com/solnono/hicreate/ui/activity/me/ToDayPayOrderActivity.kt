/*
 * Shows today's income as a paged list of WalletX rows, loaded 20 per page from day_order, with
 * order_count shown in tv_money. Pull-to-refresh resets mPage to 1 and sets isRefresh. Load-more
 * clears isRefresh. Both then call initData, which replaces or appends rows in mList, the list
 * that WalletAdapter also holds. The rl_julu click opens WithdrawActivity.
 */
package com.solnono.hicreate.ui.activity.me

import android.util.Log
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.WalletX
import com.solnono.hicreate.ui.adapter.WalletAdapter
import com.xuexiang.xui.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_to_day_pay_order.*

/**
 * 今日收入
 */
class ToDayPayOrderActivity : BaseActivity(), View.OnClickListener {
    // Next page to request: 1 on refresh, 2 after a refresh response is applied, then one more
    // after each appended page.
    private var mPage = 1
    private var isRefresh = true
    private var mList = ArrayList<WalletX>()

    // The adapter gets mList itself, so clearing or adding to mList and then calling
    // notifyDataSetChanged updates rv.
    private var mAdapter = WalletAdapter(R.layout.item_wallet, mList)

    @SuppressLint("CheckResult")
    override fun initData() {
        // The mode and page are copied when the request is sent, so the callback judges the
        // response by its own request and not by flags changed by later pulls.
        val refresh = isRefresh
        val page = mPage
        RetrofitManager.getService().day_order(getToken(),page,20)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ base ->
                if (base != null && base.result == 1) {

                    if (refresh) {
                        tv_money.text="${base!!.data.order_count.toString()}"
                        mList.clear()
                        mList.addAll(base.data.list)
                        mAdapter.notifyDataSetChanged()
                        mPage = 2
                    } else if (page == mPage) {
                        mList.addAll(base.data.list)
                        mAdapter.notifyDataSetChanged()
                        mPage += 1
                    }
                } else {
                    showToast(base!!.msg)
                }
            }, { Log.e("TAG", it.toString()) })
    }

    override fun initView() {
        StatusBarUtils.translucent(this)
        ll_yestday.setOnClickListener(this)
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=mAdapter

        rl_julu.setOnClickListener(this)  //提现
        refrelayout.setOnLoadMoreListener {
            isRefresh = false
            // The indicator stops after 1500 ms whether or not the response has arrived.
            refrelayout.finishLoadMore(1500)
            initData()
        }

        refrelayout.setOnRefreshListener {
            it.finishRefresh(1500)
            mPage  = 1
            isRefresh = true
            initData()
        }
    }

    override fun layoutId(): Int {
       return R.layout.activity_to_day_pay_order
    }

    override fun start() {

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.rl_julu->{
                startActivity(Intent(this,WithdrawActivity::class.java))
            }

        }
    }


}
