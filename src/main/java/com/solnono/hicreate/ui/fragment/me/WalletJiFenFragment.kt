/*
 * Shows the user's points wallet: a points balance, a paged history list, a daily sign-in button
 * with a seven-day streak row, and buttons to invite friends or go buy. The paged list goes
 * through WalletJiFenPresenter, which calls back success or showError on this view. The page
 * counter is reset by reqPartList, read by loadPartList and advanced in success. Sign-in status
 * and the sign-in action call RetrofitManager.service directly and update the button and day views
 * on the main thread.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.contract.WalletJiFenContract
import com.solnono.hicreate.mvp.model.bean.MyJIFenList
import com.solnono.hicreate.mvp.model.bean.MyJiFenBEan
import com.solnono.hicreate.mvp.model.bean.SignInfoBean
import com.solnono.hicreate.mvp.presenter.WalletJiFenPresenter
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.adapter.WalletJiFenAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_wallet_jifen.*

import org.greenrobot.eventbus.EventBus

class WalletJiFenFragment : BaseFragment(), WalletJiFenContract.View {
    private var mList = ArrayList<MyJIFenList>()
    private var mPage: Int = 1
    private var isRefresh: Boolean = true
    /**
     * The adapter starts with mList as its data and draws each entry with R.layout.item_wallet;
     * later pages reach it through setNewData or addData in success.
     */
    private var mAdapter =
        WalletJiFenAdapter(R.layout.item_wallet, mList)

    companion object {
        fun getInstance(): WalletJiFenFragment {
            return WalletJiFenFragment()
        }
    }

    /**
     * Created on first use, which is the attachView call in initView.
     */
    private val mPresenter: WalletJiFenPresenter by lazy {
        WalletJiFenPresenter()
    }

    /**
     * Pull-to-refresh and load-more both end here, so both indicators are stopped. Page 1 replaces
     * the list, and any later page is appended to it. For example, a first page of 20 items moves
     * page to 2. An empty later page leaves page unchanged, so the next load-more asks for that
     * same page again.
     */
    override fun success(bean: MyJiFenBEan) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        // The balance is bean.part, formatted by AppUtils.formatToPrice.
        tv_money.text = AppUtils.formatToPrice(bean.part).toString()

        if (page==1){
            mAdapter.setNewData(bean.list)
        }else{
            mAdapter.addData(bean.list)
        }
        if (bean.list != null && bean.list.size > 0) {
            page++
        }
    }

    /**
     * Stops both indicators so no spinner keeps running after a failed request. Page is not
     * changed here, so a retry asks for the same page.
     */
    override fun showError(msg: String, errorCode: Int) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showToast(msg)
    }

    override fun showLoading() {
        // The dialog comes from BaseFragment and may be null, in which case these calls do
        // nothing. The user can close it with back or by tapping outside it.
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }


    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_jifen
    }

    override fun initView() {
        // The view is attached before the first request because results come back through success
        // and showError on this view.
        mPresenter.attachView(this)
        reqPartList()
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        // Shown whenever the adapter holds no items.
        mAdapter?.setEmptyView(GetView.getView(activity,"暂无数据"))

        sign_in_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                RetrofitManager.service.signin_create(getToken())
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Consumer<Base<Any>> {
                        override fun accept(t: Base<Any>?) {
                            // A result of 1 means success. The button is put into the same
                            // signed-in look that getSignInfo uses. Then the sign-in info and the
                            // list are reloaded, the list from page 1 through reqPartList, so the
                            // streak row, balance and history show the sign-in.
                            if (t != null && t.result == 1) {
                                ToastUtils.getInstance().showToast("签到成功")
                                sign_in_btn.text = "已签到"
                                sign_in_btn.isSelected = false
                                sign_in_btn.setTextColor(Color.GRAY)
                                getSignInfo()
                                reqPartList()
                                mPage = 1
                                isRefresh = true
                            } else {
                                // A null response or any result other than 1 shows the server's
                                // message.
                                ToastUtils.getInstance().showToast(t?.msg)
                            }
                        }

                    }, Consumer<Throwable> { e -> ToastUtils.getInstance().showToast(e.message) })
            }
        })
        invitation_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(activity, InviteFriendActivity::class.java))
            }
        })
        buy_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Event(1,"2") goes to the default EventBus before this screen is left; what
                // happens next depends on its subscribers.
                EventBus.getDefault().post(Event(1,"2"))
                activity?.onBackPressed()
            }
        })
        getSignInfo()
        // Pull-to-refresh always restarts from page 1.
        refreshLayout.setOnRefreshListener { reqPartList() }
        // If the adapter is empty, load-more does a full reload so page 1 replaces the list;
        // otherwise it requests the current page and appends.
        refreshLayout.setOnLoadMoreListener { if (mAdapter.data.size == 0) reqPartList() else loadPartList() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair requestCode 1 and resultCode 1 reloads the list; every other result is
        // ignored.
        if (requestCode == 1 && resultCode == 1) {
            reqPartList()
        }

    }

    /**
     * The next page to request. It is set to 1 by reqPartList and raised by success only when a
     * page returns items.
     */
    var page: Int = 1
    /**
     * Page size sent with every list request.
     */
    val PAGE_COUNT: Int = 20

    /**
     * 重新加载列表
     */
    fun reqPartList() {
        // Resetting to 1 makes success replace the list instead of appending to it.
        page = 1
        loadPartList()
    }

    /**
     * 加载列表数据
     */
    fun loadPartList() {
        // Uses page as it stands, so calling this without a reset continues from wherever success
        // left the counter.
        mPresenter.my_part(getToken(), page, PAGE_COUNT)
    }

    /**
     * Holds only the latest getSignInfo subscription, which onDestroy disposes.
     */
    private var disposable: Disposable? = null

    fun getSignInfo() {
        disposable = RetrofitManager.service.signin_info(getToken())
            .compose(SchedulerUtils.ioToMain())
            .subscribe(object : Consumer<Base<SignInfoBean>> {
                override fun accept(bean: Base<SignInfoBean>?) {
                    if (bean != null && bean.result == 1) {
                        tv_invite_label.text = bean.data.invite_text
                        tv_wallet_label.text = bean.data.buy_text
                        // A sign_in_today of "0" means the user has not signed in today, so the
                        // button is enabled and selected. Any other value disables it and shows it
                        // grey as already signed in.
                        sign_in_btn.isEnabled = bean.data.sign_in_today == "0"
                        if (bean.data.sign_in_today == "0") {
                            sign_in_btn.text = "立即签到"
                            sign_in_btn.isSelected = true
                        } else {
                            sign_in_btn.text = "已签到"
                            sign_in_btn.isSelected = false
                            sign_in_btn.setTextColor(Color.GRAY)
                        }
                        // A day_duration of "N", for N from 1 to 7, selects the first N day views
                        // and clears their text. For example, "3" marks day1 to day3 and leaves
                        // day4 to day7 as the layout set them. Any other value changes no day
                        // view.
                        if (bean.data.day_duration == "1") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                        } else if (bean.data.day_duration == "2") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                            day2_tv.text = ""
                            day2_tv.isSelected = true
                        } else if (bean.data.day_duration == "3") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                            day2_tv.text = ""
                            day2_tv.isSelected = true
                            day3_tv.text = ""
                            day3_tv.isSelected = true
                        } else if (bean.data.day_duration == "4") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                            day2_tv.text = ""
                            day2_tv.isSelected = true
                            day3_tv.text = ""
                            day3_tv.isSelected = true
                            day4_tv.text = ""
                            day4_tv.isSelected = true
                        } else if (bean.data.day_duration == "5") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                            day2_tv.text = ""
                            day2_tv.isSelected = true
                            day3_tv.text = ""
                            day3_tv.isSelected = true
                            day4_tv.text = ""
                            day4_tv.isSelected = true
                            day5_tv.text = ""
                            day5_tv.isSelected = true
                        } else if (bean.data.day_duration == "6") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                            day2_tv.text = ""
                            day2_tv.isSelected = true
                            day3_tv.text = ""
                            day3_tv.isSelected = true
                            day4_tv.text = ""
                            day4_tv.isSelected = true
                            day5_tv.text = ""
                            day5_tv.isSelected = true
                            day6_tv.text = ""
                            day6_tv.isSelected = true
                        } else if (bean.data.day_duration == "7") {
                            day1_tv.text = ""
                            day1_tv.isSelected = true
                            day2_tv.text = ""
                            day2_tv.isSelected = true
                            day3_tv.text = ""
                            day3_tv.isSelected = true
                            day4_tv.text = ""
                            day4_tv.isSelected = true
                            day5_tv.text = ""
                            day5_tv.isSelected = true
                            day6_tv.text = ""
                            day6_tv.isSelected = true
                            day7_tv.text = ""
                            day7_tv.isSelected = true
                        }
                    } else {
                        // A null response or a non-1 result shows the server's message instead of
                        // updating the views.
                        ToastUtils.getInstance().showToast(bean?.msg)
                    }
                }

            }, Consumer<Throwable> { e -> ToastUtils.getInstance().showToast(e.message) })
    }

    override fun onDestroy() {
        // The presenter is detached first so it has no view to call back into after teardown. The
        // sign-in info subscription is disposed after super.onDestroy.
        mPresenter.detachView()
        super.onDestroy()
        disposable?.dispose()
    }

}
