/*
 * Shows a paged list of fans for a type argument (default "today") and a user id, with
 * pull-to-refresh, load-more and an empty-state view. loadData sends mType, mPage and userId,
 * replaces the list on page 1 and appends otherwise. It turns off load-more after any page shorter
 * than 10 and shows empty_ll when the adapter holds no rows. Callers start loading with
 * resetUserIdLoadData, or replace the rows directly with changeData. Tapping a row opens
 * OtherFansActivity, and the button opens InviteFriendActivity.
 */
package com.solnono.hicreate.ui.fragment.fans

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.FansListDataBean
import com.solnono.hicreate.ui.activity.fans.OtherFansActivity
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.adapter.FansListAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_fans.*

class FansFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_fans
    }

    override fun initView() {
        mAdapter = FansListAdapter(context)
        rv.setLayoutManager(LinearLayoutManager(activity))
        rv.setAdapter(mAdapter)
        initListener()
    }

    // A value of 0 means no user has been set yet. resetUserIdLoadData won't load for 0, but
    // refresh and load-more still send it.
    private var userId = 0

    private fun initListener() {
        refrelayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refrelayout.finishRefresh(800)
                refrelayout.setEnableLoadMore(true)
                if (mAdapter != null) {
                    mAdapter!!.setNewData(null)
                }
                mPage = 1
                loadData()
            }

        })
        refrelayout.setOnLoadMoreListener { refreshlayout ->
            refrelayout.finishLoadMore(800)
            mPage++
            loadData()
        }
        // This relies on initView having assigned mAdapter before initListener runs.
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>?,
                view: View?,
                i: Int,
            ) {
                val intent = Intent(context, OtherFansActivity::class.java)
                // The position indexes the adapter's current data, so the extra is the tapped
                // fan's id. The list type is passed along so the next screen can use the same
                // filter.
                intent.putExtra("id", mAdapter!!.getItem(i)!!.id)
                intent.putExtra("type", mType)
                startActivity(intent)
            }

        })

        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, InviteFriendActivity::class.java))

            }

        })
    }

    private var mAdapter: FansListAdapter? = null
    private val mType: String get() = arguments?.getString("type") ?: "today"
    // The id is stored even when it is 0, so a later refresh sends 0 while this call itself does
    // nothing.
    fun resetUserIdLoadData(userId: Int) {
        this.userId = userId
        if (userId == 0) {
            return
        }
        // The page is reset to 1 so the response replaces the current rows instead of being
        // appended.
        mPage = 1
        loadData()


    }

    fun loadData() {
        // This overload takes the user id as a fourth argument, after the token, type and page.
        RetrofitManager.service.fansList(getToken(), mType, mPage.toString(), userId)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(object : Consumer<Base<FansListDataBean>> {
                override fun accept(t: Base<FansListDataBean>?) {
                    if (t != null) {
                        if (t.result == 1) {
                            if (mPage == 1) {
                                if (mAdapter != null) {
                                    mAdapter!!.setNewData(t.data.users)

                                }
                                // For example, 10 users keeps load-more on, while 4 or 0 users
                                // marks the end of the list.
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
                            // This check runs after the page is applied, so it counts every row
                            // loaded so far. Page 1 with 0 users shows empty_ll, while an empty
                            // later page leaves the earlier rows visible.
                            if (mAdapter != null && mAdapter!!.itemCount == 0) {
                                empty_ll.setVisibility(View.VISIBLE)

                            } else {
                                empty_ll.setVisibility(View.GONE)

                            }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    // The error message is shown as a toast, and toString is used when the message
                    // is null.
                    showToast(t?.message ?: t.toString())
                }
            })
    }

    // The page number is 1-based and changed by the refresh handler, the load-more handler and
    // resetUserIdLoadData.
    private var mPage: Int = 1

    companion object {
        public fun getInstance(type: String): FansFragment {
            val fragment = FansFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }

    override fun lazyLoad() {

    }

    // The rows are replaced directly, without a request, and mPage, the load-more state and the
    // empty view are left as they are.
    fun changeData(data: List<FansListDataBean.UsersBean>) {
        if (mAdapter != null) {
            mAdapter!!.setNewData(null)
        }
        if (mAdapter != null) {
            mAdapter!!.setNewData(data)
        }
    }

}
