/*
 * Shows one shop channel's goods in a two-column grid, loaded a page at a time through
 * HcModel.reqHcNine as the user pulls up to load more. createInit sets up the refresh layout,
 * adapter and grid, then sends the first request. Each response either replaces the list or
 * appends to it, depending on the adapter's current page, and then ends the load-more state. The
 * shared OnRefreshListener is called after both successful and failed requests. Tapping an item
 * opens GoodsDetailActivity, with a login check first for the SHOP_CHANEL_PDD channel.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcNineBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.HcNineGoodsAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_channel_nine.*

class HcChannelNineFragment : BaseTitleFragment() {

    // Holds the list data and the currentPage value that req sends; it stays null until createInit
    // runs.
    private var hcNineGoodsAdapter: HcNineGoodsAdapter? = null
    // Set through getInstance, setPro or setonRefreshListener, and notified after every finished
    // request.
    private var onRefreshListener: OnRefreshListener? = null

    interface OnRefreshListener {
        fun onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_channel_nine
    }

    override fun createInit() {
        // Pull-down refresh is turned off, so reloading from the start has to go through reqData.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnLoadMoreListener { req() }
        hcNineGoodsAdapter = HcNineGoodsAdapter(activity)
        hcNineGoodsAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Pinduoduo goods need an authorized login before opening the detail page
                if (Constant.SHOP_CHANEL_PDD.equals(titleId)) {
                    // authSuccess builds the same detail intent as the path below, and authLogin
                    // forwards only when both the URL and the activity are non-null.
                    LoginHelper.reqCheckPddLogin(activity, object : LoginHelper.OnPddAuthListener {
                        override fun showAuthDialog() {
                            showLoading()
                        }

                        override fun dismissAuthDialog() {
                            dismissLoading()
                        }

                        override fun authSuccess() {
                            val entity = hcNineGoodsAdapter?.getItem(position)
                            val intent = Intent(activity, GoodsDetailActivity::class.java)
                            intent.putExtra("type", titleId)
                            intent.putExtra("id", entity?.goods_id)
                            startActivity(intent)
                        }

                        override fun authLogin(authUrl: String?) {
                            authUrl?.let { url ->
                                activity?.let {
                                    ForwardUtil.toPinDuoDuo(it, url)
                                }
                            }
                        }

                    })

                    // Stops the detail page from opening directly before the auth callbacks have
                    // run.
                    return
                }
                val entity = hcNineGoodsAdapter?.getItem(position)
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                intent.putExtra("type", titleId)
                intent.putExtra("id", entity?.goods_id)
                startActivity(intent)
            }
        })
        // The adapter gets the channel id before it is attached to the grid.
        hcNineGoodsAdapter?.resetType(titleId)
        recycler_view.layoutManager = GridLayoutManager(activity, 2)
        // A 5 dp gap, converted to pixels, separates the grid cells.
        recycler_view.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(activity, 5)))
        recycler_view.adapter = hcNineGoodsAdapter


        // The first page loads as soon as the views are set up.
        req()
    }

    // Resets paging and clears the no-more flag, because an earlier empty page would otherwise
    // keep load-more switched off.
    fun reqData() {
        hcNineGoodsAdapter?.resetCurrent()
        refresh_layout.setNoMoreData(false)
        req()
    }

    private var hcModel: HcModel? = null
    // The model is created on the first call and reused for every later page.
    private fun req() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        hcModel?.reqHcNine(titleId, hcNineGoodsAdapter?.currentPage.toString())?.subscribe(Consumer<Base<HcNineBean>> { base ->
            dismissLoading()
            onRefreshListener?.onRefresh()
            onSuccess(base.data)
        }, Consumer<Throwable> { e ->
            onRefreshListener?.onRefresh()
            onError(ExceptionHandle.handleException(e))
        }).apply {
            // The subscription is handed to the base fragment, which keeps track of it.
            addSubscription(this)
        }
    }

    // An empty page still reaches the adapter below, but it ends load-more with the no-more flag
    // set.
    private fun onSuccess(entity: HcNineBean) {
        dismissLoading()
        //请求成功的情况下刷新列表
        if (entity.isEmpty()) {
            refresh_layout.finishLoadMoreWithNoMoreData()//	没有更多数据
        } else {
            refresh_layout.finishLoadMore()
        }
        // For example, with currentPage 1 the goods replace the list; with currentPage 3 they are
        // added to the end.
        if (hcNineGoodsAdapter != null && hcNineGoodsAdapter?.currentPage == 1) {
            hcNineGoodsAdapter?.resetData(entity.goods)
        } else {
            hcNineGoodsAdapter?.addAllData(entity.goods)
        }
    }

    // Load-more finishes without the no-more flag, so the user can pull up again after a failure.
    private fun onError(msg: String?) {
        dismissLoading()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    companion object {
        /**
         * Builds the fragment and sets its channel and listener before it is shown.
         */
        fun getInstance(title: String?, onRefreshListener: OnRefreshListener): HcChannelNineFragment {
            return HcChannelNineFragment().apply {
                setPro(title, onRefreshListener)
            }
        }
    }

    fun setonRefreshListener(listenner: OnRefreshListener) {
        this.onRefreshListener = listenner
    }

    fun setPro(title: String?, listenner: OnRefreshListener) {
        // A null title becomes an empty channel id.
        this.titleId = title ?: ""
        this.onRefreshListener = listenner
    }
}
