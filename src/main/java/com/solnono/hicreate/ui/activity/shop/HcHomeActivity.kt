/*
 * Builds a shop home screen whose parts are sized from the window width and filled from two
 * network calls. createInit sets up the views, the three header lists and the recommend grid, then
 * fires req and reqRecommend. req fills the banner, category grid, commission list, today list and
 * special ads through onSuccess, and reqRecommend fills the two-column recommend grid.
 * Pull-to-refresh repeats both calls, while load-more calls reqTodayList, whose results are
 * appended by onTodaySuccess. The refresh layout's refresh and load-more states are closed by
 * onSuccess, onTodaySuccess or onError, and cateList carries the latest categories from onSuccess
 * to the category click handler.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.ui.activity.me.WalletActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.HcHomeCateAdapter
import com.solnono.hicreate.ui.adapter.HcReturnAdapter
import com.solnono.hicreate.ui.adapter.RecommendShopAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_hc_main.*

/**
 * Description：货创模块 首页
 */

class HcHomeActivity : BaseActivity() {

    private var hcCateAdapter: HcHomeCateAdapter? = null// 中间模块
    private var hcReturnAdapter: HcReturnAdapter? = null// 可领取的10元
    private var hcStuffAdapter: HcBaseShopAdapter ? = null// 猜你想要
    // Created on first use by whichever request method runs first, then reused by all later
    // requests.
    private var hcModel: HcModel? = null
    // Cleared and refilled on every successful home response, so a category click always passes
    // the categories from the latest response.
    private val cateList = arrayListOf<HcHomeBean.CateEntity>()
    // Filled only by reqRecommend; req does not touch it.
    private var recommendAdapter : RecommendShopAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_hc_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
    }

    private fun createInit() {
        setIvBack()
        StatusBarUtils.translucent(this)

        // Clears the no-more-data flag so load-more works again after the list had hit its end,
        // then repeats both requests. Only onSuccess or onError close the refresh, so a recommend
        // success alone leaves it spinning.
        fresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(v: RefreshLayout) {
                hcStuffAdapter?.resetCurrent()
                fresh_layout.setNoMoreData(false)
                req()
                reqRecommend()
            }
        })
        fresh_layout.setEnableLoadMore(true)
        // Load-more asks only for the next page of today goods, using the page number the adapter
        // reports.
        fresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(v: RefreshLayout) {
                reqTodayList()
            }
        })

        // Fades the header backgrounds in as the page scrolls. Below 3 px they stay fully
        // transparent; above that, alpha = scrollY * 255 / px(20dp), capped at 255. For example,
        // if 20dp is 60 px, scrollY 30 gives alpha 127.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if(scrollY < 3){
                layout.setBackgroundColor(Color.argb(0, 239, 239, 239))
                layout_banner.setBackgroundColor(Color.argb(0, 250, 250, 250))
            }else{
                var alpha =  (scrollY * 255 *1.0/DensityUtil.dip2px(getApplication(),20)).toInt()
                if(alpha > 255) alpha = 255
                layout.setBackgroundColor(Color.argb(alpha, 239, 239, 239))
                layout_banner.setBackgroundColor(Color.argb(alpha, 250, 250, 250))
            }
        })

        // On API 23 and up, view_top takes the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(application)
            val params = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
            view_top.setLayoutParams(params)
        }

        layout_search.setOnClickListener {
            val intent = Intent(this, PlatformSearchActivity :: class.java)
            startActivity(intent)
        }

        // totalWidth is the window width minus one 10dp spacing, and the banner, ad image and
        // label heights keep fixed ratios to it. For example, totalWidth 1050 gives banner 367
        // (1050*125/357), ad 235 (1050*80/357) and label 138 (1050*47/357).
        val spaceL = DensityUtil.dip2px(this,10)
        val windowWidth = DensityUtil.getWindowWidth(application)
        val totalWidth = windowWidth - spaceL
        //banner 高度
        val bannerHeight = (totalWidth * 125 * 1.0 / 357).toInt()
        val bannerParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight)
        bannerParams.leftMargin = spaceL
        bannerParams.rightMargin = spaceL
        banner.setLayoutParams(bannerParams)
        //广告素材 高度
        val ivHeight = (totalWidth * 80 * 1.0 / 357).toInt()
        val ivParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ivHeight)
        ivParams.leftMargin = spaceL
        ivParams.rightMargin = spaceL
        iv_hczy.setLayoutParams(ivParams)
        //商品模块 高度
        val labelHeight = (totalWidth * 47 * 1.0 / 357).toInt()
        val labelPrams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, labelHeight)
        labelPrams.leftMargin = spaceL
        labelPrams.rightMargin = spaceL
        labelPrams.topMargin = spaceL
        labelPrams.bottomMargin = spaceL
        tv_label.setLayoutParams(labelPrams)

        // Binds each banner page: the model is cast to BannerEntity and the view to ImageView. The
        // image loads with 6dp rounded corners only when it is non-null. A fresh click listener is
        // set on every bind.
        banner.setAdapter(BGABanner.Adapter<View, Any?> { banner, item, model, position ->
            val entity = model as HcHomeBean.BannerEntity
            val view = (item as ImageView)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            val cordius = DensityUtil.dip2px(this@HcHomeActivity, 6)
            entity.image?.let {
                GlideEngine.createGlideEngine().loadRoundImage(this@HcHomeActivity, cordius,
                        it, view)
            }
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Click routing by type string: "1" does nothing; "2" or "11" opens goods
                    // detail with goods_id; "3" opens WebActivity with zx_id under "id"; "4" opens
                    // XHtmlActivity with url. Any other type ignores the click.
                    if("1" == entity.type){

                    }else if("2" == entity.type  || "11" == entity.type){// 跳转商品详情
                        val intent = Intent(this@HcHomeActivity, ShopDeliteActivity :: class.java)
                        intent.putExtra(ShopDeliteActivity.SHOP_ID, entity.goods_id)
                        startActivity(intent)
                    }else if("3" == entity.type){// 跳转新闻详情
                        startActivity(Intent(this@HcHomeActivity, WebActivity :: class.java)
                                .putExtra("id", entity?.zx_id))
                    }else if("4" == entity.type){// 跳转H5
                        val intent = Intent(this@HcHomeActivity, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL, entity.url)
                        startActivity(intent)
                    }
                }
            })

        })

        //顶部分类adapter
        val itemDecoration = SpacesItemDecoration(spaceL / 2)
        hcCateAdapter = HcHomeCateAdapter(this)
        hcCateAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            // The first two positions open fixed screens. Any other position opens
            // HcShopHomeActivity with the full cateList and an index; when the item's view type is
            // 1, index 0 is sent instead of the position. For example, position 4 with another
            // view type sends 4.
            override fun onItemClick(position: Int) {
                if(position == 0){// 高佣新品
                    val intent = Intent(this@HcHomeActivity, MakeHomeActivity :: class.java)
                    startActivity(intent)
                }else if(1 == position){
                    val intent = Intent(this@HcHomeActivity, HcNyHomeActivity :: class.java)
                    startActivity(intent)
                }else{
                    val itemType = hcCateAdapter?.getItemViewType(position)
                    val typePos = if(itemType != null && 1 == itemType ) 0 else position
                    val intent = Intent(this@HcHomeActivity, HcShopHomeActivity :: class.java)
                    intent.putExtra(HcShopHomeActivity.HC_LIST, cateList)
                    intent.putExtra(HcShopHomeActivity.HC_POS, typePos)
                    startActivity(intent)
                }
            }
        })
        // Categories lay out three per row.
        val gridLayoutManager3 = GridLayoutManager(this, 3)
        gridLayoutManager3.orientation = RecyclerView.VERTICAL
        recycler_cate_view.layoutManager = gridLayoutManager3
        recycler_cate_view.addItemDecoration(itemDecoration)
        recycler_cate_view.adapter = hcCateAdapter

        //专享分类adapter
        hcReturnAdapter = HcReturnAdapter(this)
        hcReturnAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Opens goods detail with the tapped item's id under the plain "id" key.
                val item = hcReturnAdapter?.getItem(position)
                val intent = Intent(this@HcHomeActivity, ShopDeliteActivity :: class.java)
                intent.putExtra("id", item?.id)
                startActivity(intent)
            }
        })
        // The commission goods scroll sideways in a single row.
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = RecyclerView.HORIZONTAL
        recycler_recommend_view.layoutManager = linearLayoutManager2
        recycler_recommend_view.addItemDecoration(itemDecoration)
        recycler_recommend_view.adapter = hcReturnAdapter

        // 今日上新
        hcStuffAdapter = HcBaseShopAdapter(this)
        hcStuffAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Opens goods detail with the item's goodID under "id".
                val item = hcStuffAdapter?.getItem(position)
                val intent = Intent(this@HcHomeActivity, ShopDeliteActivity :: class.java)
                intent.putExtra("id", item?.goodID)
                startActivity(intent)
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.addItemDecoration(itemDecoration)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = hcStuffAdapter
        //热销
        val hotHeight = ((windowWidth - DensityUtil.dip2px(application, 25))/ 2.0).toInt()
        val hotParams = LinearLayout.LayoutParams(hotHeight, hotHeight)
        layout_rx.layoutParams = hotParams
        // The big card is the tile side minus 56dp, centred at the bottom with a 10dp margin.
        val pp2 = hotHeight - DensityUtil.dip2px(application, 56).toInt()
        val crodParams = RelativeLayout.LayoutParams(pp2, pp2)
        crodParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        crodParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        crodParams.bottomMargin = spaceL
        iv_card.setLayoutParams(crodParams)
        // Both small cards share one params object: a square of (side - spaceL)/2, e.g. (502-30)/2
        // = 236, aligned right and vertically centred.
        val newParams = RelativeLayout.LayoutParams(((hotHeight - spaceL) / 2.0).toInt(),  ((hotHeight - spaceL) / 2.0).toInt())
        newParams.rightMargin = DensityUtil.dip2px(application, 1)
        newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        newParams.addRule(RelativeLayout.CENTER_VERTICAL)
        iv_card_new.setLayoutParams(newParams)
        iv_card_zq.setLayoutParams(newParams)

        //今日推荐
        recommendAdapter = RecommendShopAdapter(this)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Passes the item's title, goods id and theme id, plus a fixed theme colour, to
                // the recommend screen.
                val item = recommendAdapter?.getItem(position)
                val intent = Intent(this@HcHomeActivity , HcRecommendShopActivity :: class.java)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_TITLE, item?.title)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_SHOP_ID, item?.goods_id)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_THEME_ID, item?.theme_id)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_THEME_COLOR, "#764AE3")
                startActivity(intent)
            }
        })
        // Vertical scrolling is turned off, so the grid does not scroll by itself and the page's
        // NestedScrollView drives the scrolling.
        val recommendManager = object :GridLayoutManager(this,2){
            override fun canScrollVertically(): Boolean { // 是否可以滑动
                return false
            }
        }
        recommendManager.orientation = RecyclerView.VERTICAL
        recycler_recommend.layoutManager = recommendManager
        recycler_recommend.addItemDecoration(SpacesItemDecoration(0))
        recycler_recommend.adapter = recommendAdapter


        // The loading indicator goes up before both requests. Whichever response or error comes
        // back first dismisses it.
        setOnclickListener()
        showLoading()
        req()
        reqRecommend()
    }

    // All four views route to the onClick override below.
    private fun setOnclickListener(){
        tv_label.setOnClickListener(this)
        layout_rx.setOnClickListener(this)
        tv_zq.setOnClickListener(this)
        tv_xp.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // tv_label opens the wallet. The other three open the same list screen and differ only in
        // the category type extra.
        when(v?.id){
            R.id.tv_label -> {
                startActivity(Intent(this, WalletActivity :: class.java))
            }
            R.id.layout_rx -> {
                val intent = Intent(this, HcRecommendListActivity :: class.java)
                intent.putExtra(HcRecommendListActivity.HC_CATE_TYPE, HcRecommendListActivity.HC_DIRECT)
                startActivity(intent)
            }
            R.id.tv_zq -> {
                val intent = Intent(this, HcRecommendListActivity :: class.java)
                intent.putExtra(HcRecommendListActivity.HC_CATE_TYPE, HcRecommendListActivity.HC_SPIKEAL)
                startActivity(intent)
            }
            R.id.tv_xp -> {
                val intent = Intent(this, HcRecommendListActivity :: class.java)
                intent.putExtra(HcRecommendListActivity.HC_CATE_TYPE, HcRecommendListActivity.HC_NEW_SHOP)
                startActivity(intent)
            }
        }
    }

    // Loads the home index. The subscription is handed to addSubscription; success goes to
    // onSuccess, and any error is turned into a message by ExceptionHandle and sent to onError.
    private fun req() {
        hcModel = hcModel ?: HcModel()
        addSubscription(hcModel?.reqHcHomeIndex()?.subscribe(Consumer {
            dismissLoading()
            onSuccess(it.data)
        }, Consumer {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    // Requests the page the today-goods adapter reports as current and sends the result to
    // onTodaySuccess for appending.
    private fun reqTodayList() {
        hcModel = hcModel ?: HcModel()
        addSubscription(hcModel?.reqTodayList(hcStuffAdapter?.getCurrentPage().toString(),"")?.subscribe(Consumer {
            dismissLoading()
            onTodaySuccess(it.data)
        }, Consumer {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    private fun reqRecommend(){
        hcModel = hcModel ?: HcModel()
        // A reply only counts as success when result equals HTTP_REQUESET_CODE; otherwise the
        // server's msg goes to onError.
        addSubscription(hcModel?.reqRecommend(HttpConstant.API_HC_RECOMMEND)?.subscribe(Consumer {
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                val data = it.data
                // The title and grid are hidden together when the data reports empty, and shown
                // otherwise.
                tv_recommend.setVisibility(if (data.isEmpty()) View.GONE else View.VISIBLE)
                recycler_recommend.setVisibility(if (data.isEmpty()) View.GONE else View.VISIBLE)
                recommendAdapter?.resetData(data?.list)
            }else{
                onError(it?.msg)
            }
        }, Consumer {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    // Replaces, not appends, the banner, commission goods, today goods and categories with the new
    // response. today_goods is cast to MutableList<IShopMolList> for the shared shop adapter.
    private fun onSuccess(entity: HcHomeBean) {
        dismissLoading()
        //banner 数据
        banner.setData(entity.banner, null)
        // 可领取的10元
        hcReturnAdapter?.resetData(entity.commission_goods)
        // 为您优选
        hcStuffAdapter?.resetData(entity.today_goods as MutableList<IShopMolList>)

        hcCateAdapter?.resetData(entity.cate)
        cateList.clear()

        // A null or empty cate leaves cateList empty after the clear above.
        val cate = entity.cate
        if(cate != null && cate.size > 0)
            cateList.addAll(cate)

        // Up to three special ads fill fixed slots: index 0 goes into iv_rx (showing iv_card), 1
        // into iv_new (iv_card_new), 2 into iv_zq (iv_card_zq).
        val special_ads = entity.special_ads
        val radius = DensityUtil.dip2px(application, 5)
        if(special_ads != null && special_ads.size > 0){
            // Each slot has its own try, so a list shorter than three only skips the missing
            // slots. For example, with two ads the first two show and the third card keeps its
            // current visibility. Cards are only ever made visible here, never hidden again.
            try {
                val pict_url = special_ads[0].pict_url
                if(!TextUtils.isEmpty(pict_url)){
                    iv_card.setVisibility(View.VISIBLE)
                    pict_url?.let { GlideEngine.createGlideEngine().loadRoundImage(this, radius, it, iv_rx) }
                }
            }catch (e : Exception){
            }

            try {
                val pict_url = special_ads[1].pict_url
                if(!TextUtils.isEmpty(pict_url)){
                    iv_card_new.setVisibility(View.VISIBLE)
                    pict_url?.let { GlideEngine.createGlideEngine().loadRoundImage(this, radius, it, iv_new) }
                }
            }catch (e : Exception){
            }

            try {
                val pict_url = special_ads[2].pict_url
                if(!TextUtils.isEmpty(pict_url)){
                    iv_card_zq.setVisibility(View.VISIBLE)
                    pict_url?.let { GlideEngine.createGlideEngine().loadRoundImage(this, radius, it, iv_zq) }
                }
            }catch (e : Exception){
            }
        }
        // Closes the pull-to-refresh state; the first load also ends here.
        fresh_layout.finishRefresh()
    }

    private fun onTodaySuccess(entity: HcHomeBean) {
        dismissLoading()
        // When the response's isEmpty reports true, load-more is switched off until the next
        // pull-to-refresh clears that flag. The goods are appended either way.
        if(entity.isEmpty()){
            fresh_layout.finishLoadMoreWithNoMoreData()
        }else{
            fresh_layout.finishLoadMore()
        }
        hcStuffAdapter?.addAllData(entity.goods as MutableList<IShopMolList>)
    }

    // Shared by all three requests: it closes both the refresh and load-more states so neither
    // stays stuck, then shows the message as a toast.
    private fun onError(msg: String?) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }


}
