/*
 * Builds a shop home screen from three requests: a home payload that fills the category grid, the
 * goods grid and the banner image, a recommend list, and paged goods that are appended on
 * load-more. createInit sizes the views, wires every click handler, sets up three non-scrolling
 * grids, then shows a loading state and starts reqHome and reqRecommend. Pull-to-refresh resets
 * the goods adapter's page and reruns both requests, while load-more calls reqRecommendList with
 * the adapter's current page. The activity shares one lazily created HcModel across requests, and
 * adEntity is written by onHomeSuccess and read by the banner click handler.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.adapter.HcNyCateAdapter
import com.solnono.hicreate.ui.adapter.RecommendShopAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_hc_ny.*

class HcNyHomeActivity : BaseActivity() {
    // Created by whichever request method runs first and then reused by the others.
    private var hcModel: HcModel? = null
    // The home reply replaces its data, load-more pages are appended to it, and its currentPage is
    // both sent to the server and reset on refresh.
    private var hcNyAdapter: HcBaseShopAdapter? = null
    private var hcCateAdapter: HcNyCateAdapter? = null
    private var recommendAdapter: RecommendShopAdapter? = null
    // Stays null until the first home reply arrives, so a banner tap before then matches no branch
    // and does nothing.
    private var adEntity: HcNyBean.ADEntity? = null
    override fun getLayoutId(): Int = R.layout.activity_hc_ny
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
    }
    private fun createInit() {
        initLayout()
        setIvBack()
        // This 10dp value is taken off both sides of the window width, and half of it becomes the
        // grid spacing.
        val padding = DensityUtil.dip2px(application, 10)

        // Height keeps a 150:375 ratio to the padded width: a 1080 px window with 30 px padding
        // gives (1080 - 60) * 150 / 375.0 = 408 px.
        val paramsBng = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (((DensityUtil.getWindowWidth(application) - padding * 2)) * 150 / 375.0).toInt())
        bg_layout.layoutParams = paramsBng
        // Same idea with a 68:357 ratio: (1080 - 60) * 68 / 357 is about 194.28, which truncates
        // to 194 px.
        val paramsIcon = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (((DensityUtil.getWindowWidth(application) - padding * 2)) * 68 * 1.0 / 357).toInt())
        paramsIcon.setMargins(padding, padding, padding, padding)
        iv_icon.layoutParams = paramsIcon

        // The spacer is sized to the status bar height only on API 23 and up; on older versions it
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val height = StatusBarUtil.getStatusBarHeight(application)
            val mParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            view_top.layoutParams = mParams
        }

        layout_search.setOnClickListener {
            val intent = Intent(this, PlatformSearchActivity::class.java)
            intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_NY)
            intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, HcSearchActivity.TYPE_BRAND_NY)
            startActivity(intent)
        }

        // Branches on the banner type. "1" does nothing. "2" and "11" open goods detail with
        // goods_id. "3" opens WebActivity with zx_id under the key "id". "4" opens XHtmlActivity
        // with the url. Any other type, or a null adEntity, does nothing.
        iv_icon?.setOnClickListener {
            when {
                "1" == adEntity?.type -> {

                }
                "2" == adEntity?.type || "11" == adEntity?.type -> {//商品详情11跳转商品详情
                    val intent = Intent(this, ShopDeliteActivity::class.java)
                    intent.putExtra(ShopDeliteActivity.SHOP_ID, adEntity?.goods_id)
                    startActivity(intent)
                }
                "3" == adEntity?.type -> {//3咨询详情
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("id", adEntity?.zx_id)
                    startActivity(intent)
                }
                "4" == adEntity?.type -> {//4h5页面
                    val intent = Intent(this, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, adEntity?.url)
                    startActivity(intent)
                }
            }
        }

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        // Before reloading, the page counter and the no-more-data flag are cleared so that
        // load-more can start again. The home reply then replaces the goods list.
        refresh_layout.setOnRefreshListener { it: RefreshLayout ->
            hcNyAdapter?.resetCurrent()
            refresh_layout.setNoMoreData(false)
            reqHome()
            reqRecommend()
        }
        // Requests the page given by hcNyAdapter.currentPage; onSuccess turns load-more off once
        // an empty page comes back.
        refresh_layout?.setOnLoadMoreListener { it: RefreshLayout ->
            reqRecommendList()
        }

        hcCateAdapter = HcNyCateAdapter(this)
        hcCateAdapter?.setOnItemClickListener {
            val item = hcCateAdapter?.getItem(it)
            val intent = Intent(this, HcNyTabListActivity::class.java)
            intent.putExtra(HcNyTabListActivity.HC_CATE_ID, item?.id)
            intent.putExtra(HcNyTabListActivity.HC_CATE_TITLE, item?.name)
            startActivity(intent)
        }

        // One decoration instance with 5dp spacing is added to both recycler_top and
        // recycler_view.
        val topItemDecoration = SpacesItemDecoration(padding / 2)
        recycler_top.addItemDecoration(topItemDecoration)
        // canScrollVertically returns false, so this 4-column grid never scrolls by itself; the
        // same holds for the two 2-column grids below.
        val topLayoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        topLayoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_top.layoutManager = topLayoutManager
        recycler_top.adapter = hcCateAdapter

        hcNyAdapter = HcBaseShopAdapter(this)
        hcNyAdapter?.setItemType(HcBaseShopAdapter.VERTICAL)
        hcNyAdapter?.setShopType(HcBaseShopAdapter.HC_FAIMING)
        hcNyAdapter?.setOnItemClickListener {
            val item = hcNyAdapter?.getItem(it)
            val intent = Intent(this, ShopDeliteActivity::class.java)
            // The goods ID goes under the key "id", unlike the banner branch, which uses
            // ShopDeliteActivity.SHOP_ID.
            intent.putExtra("id", item?.getGoodID())
            intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, HcSearchActivity.TYPE_BRAND_NY)
            intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_NY)
            startActivity(intent)
        }
        recycler_view.addItemDecoration(topItemDecoration)
        val gridLayoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_view.layoutManager = gridLayoutManager
        recycler_view.adapter = hcNyAdapter

        recommendAdapter = RecommendShopAdapter(this)
        recommendAdapter?.setOnItemClickListener {
            val item = recommendAdapter?.getItem(it)
            val intent = Intent(this, HcRecommendShopActivity::class.java)
            intent.putExtra(HcRecommendShopActivity.RECOMMEND_TITLE, item?.title)
            intent.putExtra(HcRecommendShopActivity.RECOMMEND_SHOP_ID, item?.goods_id)
            intent.putExtra(HcRecommendShopActivity.RECOMMEND_THEME_ID, item?.theme_id)
            // Items 0 to 3 get fixed colors, and any later position passes an empty string.
            intent.putExtra(HcRecommendShopActivity.RECOMMEND_THEME_COLOR, toColor(it))
            intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_NY)
            startActivity(intent)
        }
        val layoutManagerRecommend = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        layoutManagerRecommend.orientation = GridLayoutManager.VERTICAL
        recycler_shop_recommend.layoutManager = layoutManagerRecommend
        recycler_shop_recommend.adapter = recommendAdapter
        // Both requests run concurrently, and whichever replies first dismisses the loading state.
        showLoading()
        reqHome()
        reqRecommend()
    }
    // A reply whose result equals HTTP_REQUESET_CODE goes to onHomeSuccess; any other code shows
    // its msg, and a stream error is turned into a message by ExceptionHandle.
    private fun reqHome() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        val disposable = hcModel?.reqHcNyHomeList()?.subscribe({
            dismissLoading()
            // The when subject is the constant, so the branch condition `it.result` compares the
            // reply's code against it.
            when (HttpConstant.HTTP_REQUESET_CODE) {
                it.result -> {
                    onHomeSuccess(it.data)
                }
                else -> {
                    onError(it.msg)
                }
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable)
    }

    private fun reqRecommendList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        // The page number is sent as a string, for example currentPage 2 becomes "2".
        val disposable = hcModel?.reqHcNyRecommendList(hcNyAdapter?.currentPage.toString())?.subscribe({
            dismissLoading()
            when (HttpConstant.HTTP_REQUESET_CODE) {
                it.result -> {
                    onSuccess(it.data)
                }
                else -> {
                    onError(it.msg)
                }
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable)
    }

    private fun reqRecommend() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        val disposable = hcModel?.reqRecommend(HttpConstant.API__FARMING_RECOMMEND)?.subscribe({
            dismissLoading()
            // A null reply or a failing code goes to onError, with a null message when the reply
            // itself is null, and the adapter is left untouched.
            if (it == null || HttpConstant.HTTP_REQUESET_CODE != it.result) {
                onError(it?.msg)
                return@subscribe
            }
            val data = it.data
            // Hides both the header and the grid when the recommend data is empty. onHomeSuccess
            // and onSuccess also set tv_recommend from the goods count, so the request that
            // finishes last decides its visibility.
            tv_recommend.visibility = if (data.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            recycler_shop_recommend.visibility = if (data.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            recommendAdapter?.resetData(data.list)
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable)
    }

    // Replaces the category and goods lists and stores the banner, even if that banner is null.
    // The image is loaded only when the banner has one.
    private fun onHomeSuccess(entity: HcNyBean) {
        dismissLoading()
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
        adEntity = entity.ad
        hcCateAdapter?.resetData(entity.cate)
        hcNyAdapter?.resetData(entity.recommend_goods)
        val padding = DensityUtil.dip2px(application, 5)
        entity.ad?.image?.let {
            GlideEngine.createGlideEngine().loadRoundImage(application, padding, it, iv_icon)
        }
        tv_recommend.visibility = if (hcNyAdapter?.count == 0) View.GONE else View.VISIBLE
    }

    private fun onSuccess(entity: HcNyBean) {
        dismissLoading()
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
        // An empty page marks no more data, which stops further load-more calls until a refresh
        // clears the flag.
        refresh_layout?.setNoMoreData(entity.isEmpty())
        hcNyAdapter?.addAllData(entity.goods)
        tv_recommend.visibility = if (hcNyAdapter?.count == 0) View.GONE else View.VISIBLE
    }

    // Ends the loading state and both refresh animations before showing the toast, whose message
    // may be null.
    private fun onError(msg: String?) {
        dismissLoading()
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    // Maps the first four list positions to fixed hex colors and any other position to an empty
    // string.
    private fun toColor(position: Int): String {
        return when (position) {
            0 -> {
                "#FCC225"
            }
            1 -> {
                "#E3211F"
            }
            2 -> {
                "#9733E9"
            }
            3 -> {
                "#A7DA5D"
            }
            else -> {
                ""
            }
        }
    }
}
