/*
 * Shows one fan's profile and a paged list of that fan's users. initData fetches the profile using
 * the id from getStringInt("id"), fills the header views and keeps the bean in mData for the copy
 * action. loadData fetches one page for mPage and the "type" value and pushes it into mAdapter.
 * Pull-to-refresh resets mPage to 1 and clears the adapter, load-more advances the page, and each
 * response decides whether loading more stays enabled.
 */
package com.solnono.hicreate.ui.activity.fans

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.OtherFansDataBean
import com.solnono.hicreate.ui.adapter.FansListAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.ClipboardUtils
import com.solnono.hicreate.utils.util.Logger

import kotlinx.android.synthetic.main.activity_other_fans.*

class OtherFansActivity : BaseActivity() {
    private val mContext = this
    // Sent as the user id in both requests; it stays "0" until initData replaces it.
    private var mId = "0"
    // 1-based page counter: page 1 replaces the list contents, later pages append to them.
    private var mPage = 1
    private var mAdapter: FansListAdapter? = null
    // Keeps the last successful profile so the WeChat click handler can read weChat_ID; until then
    // it is an empty bean.
    private var mData = OtherFansDataBean()

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_other_fans
    }

    override fun initView() {
        back_iv.setOnClickListener {
            finish()
        }
        mAdapter = FansListAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        // The refresh indicator closes on an 800 ms delay, not when the request returns.
        refrelayout.setOnRefreshListener { refreshlayout->
            refrelayout.finishRefresh(800)
            // Because the list is cleared before the request, a failed refresh leaves it empty
            // rather than showing old rows.
            mAdapter?.setNewData(null)
            mPage=1
            loadData()
        }
        refrelayout.setOnLoadMoreListener { refreshlayout->
            refrelayout.finishLoadMore(800)
            // The page number is raised before the request is sent, so after a failed page the
            // next load-more asks for the page that follows it.
            mPage++
            loadData()
        }
        wechat_tv.setOnClickListener {
            // The copy runs only when a real ID was shown; the placeholder text set when no ID
            // exists blocks it, and so does an empty weChat_ID.
            if (wechat_tv.text.toString() != "微信号: 用户暂未设置" && !TextUtils.isEmpty(mData.weChat_ID)){
                ClipboardUtils.copyText(mData.weChat_ID,this)
                ToastUtils.getInstance().showToast("复制成功")
            }

        }
        loadData()
    }

    private fun loadData() {
        // A response whose result is not 1 changes nothing on screen, and errors are only logged.
        addSubscription(RetrofitManager.getService().fansDetailList(getToken(),mId,mPage.toString(),getStringInt("type"))
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    if (it != null && it.result == 1){
                        // A page with fewer than 10 users is the last one
                        if (mPage == 1){
                            mAdapter?.setNewData(it.data.users)
                            // The size < 10 check already covers size == 0. For example, 7 users
                            // on page 1 disables load-more, while 10 users keeps it on.
                            if (it.data.users.size == 0 || it.data.users.size < 10){
                                refrelayout.setEnableLoadMore(false)
                                refrelayout.finishLoadMore()
                            } else {
                                refrelayout.setEnableLoadMore(true)
                            }
                        } else {
                            // On later pages load-more is only switched off here, never back on; a
                            // refresh to a full page 1 turns it on again.
                            mAdapter?.addData(it.data.users)
                            if (it.data.users.size == 0 || it.data.users.size < 10){
                                refrelayout.setEnableLoadMore(false)
                                refrelayout.finishLoadMore()
                            }
                        }
                        // This check runs after every successful page, so the empty view follows
                        // the adapter's total item count, not the size of this page.
                        if (mAdapter?.itemCount == 0){
                            empty_ll.visibility = View.VISIBLE
                        } else {
                            empty_ll.visibility = View.GONE
                        }
                    }
                }, { e ->
                    Logger.d("fansDetailList error = ${e.message}")
                }))
    }

    override fun initData() {
        mId = getStringInt("id")
        Logger.d("id = ${getStringInt("id")}")
        addSubscription(RetrofitManager.getService().fansDetailInfo(getToken(),mId)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    Logger.d("数据 = ${it}")
                    if (it != null && it.result == 1){
                        // The bean is stored before the views are filled, so the copy click sees
                        // the new weChat_ID.
                        mData = it.data
                        name_tv.text = it.data.name
                        level_tv.text = it.data.grade_name
                        if (it.data.weChat_ID != null && it.data.weChat_ID != "") {
                            wechat_tv.text = "微信号:${it.data.weChat_ID}"
                        // setCompoundDrawables needs explicit bounds, so they are set to the
                        // drawable's minimum size; the copy icon is added only when an ID exists.
                        val drawable = mContext.resources.getDrawable(R.mipmap.fans_copy_gray_icon)
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            wechat_tv.setCompoundDrawables(null, null, drawable, null)
                        } else {
                            wechat_tv.text = "微信号: 用户暂未设置"
                        }
                        fans_num_tv.text = "总粉丝 ${it.data.fans_num}"
                        order_num_tv.text = "自购订单  ${it.data.user_order_num}"
                        fans_order_num_tv.text = "粉丝订单 ${it.data.fans_order_num}"
                        point_tv.text = "红包:${it.data.part}"
                        today_profit_tv.text = it.data.jr_yushou
                        this_month_profit_tv.text = it.data.this_month_amount
                        last_month_profit_tv.text = it.data.last_monthly
                        // CircleCrop draws the avatar as a circle.
                        Glide.with(mContext)
                                .load(it.data.image)
                                .apply(RequestOptions().transform(CircleCrop()))
                                .into(head_pic_riv)
                    }
                }, { e ->
                    Logger.d("fansDetailInfo error = ${e.message}")
                }))
    }


}
