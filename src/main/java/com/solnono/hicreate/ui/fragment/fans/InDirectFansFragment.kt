/*
 * Shows a paged list of indirect fans in a RecyclerView inside a pull-to-refresh layout, either
 * for the signed-in user or for another user chosen by id. getInstance stores the list type in the
 * arguments. initView wires the adapter and the refresh and load-more listeners. After that,
 * setId, pull-to-refresh and load-more each call loadData with the current mPage. The response
 * callback replaces the rows on page 1, appends them on later pages, updates the total count and
 * turns load-more off after a short page.
 */
package com.solnono.hicreate.ui.fragment.fans

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.FansListDataBean
import com.solnono.hicreate.ui.adapter.FansListAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_indirect_fans.view.*

class InDirectFansFragment : BaseFragment() {
    // "me" lists the current user's fans, anything else lists the fans of mId
    private val mType: String get() = arguments?.getString("type") ?: "me"
    // Only sent when mType is not "me"; stays "0" until setId is called.
    private var mId: String = "0"
    // One-based page number sent with each request. setId and pull-to-refresh reset it to 1 and
    // load-more raises it by one. The callback reads it to choose between replacing and appending
    // rows.
    private var mPage = 1
    // Built in initView; until then the safe calls leave the list unchanged.
    private var mAdapter: FansListAdapter? = null
    override fun getLayoutId(): Int {

        return R.layout.fragment_indirect_fans
    }

    // Left empty, so in this code the first request comes only from setId, a pull-to-refresh or a
    // load-more.
    override fun lazyLoad() {
    }

    // Reloads from page 1 for the new user. The old rows stay until the page-1 response replaces
    // them. Load-more is not turned back on here, only by a refresh.
    fun setId(id: String) {
        mId = id
        mPage = 1
        loadData()

    }

    override fun initView() {
        mAdapter = FansListAdapter(context)
        view!!.rv.layoutManager = LinearLayoutManager(activity)
        view!!.rv.adapter = mAdapter
        initListener()
    }

    private fun initListener() {
        view!!.refrelayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The header closes after a fixed 800 ms, not when the response arrives.
                view!!.refrelayout.finishRefresh(800)
                // Undoes the switch-off made after a short page, so paging works again.
                view!!.refrelayout.setEnableLoadMore(true)
                mAdapter?.setNewData(null)
                mPage = 1
                loadData()
            }
        })
        view!!.refrelayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                view!!.refrelayout.finishLoadMore(800)
                mPage++
                loadData()
            }
        })
    }

    // Picks the endpoint by mType: fansDetailList with mId for another user, or fansList for the
    // signed-in user. Both send the "indirect" category and mPage as a string.
    private fun loadData() {
        if (mType != "me") {
            RetrofitManager
                    .getService()
                    .fansDetailList(token, mId, mPage.toString(), "indirect")
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Consumer<Base<FansListDataBean>> {
                        override fun accept(base: Base<FansListDataBean>?) {
                            // The response can arrive after the view is gone; returning here keeps
                            // view!! from throwing.
                            if (view == null) return
                            // Only a non-null body with result 1 changes the screen; any other
                            // result is ignored.
                            if (base != null && base.result == 1) {
                                view!!.fans_num_tv.text = "间接粉丝数:" + base.data.fans_num
                                // Page 1 replaces the list. On page 2, 10 users are appended and
                                // load-more stays on.
                                if (mPage == 1) {
                                    mAdapter?.setNewData(base.data.users)
                                // A page with fewer than 10 users counts as the last one. For
                                // example, 7 rows on page 1 turn off load-more until the next
                                // pull-to-refresh.
                                if (base.data.users.size==0||base.data.users.size<10){
                                    view!!.refrelayout.setEnableLoadMore(false)
                                    view!!.refrelayout.finishLoadMore()
                                }
                                } else {
                                    mAdapter?.addData(base.data.users)
                                if (base.data.users.size==0||base.data.users.size<10){
                                    view!!.refrelayout.setEnableLoadMore(false)
                                    view!!.refrelayout.finishLoadMore()
                                }
                                }
                            }
                        }

                    }, Consumer<Throwable> { })
        } else {
            // Same handling for the signed-in user, except that a failed request is logged here,
            // while the branch above drops it silently.
            RetrofitManager
                    .getService()
                    .fansList(token,  "indirect", mPage.toString())
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Consumer<Base<FansListDataBean>> {
                        override fun accept(base: Base<FansListDataBean>?) {
                            if (view == null) return
                            if (base != null && base.result == 1) {
                                view!!.fans_num_tv.text = "间接粉丝数:" + base.data.fans_num
                                if (mPage == 1) {
                                    mAdapter?.setNewData(base.data.users)
                                 if (base.data.users.size==0||base.data.users.size<10){
                                    view!!.refrelayout.setEnableLoadMore(false)
                                    view!!.refrelayout.finishLoadMore()
                                } }else {
                                    mAdapter?.addData(base.data.users)
                                if (base.data.users.size==0||base.data.users.size<10){
                                    view!!.refrelayout.setEnableLoadMore(false)
                                    view!!.refrelayout.finishLoadMore()
                                } }
                            }
                        }

                    }, Consumer<Throwable> { Log.e("TAG", it.toString()) })
        }
    }

    companion object {
        /**
         * Stores type in the arguments, which mType reads on every access; pass "me" for the
         * signed-in user's list.
         */
        fun getInstance(type: String): InDirectFansFragment {
            val fragment = InDirectFansFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
