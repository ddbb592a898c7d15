/*
 * Shows two two-column grids of goods inside a pull-to-refresh layout. The top grid holds category
 * goods fetched from HcModel by titleId, and the bottom grid holds paged channel goods fetched
 * from TShopModel by the bottom adapter's current page and keyString. setTitle, usually called
 * through getInstance, must set titleId and the key before any request runs. createInit wires the
 * views, and reqData then loads both lists when either grid is empty. Each response goes either to
 * a success handler that fills its adapter and ends the matching refresh or load-more state, or to
 * onError. Every subscription is registered with addSubscription.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.HcCateGoodsBean
import com.solnono.hicreate.mvp.model.bean.HomeChanelGoodsBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.NavCateChanelGoodsAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_new_shop.*

class HomeNewShopFragment : BaseTitleFragment() {
    // Both models are created on first use by their request methods and then reused.
    private var hcModel : HcModel? = null
    private var tShopMode: TShopModel? = null
    // Search key sent with every channel goods request; setTitle replaces it, and it stays empty
    // when no key is given.
    private val keyString = StringBuffer()
    private var navCateAdapter: HcBaseShopAdapter? = null
    private var navChanelAdapter: NavCateChanelGoodsAdapter? = null
    override fun createInit() {
        //下拉刷新
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reqHcGoodsList()
                // resetCurrent runs before reqShopList so that the refresh request uses the
                // adapter's page after the reset. Clearing the no-more-data flag lets load-more
                // work again after an earlier empty page.
                navChanelAdapter?.resetCurrent()
                refresh_layout.setNoMoreData(false)
                reqShopList()
            }
        })
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more sends the adapter's current page; onSuccess appends the result unless
                // that page is 1.
                reqShopList()
            }
        })

        val dip2px = DensityUtil.dip2px(activity, 5)
        navCateAdapter = HcBaseShopAdapter(activity)
        navCateAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)
        navCateAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = navCateAdapter?.getItem(position)
                val intent = Intent(activity, ShopDeliteActivity::class.java)
                intent.putExtra(ShopDeliteActivity.SHOP_ID, item?.getGoodID())
                startActivity(intent)
            }
        })
        // One spacing decoration of 5dp is shared by both grids.
        val decoration = SpacesItemDecoration(dip2px)

        recycler_top.addItemDecoration(decoration)

        // Neither grid scrolls vertically on its own, so each lays out all of its rows.
        recycler_top.layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recycler_top.adapter = navCateAdapter

        navChanelAdapter = NavCateChanelGoodsAdapter(activity)
        navChanelAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = navChanelAdapter?.getItem(position)
                // Bottom-grid items open GoodsDetailActivity with their type and goods id under
                // plain keys, while top-grid items open ShopDeliteActivity with only the goods id.
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                intent.putExtra("type", item?.type)
                intent.putExtra("id", item?.goods_id)
                startActivity(intent)
            }
        })
        recycler_bottom.addItemDecoration(decoration)

        recycler_bottom.layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_bottom.adapter = navChanelAdapter
    }

    fun reqData() {
        // If either grid is empty, both requests run, so a grid that is already filled is reloaded
        // too. Before createInit the adapters are null, null never equals 0, and nothing is
        // requested.
        if (navCateAdapter?.count == 0 || navChanelAdapter?.count == 0) {
            reqHcGoodsList()
            reqShopList()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_shop

    /**
     * 请求分类商品列表
     */
    private fun reqHcGoodsList(){
        if(hcModel==null){
            hcModel = HcModel()
        }

        hcModel?.reqHomeCateGoodsList(titleId)?.subscribe(Consumer {
            dismissLoading()
            // The response counts as successful only when its result equals the success code
            // constant; in every other case its msg is shown.
            when (HttpConstant.HTTP_REQUESET_CODE){
                it.result -> {
                    onHcSuccess(it.data)
                }
                else -> onError(it.msg)
            }
        },Consumer{
            // Stream errors, such as network failures, are turned into a readable message by
            // ExceptionHandle.
            onError(ExceptionHandle.handleException(it))
        }).apply {
            addSubscription(this)
        }
    }
    private fun reqShopList() {
        if (tShopMode == null) {
            tShopMode = TShopModel()
        }
        tShopMode?.reqHcCateGoodsList(navChanelAdapter?.currentPage.toString() + "", keyString.toString())
            ?.subscribe(Consumer {
                dismissLoading()
                when (HttpConstant.HTTP_REQUESET_CODE) {
                    it.result -> {
                        onSuccess(it.data)
                    }
                    else -> onError(it.msg)
                }
            }, Consumer {
                onError(ExceptionHandle.handleException(it))
            }).apply {
                addSubscription(this)
            }

    }

    private fun onHcSuccess(entity: HcCateGoodsBean) {
        dismissLoading()
        // Only this handler and onError end the pull-to-refresh state, because onSuccess ends only
        // load-more.
        refresh_layout.finishRefresh()
        navCateAdapter?.resetData(entity.goods)
    }

    private fun onSuccess(entity: HomeChanelGoodsBean) {
        dismissLoading()
        // An empty page marks the list as having no more data, which blocks further load-more
        // until a refresh clears the flag.
        if (entity.isEmpty()) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            refresh_layout.finishLoadMore()
        }
        //滚动的商品列表
        if (navChanelAdapter?.currentPage == 1) {
            // Page 1 replaces the list and later pages are appended. For example, a refresh that
            // returns 10 items shows exactly those 10, and a following page of 10 brings the grid
            // to 20.
            navChanelAdapter?.resetData(entity.list)
        } else {
            navChanelAdapter?.addAllData(entity.list)
        }
    }

    private fun onError(msg: String?) {
        dismissLoading()
        // Both states are ended because onError serves both requests and cannot tell which one
        // failed.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    fun setTitle(title: String?, key: String?) {
        // The buffer is cleared first, so a null or empty key leaves it empty instead of keeping
        // the previous key. A null title becomes an empty titleId.
        keyString.setLength(0)
        if (!TextUtils.isEmpty(key)) {
            keyString.append(key)
        }
        titleId = title ?: ""
    }

    companion object {
        /**
         * Creates the fragment and sets its title and key before the fragment is shown, so the
         * first requests already have them.
         */
        fun getInstance(title: String?, key: String?): HomeNewShopFragment {
            val homeNewShopFragment = HomeNewShopFragment()
            homeNewShopFragment.setTitle(title, key)
            return homeNewShopFragment
        }
    }
}
