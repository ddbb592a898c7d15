/*
 * Shows the user's friend count and a paged friend list, with a button that opens the invite
 * screen. createInit wires the views and fires both requests once. Pull-to-refresh repeats both
 * requests and rewinds the adapter's page, while load-more requests only the list for the
 * adapter's current page. Both requests share one lazily created WalletJIFenModle. Any failure
 * ends in onError, which closes the loading dialog and the refresh indicators.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.WalletJIFenModle
import com.solnono.hicreate.mvp.model.bean.FriendRootBean
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.adapter.BuddyMineAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

class BuddyMineFragment : BaseTitleFragment() {
    /**
     * Created on first use by either request method.
     */
    private var friendModel: WalletJIFenModle? = null

    private var buddyAdapter: BuddyMineAdapter? = null


    companion object {
        fun getInstance(): BuddyMineFragment = BuddyMineFragment()
    }

    override fun createInit() {
        // 邀请好友
        requireView().findViewById<TextView>(R.id.tv_invite).setOnClickListener { startActivity(Intent(activity, InviteFriendActivity::class.java)) }
        // 刷新控制
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            reqFriendNum()
            // Rewinds the adapter's page before the list request, so onSuccess replaces the data
            // instead of appending to it.
            buddyAdapter?.resetCurrent()
            reqFriendList()
        }
        // Requests whatever page the adapter currently holds in currentPage.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { reqFriendList() }

        // 初始化数据列表
        buddyAdapter = BuddyMineAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(SpacesItemDecoration(0, 0, 0, AppUtils.dp2Px(activity, 1)))
        // Vertical scrolling is turned off, so the list does not scroll by itself inside the page.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false // 禁止滚动
        }
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = buddyAdapter
        // The loading dialog closes when the list request returns or when either request fails; a
        // successful count request does not close it.
        showLoading()
        reqFriendNum()
        reqFriendList()
    }

    override fun getLayoutId(): Int = R.layout.fragment_buddy

    // 获取好友数量
    private fun reqFriendNum() {
        if (friendModel == null) {
            friendModel = WalletJIFenModle()
        }
        val friends = friendModel?.reqBuddyNum()
        addSubscription(friends?.subscribe({
            // Any result other than HTTP_REQUESET_CODE counts as a failure, and the server message
            // is shown.
            if (HttpConstant.HTTP_REQUESET_CODE != it?.result) {
                onError(it?.msg)
                return@subscribe
            }
            // 成功
            val friendsNum = "${it.data.friends_num}\n我的好友数"
            val spanText = SpannableString(friendsNum)
            // The last 5 characters are the label. With 12 friends, the text "12\n我的好友数" has
            // length 8, so the span covers 3 to 8 and draws the label at 12 dp while the number
            // keeps the view's size.
            spanText.setSpan(AbsoluteSizeSpan(12, true), spanText.length - 5, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tv_buddy).text = spanText
        }, {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    // 获取好友列表
    private fun reqFriendList() {
        if (friendModel == null) {
            friendModel = WalletJIFenModle()
        }
        val friends = friendModel?.reqBuddyList("${buddyAdapter?.currentPage}")
        addSubscription(friends?.subscribe({
            // Dismissed before the result check, so the dialog closes on both outcomes.
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE != it?.result) {
                onError(it?.msg)
                return@subscribe
            }
            // 成功
            onSuccess(it.data)
        }, {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    /**
     * Both indicators are finished because the same handler serves refresh and load-more.
     */
    private fun onSuccess(entity: FriendRootBean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // An empty response turns off further load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty())
        // Page 1 replaces the list; any later page is appended.
        if (buddyAdapter?.currentPage == 1) {
            buddyAdapter?.resetData(entity.list)
        } else {
            buddyAdapter?.addAllData(entity.list)
        }
    }

    /**
     * Handles both server rejections and thrown errors; a null message only ends the indicators,
     * without a toast.
     */
    private fun onError(msg: String?) {
        dismissLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        msg?.let { ToastUtils.getInstance().showToast(it) }
    }
}
