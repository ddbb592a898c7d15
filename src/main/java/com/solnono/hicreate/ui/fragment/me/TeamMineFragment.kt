/*
 * Shows one tab of TeamMineActivity: either the team reward list or a member list. getInstance
 * sets the tab's titleId and position. createInit reads the fan type, grade and grade URL from the
 * host activity, turns on load-more only, and chooses the empty view. reqTeamList then pages
 * through data using the adapter's currentPage. Page 1 replaces the list, later pages are
 * appended, and errors are shown as a toast.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.me.TeamMineActivity
import com.solnono.hicreate.ui.adapter.TeamMineAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_team_mine.*

class TeamMineFragment : BaseTitleFragment() {

    private var mineModel: MineModel? = null
    private var teamMineAdapter: TeamMineAdapter? = null

    override fun getLayoutId() = R.layout.fragment_team_mine

    companion object {
        fun getInstance(orderType: String, pos: Int): TeamMineFragment {
            val fragment = TeamMineFragment()
            fragment.titleId = orderType
            fragment.setPos(pos)
            return fragment
        }
    }

    override fun createInit() {
        // The cast means this fragment may only be hosted by TeamMineActivity; any other host
        // throws ClassCastException here.
        val mineA = activity as TeamMineActivity
        val fanType = mineA.fanType()
        val gradeIdText = mineA.gradeIdText()
        val gradeUrl = mineA.gradeUrl()

        // Pull-to-refresh is off, so the list only grows through load-more and is never reloaded
        // from page 1 by a gesture.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnLoadMoreListener {
            reqTeamList(fanType)
        }

        val spacing = DensityUtil.dip2px(context, 5)
        recycler_view.addItemDecoration(SpacesItemDecoration(spacing))
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        teamMineAdapter = TeamMineAdapter(activity)

        // 1: reward list, 0: normal member list
        val teamMineType = if (TeamMineActivity.TEAM_REWARD == titleId) {
            1
        } else {
            0
        }
        teamMineAdapter?.resetTeamMineType(teamMineType)
        // The empty view depends on the tab and grade. The reward tab gets a plain centred text.
        // Grade "3" with fan type "indirect" gets the grade layout, whose action opens gradeUrl.
        // Every other case gets the invite layout, whose action opens InviteFriendActivity.
        if (TeamMineActivity.TEAM_REWARD == titleId) {
            val txt = TextView(activity)
            txt.text = "暂无奖励~"
            txt.gravity = Gravity.CENTER
            val padding = DensityUtil.dip2px(context, 100)
            txt.setPadding(0, padding, 0, padding)
            teamMineAdapter?.setEmptyWrapView(txt)
        } else if ("3".equals(gradeIdText)
                && "indirect".equals(fanType)) {
            teamMineAdapter?.setEmptyWrapView(R.layout.view_team_grade)
            teamMineAdapter?.setEmptyOnclickListener(R.id.tv_empty_action, object: BaseRecyclePagerAdapter.OnEmptyListener {
                override fun onClick() {
                    // With no grade URL the click does nothing, so a blank page is never opened.
                    if (TextUtils.isEmpty(gradeUrl)) return
                    val intent = Intent(activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, gradeUrl)
                    startActivity(intent)
                }
            })
        } else {
            teamMineAdapter?.setEmptyWrapView(R.layout.view_team_none)
            teamMineAdapter?.setEmptyOnclickListener(R.id.tv_empty_action, object: BaseRecyclePagerAdapter.OnEmptyListener {
                override fun onClick() {
                    startActivity(Intent(activity, InviteFriendActivity::class.java))
                }
            })
        }
        recycler_view.adapter = teamMineAdapter
        // Only the tab at position 0 fetches at creation. Any other position gets its first
        // request from load-more or from an outside call to the public reqTeamList.
        if (0 == getPosition()) {
            reqTeamList(fanType)
        }

    }

    fun reqTeamList(fanType: String) {
        // The model is created on first use and reused for every later page.
        if (null == mineModel) {
            mineModel = MineModel()
        }
        val disposable = mineModel?.reqTeamList(fanType, titleId, teamMineAdapter?.currentPage.toString())
                ?.subscribe({
                    refresh_layout.finishLoadMore()
                    // currentPage 1 means a fresh list, so the data is replaced. A null adapter
                    // falls through to addAllData, which does nothing through the safe call.
                    if (null != teamMineAdapter && 1 == teamMineAdapter!!.currentPage) {
                        teamMineAdapter?.resetData(it?.data)
                    } else {
                        teamMineAdapter?.addAllData(it?.data)
                    }
                }, {
                    refresh_layout.finishLoadMore()
                    // ExceptionHandle.handleException turns the throwable into the message text
                    // that is shown as a toast.
                    onError(ExceptionHandle.handleException(it))
                })
        // The disposable is registered with the base fragment through addSubscription rather than
        // kept here.
        addSubscription(disposable)
    }

    private fun onError(errorMsg: String) {
        ToastUtils.getInstance().showToast(errorMsg)
    }

}
