/*
 * Shows a pull-to-refresh, vertically scrolling goods list that pages through
 * HcModel.reqSpecialGoodsList, sending the adapter's current page, the title id and a
 * recommend-type string. Pull-to-refresh calls resetCurrent and then requests; load-more requests
 * with whatever page the adapter reports. Only the fragment created with pos 0 loads itself in
 * createInit; others load when reqData is called on them. onTodaySuccess and onError both end the
 * loading and refresh states, and the result either replaces or extends the list depending on the
 * adapter's currentPage.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_hc_recommend.*

class HcRecommendFragment : BaseTitleFragment() {

    // Only compared with 0 in createInit, to decide whether this fragment loads without being
    // asked.
    private var mPos = 0
    // Holds the recommend type sent with every request; setPos clears it and refills it, so an
    // empty type sends an empty string.
    private val typeString = StringBuffer()


    companion object {
        // A null title becomes an empty titleId; setPos runs before the fragment is shown, so
        // createInit already sees the final mPos.
        fun getInstance(title: String?, pos: Int, recommendType: String): HcRecommendFragment {
            val aiCreate = HcRecommendFragment()
            aiCreate.titleId = title ?: ""
            aiCreate.setPos(pos, recommendType)
            return aiCreate
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hc_recommend
    }

    private var hcStuffAdapter: HcBaseShopPageAdapter? = null
    private var hcModel: HcModel? = null

    override fun createInit() {
        // Paging is reset before the request; the success handler replaces the list only when
        // currentPage is 1.
        refresh_layout.setOnRefreshListener {
            hcStuffAdapter?.resetCurrent()
            reqTodayList()
        }
        refresh_layout.setEnableLoadMore(true)
        // No reset here, so the request uses the page number the adapter holds at that moment.
        refresh_layout.setOnLoadMoreListener {
            reqTodayList()
        }
        //物品的详情
        val decoration = SpacesItemDecoration(AppUtils.dp2Px(activity, 5))

        hcStuffAdapter = HcBaseShopPageAdapter(activity)
        // The tapped item's goods id goes to the detail screen under the "id" extra.
        hcStuffAdapter?.setOnItemClickListener({
            val dataItem = hcStuffAdapter?.getItem(it)
            startActivity(
                Intent(
                    activity,
                    ShopDeliteActivity::class.java
                ).putExtra("id", dataItem?.getGoodID())
            )
        })
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.addItemDecoration(decoration)
        recycle_view.layoutManager = manager
        recycle_view.adapter = hcStuffAdapter

        if (mPos == 0) {
            reqData()
        }

    }


    // Loads only while the adapter is empty by either count, so repeated calls after the first
    // page arrives do nothing.
    fun reqData() {
        if (hcStuffAdapter?.getCount() == 0
            || hcStuffAdapter?.itemCount == 0
        ) {
            showLoading()
            hcStuffAdapter?.resetCurrent()
            reqTodayList()
        }
    }

    //获取推荐列表
    @SuppressLint("CheckResult")
    private fun reqTodayList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        val disposable = hcModel?.reqSpecialGoodsList(
            hcStuffAdapter?.currentPage.toString(),
            titleId,
            typeString.toString()
        )
            ?.subscribe(Consumer { base -> onTodaySuccess(base!!.data) },
                Consumer { e -> onError(ExceptionHandle.handleException(e)) })
        // The subscription is handed to the base class instead of being kept here.
        addSubscription(disposable)
    }

    private fun onTodaySuccess(entity: HcHomeBean) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // An empty response turns on the no-more-data state, and a non-empty one turns it off
        // again.
        refresh_layout.setNoMoreData(entity.isEmpty())
        // Page 1 replaces whatever is shown; any other page is appended after the current items.
        if (hcStuffAdapter?.currentPage == 1) {
            hcStuffAdapter?.resetData(entity.goods)

        } else {
            hcStuffAdapter?.addAllData(entity.goods)
        }
    }

    // Ends both refresh and load-more so the layout is not left spinning; items already shown are
    // kept.
    private fun onError(msg: String) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)

    }


    fun setPos(pos: Int, type: String) {
        mPos = pos
        typeString.setLength(0)
        if (!TextUtils.isEmpty(type)) {
            typeString.append(type)
        }
    }
}
