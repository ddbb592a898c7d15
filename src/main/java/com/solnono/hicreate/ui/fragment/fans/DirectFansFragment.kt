/*
 * Shows a paged list of direct fans in a pull-to-refresh RecyclerView, fetching pages through
 * RetrofitManager and applying the results on the main thread. initView creates the adapter and
 * wires refresh and load-more. Both handlers change the shared mPage counter before calling
 * loadData. A response replaces the list when mPage is 1 and appends otherwise, and any page
 * shorter than 10 users turns load-more off. Nothing here loads until a refresh, a load-more or
 * setId, because lazyLoad is empty and initView starts no request.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.FansListDataBean
import com.solnono.hicreate.ui.adapter.FansListAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_direct_fans.*

class DirectFansFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_direct_fans
    }

    override fun initView() {
        mAdapter = FansListAdapter(context)
        // The adapter must exist before initListener runs, because the refresh handler and the
        // load callbacks use it.
        rv.setLayoutManager(LinearLayoutManager(activity))
        rv.setAdapter(mAdapter)
        initListener()
    }

    private fun initListener() {
        refrelayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The refresh animation is closed after a fixed 800 ms delay, not when the
                // response arrives.
                refrelayout.finishRefresh(800)
                // Load-more is turned on again here because an earlier short page may have turned
                // it off.
                refrelayout.setEnableLoadMore(true)
                if (mAdapter != null) {
                    // The list is cleared first so the page-1 response fills an empty list.
                    mAdapter!!.setNewData(null)
                }
                mPage = 1
                loadData()
            }

        })
        refrelayout.setOnLoadMoreListener { refreshlayout ->
            refrelayout.finishLoadMore(800)
            // The counter goes up before the request, so a list on page 2 asks for page "3".
            mPage++
            loadData()
        }
    }

    private var mAdapter: FansListAdapter? = null
    // The type is read from the arguments on each access, and it falls back to "me" when there are
    // no arguments or no "type" key.
    private val mType: String get() = arguments?.getString("type") ?: "me"
    // The id stays "0" until setId is called, and only the non-"me" branch sends it.
    private var mId: String = "0"
    // "me" loads the current user's direct fans; any other type loads the fans of user mId
    private fun loadData() {
            if(mType=="me") {
                // The arguments are the token, the fixed "direct" category and the page number as
                // a string.
                RetrofitManager.service.fansList(getToken(),"direct",mPage.toString())
        .compose(SchedulerUtils.ioToMain())
        .subscribe(object : Consumer<Base<FansListDataBean>> {
            override fun accept(t: Base<FansListDataBean>?) {
                // The response can arrive after the fragment's view is gone, when the synthetic
                // view references such as refrelayout can't be used, so the callback stops.
                if (view == null) return
                if (t != null) {
                    if (t.result==1) {
                        // The label shows the total fan count from the response, not the number of
                        // rows loaded.
                        fans_num_tv.setText("直接粉丝数:"+t.data.fans_num)
                        if (mPage == 1) {
                            if (mAdapter != null) {
                                mAdapter!!.setNewData(t.data.users)

                            }
                            // Pages hold up to 10 users, so for example 7 users means this is the
                            // last page and load-more is disabled.
                            if (t.data.users.size == 0 || t.data.users.size < 10) {
                                refrelayout.setEnableLoadMore(false)
                                refrelayout.finishLoadMore()
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter!!.addData(t.data.users)
                            }
                            if (t.data.users.size == 0 || t.data.users.size < 10) {
                                refrelayout.setEnableLoadMore(false)
                                refrelayout.finishLoadMore()
                            }
                        }

                    }
                }
            }

        }, Consumer<Throwable> { Log.e("TAG", it.toString()) })}else{
                // This endpoint takes the id before the page and the category last, which is a
                // different argument order from fansList.
                RetrofitManager.service.fansDetailList(getToken(),mId,mPage.toString(),"direct")
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Consumer<Base<FansListDataBean>> {
                        override fun accept(t: Base<FansListDataBean>?) {
                            // The same view check applies here, but this branch doesn't update the
                            // fan count label.
                            if (view == null) return
                            if (t != null) {
                                if (t.result==1) {

                                    if (mPage == 1) {
                                        if (mAdapter != null) {
                                            mAdapter!!.setNewData(t.data.users)

                                        }
                                        if (t.data.users.size == 0 || t.data.users.size < 10) {
                                            refrelayout.setEnableLoadMore(false)
                                            refrelayout.finishLoadMore()
                                        }
                                    } else {
                                        if (mAdapter != null) {
                                            mAdapter!!.addData(t.data.users)
                                        }
                                        if (t.data.users.size == 0 || t.data.users.size < 10) {
                                            refrelayout.setEnableLoadMore(false)
                                            refrelayout.finishLoadMore()
                                        }
                                    }

                                }
                            }
                        }

                    }, Consumer<Throwable> { Log.e("TAG", it.toString()) })
            }
    }

    // The page counter is 1-based and shared by the refresh handler, the load-more handler, setId
    // and the response callbacks.
    private var mPage: Int = 1

    companion object {
        /**
         * The type is kept in the arguments Bundle so it survives fragment recreation.
         */
        public fun getInstance(type: String): DirectFansFragment {
            val fragment = DirectFansFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
    // Setting the id also starts a load from page 1.
    fun setId(id: String) {
        this.mId = id
        mPage = 1
        loadData()
    }
    // Left empty on purpose, since loading is driven only by the listeners and setId.
    override fun lazyLoad() {

    }

}
