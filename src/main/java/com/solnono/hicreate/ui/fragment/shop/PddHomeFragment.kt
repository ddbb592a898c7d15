/*
 * Shows a shop home screen: a four-column grid of activity categories above a vertical list of
 * recommended goods, both inside a scroll view and fed by one network model. createInit wires the
 * adapters and refresh listeners, then makes the first home request. Pull-to-refresh repeats that
 * request, which replaces the categories and resets the recommend adapter's data, min id and page.
 * Load-more calls req, which sends the adapter's current page and min id, appends the returned
 * goods and stores the new list id for the next call.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.PddNetModel
import com.solnono.hicreate.mvp.model.bean.PDDGoodsBean
import com.solnono.hicreate.mvp.model.bean.PddRootBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.PddActivityGoodActivity
import com.solnono.hicreate.ui.adapter.PddGoodAdapter
import com.solnono.hicreate.ui.adapter.PddHomeAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_pdd_shop_home.*

class PddHomeFragment :BaseNewFragment(){
    // Created in createInit; both requests reach it through safe calls, so a request made before
    // then subscribes nothing.
    private var pddNetModel: PddNetModel? = null
    private var cateAdapter: PddHomeAdapter? = null
    private var recommendAdapter: PddGoodAdapter? = null
    public override fun getLayoutId(): Int {
        return R.layout.fragment_pdd_shop_home
    }

    // Touches the synthetic views, so it must run once the layout is inflated; it ends by loading
    // the home data.
    public override fun createInit() {
        pddNetModel = PddNetModel()
        fresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(v: RefreshLayout) {
                // Clears the no-more-data state that onSuccess sets on an empty page, so load-more
                // works again after a refresh.
                fresh_layout.setNoMoreData(false)
                reqHomeList()
            }
        })
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(v: RefreshLayout) {
                req()
            }
        })

        cateAdapter = PddHomeAdapter(R.layout.item_activity_cate)
        // Branches on the item's type string: "0" forwards to an external app after install and
        // login checks, "1" opens a goods list for the item's channel id and name, and "2" opens
        // the item's url in a web page. Any other type, or a missing item, does nothing.
        cateAdapter?.setOnItemClickListener { adapter, view, i ->
            val item = cateAdapter?.getItem(i)
            if ("0" == item?.type) {
                // Checks for this package first, so an uninstalled app only gets a toast and no
                // login prompt.
                if (!AppUtils.checkAppInstalled(MyApplication.context, "com.xunmeng.pinduoduo")) {
                    ToastUtils.getInstance().showToast("请安装拼多多客户端!")
                    return@setOnItemClickListener
                }
                if (!LoginHelper.isLogin()) {
                    LoginHelper.toLogin()
                    return@setOnItemClickListener
                }
                // The loading indicator covers the check. authSuccess forwards the item's own url,
                // while authLogin forwards the url handed back by the check instead; a null url
                // skips forwarding.
                LoginHelper.reqCheckPddLogin(
                    activity,
                    object : LoginHelper.OnPddAuthListener {
                        override fun showAuthDialog() {
                            showLoading()
                        }

                        override fun dismissAuthDialog() {
                            dismissLoading()
                        }

                        override fun authSuccess() {
                            activity?.let {
                                item?.url?.let { url ->
                                    ForwardUtil.bannerToPinDuoDuo(it, url)
                                }
                            }
                        }

                        override fun authLogin(url: String?) {
                            activity?.let {
                                if (url != null) {
                                    ForwardUtil.bannerToPinDuoDuo(it, url)
                                }
                            }
                        }
                    })
            } else if ("1" == item?.type) {
                val intent = Intent(activity, PddActivityGoodActivity::class.java)
                intent.putExtra(PddActivityGoodActivity.ELITE_ID, item?.channel_id)
                intent.putExtra(PddActivityGoodActivity.ELITE_TITLE, item?.name)
                startActivity(intent)
            } else if ("2" == item?.type) {
                val intent1 = Intent(activity, XHtmlActivity::class.java)
                intent1.putExtra(XHtmlActivity.HTML_URL, item?.url)
                startActivity(intent1)
            }
        }
        val manager1 = GridLayoutManager(activity, 4)
        manager1.orientation = GridLayoutManager.VERTICAL
        recycler_view.layoutManager = manager1
        recycler_view.adapter = cateAdapter

        // 推荐商品
        recommendAdapter = PddGoodAdapter(activity)
        // Unlike the category taps, there is no install or app-login check here, and the item at
        // position i is only read once authSuccess fires.
        recommendAdapter?.setOnItemClickListener { i ->
            LoginHelper.reqCheckPddLogin(
                activity,
                object : LoginHelper.OnPddAuthListener {
                    override fun showAuthDialog() {
                        showLoading()
                    }

                    override fun dismissAuthDialog() {
                        dismissLoading()
                    }

                    override fun authSuccess() {
                        val item = recommendAdapter?.getItem(i)
                        val intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                        intent.putExtra("id", item?.goods_id)
                        startActivity(intent)
                    }

                    override fun authLogin(url: String?) {
                        activity?.let {
                            if (url != null) {
                                ForwardUtil.bannerToPinDuoDuo(it, url)
                            }
                        }
                    }
                })
        }
        // One dp converted to pixels, used below as the bottom spacing between recommended rows.
        val divideHeight = DensityUtil.dip2px(activity, 1)
        val manager2 = LinearLayoutManager(activity)
        manager2.orientation = LinearLayoutManager.VERTICAL
        val itemDecoration = SpacesItemDecoration(0, 0, 0, divideHeight)
        recycler_recommend_view.addItemDecoration(itemDecoration)
        recycler_recommend_view.layoutManager = manager2
        recycler_recommend_view.adapter = recommendAdapter
        setOnclickListener()
        reqHomeList()
    }

    private fun reqHomeList() {
        showLoading()
        // Success hides the loading indicator and hands the payload on; failures go through
        // ExceptionHandle to onError.
        addSubscription(pddNetModel?.reqPddHomeList()
            ?.subscribe(Consumer<Base<PddRootBean>?> { base: Base<PddRootBean>? ->
                dismissLoading()
                onHomeSuccess(base!!.data)
            }, Consumer<Throwable> { e: Throwable -> onError(ExceptionHandle.handleException(e)) })
        )
    }

    // Ends the pull animation, then resets the recommend adapter in this order: list, min id, then
    // page counter. The next load-more then starts paging from this response's list id.
    private fun onHomeSuccess(entity: PddRootBean) {
        fresh_layout.finishRefresh()
        cateAdapter?.setNewData(entity.activity_cate)
        recommendAdapter?.resetData(entity.recommend_goods?.goods)
        recommendAdapter?.resetMinId(entity.recommend_goods?.list_id)
        recommendAdapter?.resetCurrent()
        // The view_option area is hidden whenever the home payload reports itself empty.
        view_option.visibility =
            if (entity.isEmpty) View.GONE else View.VISIBLE
    }

    private fun req() {
        // The token stored under the "token" key in shared preferences is sent with each recommend
        // page request.
        val token: String = SPUtils.getInstance().getString("token")
        addSubscription(
            pddNetModel?.reqPDDRecommendList(
                token, recommendAdapter?.currentPage.toString(), recommendAdapter?.minId()
            )
                ?.subscribe(Consumer<Base<PDDGoodsBean>?> { base: Base<PDDGoodsBean>? ->
                    dismissLoading()
                    onSuccess(base!!.data)
                }, Consumer<Throwable> { e: Throwable ->
                    onError(
                        ExceptionHandle.handleException(
                            e
                        )
                    )
                })
        )
    }

    private fun setOnclickListener() {
        iv_top.setOnClickListener(this)
    }

    // The fragment itself is the click listener; only iv_top reacts, scrolling the scroll view
    // back to the top.
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.iv_top) {
            scroll_view.smoothScrollTo(0, 0)
        }
    }

    // An empty batch ends load-more with no more data, blocking further loads until a refresh
    // clears that state. The batch is still appended and its list id stored either way.
    private fun onSuccess(entity: PDDGoodsBean) {
        if (entity.isEmpty()) {
            fresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            fresh_layout.finishLoadMore()
        }
        recommendAdapter?.addAllData(entity.goods)
        recommendAdapter?.resetMinId(entity.list_id)
    }

    // Shared by both requests, so it stops both the refresh and load-more animations before
    // showing the handled message.
    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
}
