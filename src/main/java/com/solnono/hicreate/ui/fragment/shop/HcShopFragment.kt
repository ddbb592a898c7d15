/*
 * Shows a grid of shop categories above a paged, vertical goods list, both filled through HcModel
 * using the title id. reqCateList loads the categories, and reqTodayList loads one goods page
 * using the adapter's current page. Pull-to-refresh resets paging and reloads both, while
 * load-more fetches only goods. Loading and refresh states are ended only by the goods callbacks,
 * onTodaySuccess and onError. Only the fragment at position 0 loads itself in createInit.
 * Otherwise reqData must be called, and it fetches only while the goods list is empty.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.annotation.SuppressLint
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.ui.activity.shop.ClassiFicationActivity
import com.solnono.hicreate.ui.activity.shop.HcShopListActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.HcCateAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_hc_shop.*

class HcShopFragment : BaseTitleFragment() {


    companion object {
        fun getInstance(title: String?, pos: Int): HcShopFragment {
            val aiCreate = HcShopFragment()
            // Title and position go through the base class; createInit later reads position to
            // decide on loading itself.
            aiCreate.setTitleLabel(title, pos)
            return aiCreate
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hc_shop
    }

    private var cateAdapter: HcCateAdapter? = null
    private var hcStuffAdapter: HcBaseShopPageAdapter? = null
    private var hcModel: HcModel? = null

    override fun createInit() {
        // Categories are reloaded together with the first goods page, so a refresh updates both
        // lists.
        refresh_layout.setOnRefreshListener {
            hcStuffAdapter?.resetCurrent()
            reqCateList()
            reqTodayList()
        }
        refresh_layout.setEnableLoadMore(true)
        // Load-more fetches goods only; the category grid is left as it is.
        refresh_layout.setOnLoadMoreListener {
            reqTodayList()
        }
        //分类的数据
        cateAdapter = HcCateAdapter(activity)
        cateAdapter?.setOnItemClickListener({
            // The category's view type picks the destination screen.
            val itemViewType = cateAdapter?.getItemViewType(it)

            // View type 0 opens the goods list for that category with its name and id. Any other
            // type opens the classification screen, and so does a null type when the adapter is
            // gone.
            if (itemViewType != null && itemViewType == 0) {
                val cateEntity = cateAdapter?.getItem(it)
                startActivity(
                    Intent(activity, HcShopListActivity::class.java)
                        .putExtra(HcShopListActivity.HC_CATE_TITLE, cateEntity?.name)
                        .putExtra(HcShopListActivity.HC_CATE_ID, cateEntity?.id)
                )
            } else {
                // The classification screen is told to use type "3".
                startActivity(
                    Intent(
                        activity,
                        ClassiFicationActivity::class.java
                    ).putExtra("type", "3")

                )
            }
        })

        // Categories are laid out five per row.
        val manager = GridLayoutManager(activity, 5)
        manager.orientation = GridLayoutManager.VERTICAL
        recycler_recommend_view.layoutManager = manager
        recycler_recommend_view.adapter = cateAdapter

        //物品的详情
        val decoration = SpacesItemDecoration(AppUtils.dp2Px(activity, 5))

        hcStuffAdapter = HcBaseShopPageAdapter(activity)
        hcStuffAdapter?.setOnItemClickListener({
            val dataItem = hcStuffAdapter?.getItem(it)
            startActivity(
                Intent(
                    activity,
                    ShopDeliteActivity::class.java
                ).putExtra("id", dataItem?.getGoodID())
            )
        })
        val manager2 = LinearLayoutManager(activity)
        manager2.orientation = LinearLayoutManager.VERTICAL
        recycle_view.addItemDecoration(decoration)
        recycle_view.layoutManager = manager2
        recycle_view.adapter = hcStuffAdapter
        // position comes from the base class and was set through setTitleLabel in getInstance.
        if (position == 0) {
            reqData()
        }

    }


    // The guard only looks at the goods adapter. Categories are refetched with the goods whenever
    // that list is empty, even if the grid already has items.
    fun reqData() {
        if (hcStuffAdapter?.getCount() == 0
            || hcStuffAdapter?.itemCount == 0
        ) {
            showLoading()
            hcStuffAdapter?.resetCurrent()
            reqCateList()
            reqTodayList()
        }
    }

    @SuppressLint("CheckResult")
    private fun reqCateList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        // A category failure only shows a toast. It does not dismiss loading, which is left to the
        // goods request's callbacks.
        val disposable = hcModel?.reqHcCateList(titleId)
            ?.subscribe(Consumer { base -> cateAdapter?.resetData(base!!.data.cate) },
                Consumer { e ->
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                })
        addSubscription(disposable)
    }


    //获取推荐列表
    @SuppressLint("CheckResult")
    private fun reqTodayList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        // Unlike the recommend variant, no type string is sent; only page and title id.
        val disposable = hcModel?.reqTodayList(hcStuffAdapter?.currentPage.toString(), titleId)
            ?.subscribe(Consumer { base -> onTodaySuccess(base!!.data) },
                Consumer { e -> onError(ExceptionHandle.handleException(e)) })
        addSubscription(disposable)
    }

    private fun onTodaySuccess(entity: HcHomeBean) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // An empty response blocks further load-more until a later response with items clears it.
        refresh_layout.setNoMoreData(entity.isEmpty())
        // On page 1 the list is replaced; on later pages goods are appended.
        if (hcStuffAdapter?.currentPage == 1) {
            hcStuffAdapter?.resetData(entity.goods)

        } else {
            hcStuffAdapter?.addAllData(entity.goods)
        }
    }

    // Clears loading and both refresh indicators, then toasts the handled message; goods already
    // shown stay in place.
    private fun onError(msg: String) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)

    }

}
