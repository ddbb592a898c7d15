/*
 * Shows a themed, paged list of recommended goods for the shop and theme given in the intent
 * extras, and opens a detail page when an item is tapped. createInit colours the title bar, wires
 * pull-to-refresh and load-more to reqRecommendList, sets up the adapter and list, then shows a
 * loader and fetches the first page. Each response goes to onSuccess or onError. Both of them
 * close the loader and end whichever refresh or load-more is running. The adapter's currentPage is
 * the page sent to the server, and it also decides whether rows are replaced or appended.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.RecommendShopBean
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

class HcRecommendShopActivity : BaseNewActivity() {

    /**
     * Intent extra keys that callers set to give this screen its title, shop id, theme id and
     * theme colour string.
     */
    companion object{
        val RECOMMEND_TITLE = "title"
        val RECOMMEND_SHOP_ID = "shop_id"
        val RECOMMEND_THEME_ID = "theme_id"
        val RECOMMEND_THEME_COLOR = "theme_color"
    }

    /**
     * Created on the first request in reqRecommendList and reused for every later page.
     */
    private var hcModel: HcModel? = null
    private var hcNyAdapter: HcBaseShopPageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_hc_recommend
    }

    override fun createInit() {
        setIvBack()
        val title = intent.getStringExtra(RECOMMEND_TITLE)
        findViewById<TextView>(R.id.tv_title).text = title
        try {
            val themeColor = intent.getStringExtra(RECOMMEND_THEME_COLOR)
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on anything
            // else, which sends control to the catch branch.
            immersionBar?.barColor(themeColor)?.statusBarDarkFont(false)?.init()
            findViewById<RelativeLayout>(R.id.layout_title).setBackgroundColor(Color.parseColor(themeColor))
        }catch (e:Exception){
            // Missing or invalid theme colour: use the default colour
            immersionBar?.barColor(R.color.jd_bg)?.statusBarDarkFont(false)?.init()
            findViewById<RelativeLayout>(R.id.layout_title).setBackgroundColor(resources.getColor(R.color.jd_bg))
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // The adapter's page counter is reset before the request, because reqRecommendList
            // reads currentPage to choose the page to fetch.
            hcNyAdapter?.resetCurrent()
            reqRecommendList()
        }
        // Load-more fetches with the counter as it stands; nothing in this class advances it, so
        // paging is left to the adapter.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { reqRecommendList() }
        hcNyAdapter = HcBaseShopPageAdapter(this)
        val searchType = intent.getStringExtra(HcSearchActivity.HC_SEARCH_TYPE)
        // A search type equal to TYPE_SEARCH_NY selects the HC_FAIMING layout; anything else,
        // including a missing extra, selects HC_SHOP.
        val type = if(HcSearchActivity.TYPE_SEARCH_NY == searchType) HcBaseShopPageAdapter.HC_FAIMING else HcBaseShopPageAdapter.HC_SHOP
        hcNyAdapter?.setShopType(type)

        hcNyAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(pos: Int) {
                val item = hcNyAdapter?.getItem(pos)
                val intent = Intent(this@HcRecommendShopActivity, ShopDeliteActivity::class.java)
                // The same searchType is forwarded so the detail page runs in the same mode as
                // this list, and the tapped item's goodID goes under the plain "id" key.
                intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, HcSearchActivity.TYPE_BRAND_NY)
                intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, searchType)
                intent.putExtra("id",item?.goodID)
                startActivity(intent)
            }
        })
        // Spacing of 5 dp, converted to pixels for the current screen density.
        val itemDecoration = SpacesItemDecoration(DensityUtil.dip2px(application, 5))
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = hcNyAdapter

        showLoading()
        reqRecommendList()
    }

    private fun reqRecommendList() {
        if(hcModel == null){
            hcModel = HcModel()
        }
        val shopId = intent.getStringExtra(RECOMMEND_SHOP_ID)
        val themId = intent.getStringExtra(RECOMMEND_THEME_ID)
        // The page number is sent as the string form of the adapter's currentPage, and the
        // subscription is handed to addSubscription. A result equal to
        // HttpConstant.HTTP_REQUESET_CODE counts as success, any other code shows the server's
        // msg, and a stream error is turned into a message by ExceptionHandle.
        addSubscription(hcModel?.reqRecommendList(shopId,themId, hcNyAdapter?.currentPage.toString())?.subscribe(Consumer {
            dismissLoading()
            when(it.result){
                HttpConstant.HTTP_REQUESET_CODE -> onSuccess(it.data)
                else -> onError(it.msg)
            }
        },Consumer { onError(ExceptionHandle.handleException(it)) }))

    }

    private fun onSuccess(baseShopListRes: RecommendShopBean?) {
        dismissLoading()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // Refresh and load-more are both finished because either one could have started the
        // request. Further loading is switched off when the bean reports itself empty.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(baseShopListRes!!.isEmpty())
        // Page 1 replaces the whole list, for example after a pull-to-refresh; any later page is
        // appended to the rows already shown.
        if (hcNyAdapter?.currentPage == 1) {
            hcNyAdapter?.resetData(baseShopListRes.list)
        } else {
            hcNyAdapter?.addAllData(baseShopListRes.list as MutableList<IShopMolList>)
        }
    }

    /**
     * Ends the loader and any running refresh or load-more, then shows the message as a toast; the
     * rows already shown are kept.
     */
    private fun onError(msg: String?) {
        dismissLoading()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
}
