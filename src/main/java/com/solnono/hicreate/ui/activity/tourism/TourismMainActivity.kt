/*
 * Runs a tourism home screen with a banner and a category list from an "index" request, plus a
 * two-column grid of routes that pages through pull-to-refresh and load-more. The intent extra
 * under TOURISM_TYPE picks the request pair: a value equal to TOURISM_GROUP uses the team
 * requests, and any other value, including a missing extra, uses the other pair. createInit wires
 * the views and then calls reqHead followed by reqData. The page number lives in
 * tourismPageAdapter.currentPage, and each list request reads the city code from SPUtils at the
 * moment it is sent.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TourismFreedRootBean
import com.solnono.hicreate.ui.activity.CityListActivity
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.NavTourismPageAdapter
import com.solnono.hicreate.ui.adapter.TourismMainAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_tourism_main.*

class TourismMainActivity : BaseNewActivity() {
    // TOURISM_TYPE and TOURISM_CLIENT are intent extra keys read by this activity. The branch
    // checks compare only against TOURISM_GROUP, so every other type value takes the single
    // branch.
    companion object {

        val TOURISM_TYPE: String = "tourism_type"
        val TOURISM_GROUP: String = "1"
        val TOURISM_SINGLE: String = "2"
        val TOURISM_CLIENT: String = "client_url"
    }

    private var tourismMainAdapter: TourismMainAdapter? = null
    // Adapter for the route grid; its currentPage is sent with each list request and decides
    // whether a response replaces or appends.
    private var tourismPageAdapter: NavTourismPageAdapter? = null
    private val cityCodeText = StringBuffer()
    private val tourismModel: TourismModel = TourismModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_main
    }

    // Called once by the base activity; sets up the views and listeners, then starts the first
    // header and list requests.
    override fun createInit() {
        setIvBack()
        //设置状态栏深色字体
        immersionBar?.reset()?.statusBarDarkFont(true)?.init()

        // A full refresh resets the grid adapter's page before reqData, so the list request goes
        // out for the reset page, and it reloads the banner and categories through reqHead.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                tourismPageAdapter?.resetCurrent()
                reqHead()
                reqData()
            }
        })
        // Load-more only calls reqData, so the banner and categories stay as they are; the page
        // sent is whatever the adapter's currentPage holds.
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                reqData()
            }
        })
        //滑动时按滚动距离调整标题栏背景透明度
        scroll_view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Fades the title bar in over the first 47dp of scroll. For example, if dip2px
                // gives 94px, scrollY 47 gives alpha 47*255/94 = 127, and any scrollY of 94 or
                // more is clamped to 255.
                val maxHeight = DensityUtil.dip2px(application, 47)
                // Scroll offsets under 3px count as the top, so the bar stays fully transparent
                // there.
                if (scrollY < 3) {
                    layout_title.setBackgroundColor(Color.argb(0, 250, 250, 250))
                } else {
                    var alpha = (scrollY * 255 * 1.0 / maxHeight).toInt()
                    alpha = if (alpha > 255) 255 else alpha
                    layout_title.setBackgroundColor(Color.argb(alpha, 250, 250, 250))
                }
            }
        })

        // From API 23 (M), view_top takes the status bar's height so that the title content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusHeight = StatusBarUtil.getStatusBarHeight(application)
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusHeight
            )
            view_top.layoutParams = params
        }

        val screenwidth = DensityUtil.getWindowWidth(this)
        // Banner height keeps a 150:375 ratio to the screen width; a 1080px-wide screen gives
        // 1080*150/375 = 432px.
        var width = (screenwidth * 150 * 1.0 / 375)//按UI 给出的宽高比设置banner高度
        var param: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            width.toInt()
        )
        banner.setLayoutParams(param)
        // Ties the banner to this activity's lifecycle and adds a dot indicator below the images.
        banner.addBannerLifecycleObserver(this).setIndicator(CircleIndicator(this))

        //item间距
        val itemSpace = DensityUtil.dip2px(this, 5);
        val decoration = SpacesItemDecoration(itemSpace)
        recycle_item.addItemDecoration(decoration)
        // Two columns, staggered so route cards of different heights pack together;
        // SpacesItemDecoration adds the 5dp gaps between them.
        recycle_item.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        tourismPageAdapter = NavTourismPageAdapter(this)
        // Opens route details with the tapped item's id and the city code and name saved in
        // SPUtils. If getItem returns null, the id extra is null.
        tourismPageAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val spUtils = SPUtils.getInstance()
                val cityCode = spUtils.getCityCodeDefault()
                val cityName = spUtils.getCityNameDefault()
                val item = tourismPageAdapter?.getItem(position)
                val intent = Intent(this@TourismMainActivity, TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.LINE_ID, item?.id)
                intent.putExtra(TourismInfoActivity.CITY_CODE,cityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME,cityName)
                startActivity(intent)
            }
        })
        recycle_item.adapter = tourismPageAdapter

        //添加线路分类
        tourismMainAdapter = TourismMainAdapter(this)
        // The category list scrolls vertically and is filled by onSuccess from the index response.
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this )
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.layoutManager = linearLayoutManager
        recycle_view.adapter = tourismMainAdapter

        //定位城市

        val spUtils = SPUtils.getInstance()
        val cityName = spUtils.getCityNameDefault()
        // Shows the saved city name at start; onActivityResult updates it after the user picks a
        // city.
        tv_location.setText(cityName)
        tv_location.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val spUtils = SPUtils.getInstance()
                val cityCode = spUtils.getCityCodeDefault()
                val intent: Intent = Intent(this@TourismMainActivity, CityListActivity::class.java)
                intent.putExtra(CityListActivity.CITY_CODE, cityCode)
                // Request code 100 is the one onActivityResult checks for the city picker.
                startActivityForResult(intent, 100)
            }
        })

        tv_city.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@TourismMainActivity, DestinationListActivity::class.java)
                startActivity(intent)
            }
        })

        iv_call.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The `intent` here is still the activity's launch intent, because the local
                // `intent` is declared on the next line. clientUrl is null when the TOURISM_CLIENT
                // extra was not supplied.
                val clientUrl = intent.getStringExtra(TOURISM_CLIENT)
                val intent: Intent = Intent(this@TourismMainActivity, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, clientUrl)
                startActivity(intent)
            }
        })

        // Initial load: header data first, then page data for the current page.
        reqHead()
        reqData()
    }

    // The picker's result is read back from SPUtils, not from data. A null data returns early even
    // when the result is RESULT_OK.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    val spUtils = SPUtils.getInstance()
                    val cityName = spUtils.getCityNameDefault()
                    tv_location?.setText(cityName)
                    val cityCode = spUtils.getCityCodeDefault()
                    // Clears the buffer before appending so it holds only the newest city code.
                    cityCodeText.setLength(0)
                    cityCodeText.append(cityCode)
                    // Changing the city restarts paging and reloads only the route list; the
                    // banner and categories are not requested again.
                    tourismPageAdapter?.resetCurrent()
                    reqData()
                }
            }
        }
    }

    // A null message shows no toast.
    private fun onError(msg: String?) {
        msg?.let { ToastUtils.getInstance().showToast(msg) }
    }

    // Builds a new banner adapter from entity.banner on every successful index response, then
    // replaces the category list with entity.cate. A null entity passes null to both.
    private fun onSuccess(entity: TourismFreedRootBean?) {
        (banner as Banner<TourismFreedRootBean.TourismFreedEntity, BannerImageAdapter<TourismFreedRootBean.TourismFreedEntity>>).setAdapter(object :
            BannerImageAdapter<TourismFreedRootBean.TourismFreedEntity>(entity?.banner) {
            override fun onBindView(
                holder: BannerImageHolder?,
                data: TourismFreedRootBean.TourismFreedEntity?,
                position: Int,
                size: Int
            ) {
                // Images load only when both the holder's ImageView and the entity's pict_url are
                // non-null; otherwise the slide is left unbound.
                val imageUrl: String? = data?.pict_url
                if (holder != null) {
                    val imageView: ImageView? = holder?.imageView
                    if (imageView != null && imageUrl != null) {
                        val loader: GlideEngine = GlideEngine.createGlideEngine()
                        loader.loadImage(this@TourismMainActivity.applicationContext, imageUrl, imageView)
                    }
                }
            }
        })
        tourismMainAdapter?.resetDataList(entity?.cate)
    }

    /*****   获取头布局*****/
    private fun reqHead() {
        // A missing extra returns null, which never equals TOURISM_GROUP, so the single branch is
        // used.
        val tourismType = intent.getStringExtra(TOURISM_TYPE)
        if (TOURISM_GROUP == tourismType) {
            reqFreedomGroupIndex()
        } else {
            reqFreedomSingleIndex()
        }
    }

    /*****   获取线路*****/
    private fun reqData() {
        val tourismType = intent.getStringExtra(TOURISM_TYPE)
        if (TOURISM_GROUP == tourismType) {
            reqTravelGroupFreedom()
        } else {
            reqTravelSingleFreedom()
        }
    }

    /*****   自由组队首页*****/
    private fun reqFreedomGroupIndex() {
        // The index requests do not call dismissLoading or finish the refresh indicator. Refresh
        // also triggers reqData, and the list response is what stops the spinner.
        addSubscription(
            tourismModel.reqTeamIndex()
                .subscribe(Consumer {
                    // A null response or a result code other than HTTP_REQUESET_CODE counts as
                    // failure and shows the server's msg.
                    if (it == null || HttpConstant.HTTP_REQUESET_CODE != it.result) {
                        onError(it?.msg)
                        return@Consumer
                    }
                    onSuccess(it.data)
                }, Consumer {
                    onError(ExceptionHandle.handleException(it))
                })
        )
    }

    /*****   自由组队列表*****/
    private fun reqTravelGroupFreedom() {
        // The city code is read when the request is built, so a city just saved by the picker
        // applies to this request.
        val spUtils = SPUtils.getInstance()
        val cityCode = spUtils.getCityCodeDefault()
        addSubscription(
            tourismModel.reqTeamFreedom(tourismPageAdapter?.currentPage.toString(), cityCode)
                .subscribe(Consumer {
                    // Both refresh and load-more are finished on every response, whichever started
                    // it. This runs before the result check, so the indicators stop on failure
                    // too.
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (it == null || HttpConstant.HTTP_REQUESET_CODE != it.result) {
                        onError(it?.msg)
                        return@Consumer
                    }
                    // Page 1 replaces the grid contents; any later page, for example page 3, is
                    // appended to the routes already shown.
                    if (tourismPageAdapter?.currentPage == 1) {
                        tourismPageAdapter?.resetData(it.data)
                    } else {
                        tourismPageAdapter?.addAllData(it.data)
                    }
                }, Consumer {
                    // On a network or parsing error the indicators are stopped the same way, and
                    // ExceptionHandle turns the throwable into the toast text.
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    onError(ExceptionHandle.handleException(it))
                })
        )
    }

    /*****   包车首页*****/
    private fun reqFreedomSingleIndex() {
        // Same flow as reqFreedomGroupIndex, using reqFreedomIndex; a valid response feeds the
        // same onSuccess banner and category handling.
        addSubscription(
            tourismModel.reqFreedomIndex()
                .subscribe(Consumer {
                    if (it == null || HttpConstant.HTTP_REQUESET_CODE != it.result) {
                        onError(it?.msg)
                        return@Consumer
                    }
                    onSuccess(it.data)
                }, Consumer {
                    onError(ExceptionHandle.handleException(it))
                }))
    }

    /*****   包车列表*****/
    private fun reqTravelSingleFreedom() {
        // Same paging and indicator handling as reqTravelGroupFreedom, using reqTravelFreedom with
        // the current page and the saved city code.
        val spUtils = SPUtils.getInstance()
        val cityCode = spUtils.getCityCodeDefault()
        addSubscription(
            tourismModel.reqTravelFreedom(tourismPageAdapter?.currentPage.toString(), cityCode)
                .subscribe(Consumer {
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (it == null || HttpConstant.HTTP_REQUESET_CODE != it.result) {
                        onError(it?.msg)
                        return@Consumer
                    }
                    // currentPage 1 replaces the grid; other pages append.
                    if (tourismPageAdapter?.currentPage == 1) {
                        tourismPageAdapter?.resetData(it.data)
                    } else {
                        tourismPageAdapter?.addAllData(it.data)
                    }
                }, Consumer {
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    onError(ExceptionHandle.handleException(it))
                })
        )
    }

}
