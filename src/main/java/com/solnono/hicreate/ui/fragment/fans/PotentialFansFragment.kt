/*
 * Shows a paged list of latent fans for the signed-in user or for another user given by id, with
 * pull-to-refresh and load-more. getInstance stores the type in the arguments, and initView sets
 * up the adapter and both listeners. setId, refresh and load-more all go through loadData using
 * the shared mPage. The callback replaces or appends rows, shows the total count and turns
 * load-more off when a page has fewer than 10 users.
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

import kotlinx.android.synthetic.main.fragment_potential_fans.view.*

class PotentialFansFragment : BaseFragment() {
    // "me" lists the current user's fans, anything else lists the fans of mId
    private val mType: String get() = arguments?.getString("type") ?: "me"
    // Used only in the fansDetailList request, made when mType is not "me".
    private var mId: String = "0"
    private var mPage = 1
    // Created in initView; before that, the safe calls in the callback leave the list untouched.
    private var mAdapter: FansListAdapter? = null
    override fun getLayoutId(): Int {

        return R.layout.fragment_potential_fans
    }

    // Empty, so in this code nothing loads until setId, a refresh or a load-more.
    override fun lazyLoad() {
    }

    // Starts again from page 1 for the new id.
    fun setId(id: String) {
        // The old rows stay until the page-1 response replaces them, and load-more is not turned
        // back on here.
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
                // The header closes after a fixed 800 ms. This handler does not re-enable
                // load-more, so after a short page it stays off.
                view!!.refrelayout.finishRefresh(800)
                mAdapter?.setNewData(null)
                mPage = 1
                loadData()
            }
        })
        view!!.refrelayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Raised before the request, so the callback sees mPage above 1 and appends.
                view!!.refrelayout.finishLoadMore(800)
                mPage++
                loadData()
            }
        })
    }

    // Sends the "latent" category, to fansDetailList with mId for another user or to fansList for
    // the signed-in user. Both responses go through the same replace-or-append handling.
    private fun loadData() {
        if (mType !="me") {
            RetrofitManager
                    .getService()
                    .fansDetailList(token, mId, mPage.toString(), "latent")
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Consumer<Base<FansListDataBean>> {
                        override fun accept(base: Base<FansListDataBean>?) {
                            // Returns early if the view is gone by the time the response arrives,
                            // so view!! does not throw.
                            if (view == null) return
                            // Anything other than a non-null body with result 1 leaves the screen
                            // as it is.
                            if (base != null && base.result == 1) {
                                view!!.fans_num_tv.text = "潜在粉丝数:" + base.data.fans_num
                                // For example, page 1 with 4 users replaces the list and turns
                                // load-more off, while page 3 with 10 users is appended and paging
                                // continues.
                                if (mPage == 1) {
                                    mAdapter?.setNewData(base.data.users)
                                 // Fewer than 10 users counts as the last page.
                                 if (base.data.users.size==0||base.data.users.size<10){
                                    view!!.refrelayout.setEnableLoadMore(false)
                                    view!!.refrelayout.finishLoadMore()
                                } }else {
                                    mAdapter?.addData(base.data.users)
                                    if (base.data.users.size==0||base.data.users.size<10){
                                        view!!.refrelayout.setEnableLoadMore(false)
                                        view!!.refrelayout.finishLoadMore()
                                    }
                                }
                            }
                        }

                    }, Consumer<Throwable> { Log.e("TAG", it.toString()) })
        } else {
            // Same handling for the signed-in user; in both branches a failed request is only
            // logged.
            RetrofitManager
                    .getService()
                    .fansList(token,  "latent", mPage.toString())
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Consumer<Base<FansListDataBean>> {
                        override fun accept(base: Base<FansListDataBean>?) {
                            if (view == null) return
                            if (base != null && base.result == 1) {
                                view!!.fans_num_tv.text = "潜在粉丝数:" + base.data.fans_num
                                if (mPage == 1) {
                                    mAdapter?.setNewData(base.data.users)
                                 if (base.data.users.size==0||base.data.users.size<10){
                                    view!!.refrelayout.setEnableLoadMore(false)
                                    view!!.refrelayout.finishLoadMore()
                                }  } else {
                                    mAdapter?.addData(base.data.users)
                                 if (base.data.users.size==0 ||base.data.users.size<10){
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
         * Puts type into the arguments, where mType reads it on each access.
         */
        fun getInstance(type: String): PotentialFansFragment {
            val fragment = PotentialFansFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
