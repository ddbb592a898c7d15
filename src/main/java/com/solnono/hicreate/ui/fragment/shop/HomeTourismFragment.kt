/*
 * Builds a tourism home screen from five parts: a sized image banner, a horizontal category strip
 * with a sliding scroll indicator, a theme grid, a staggered grid of paged travel lines and a
 * fallback grid of recommended goods. createInit sets up the views and click handlers, then calls
 * reqHome, reqTravelLine and reqTourism for the stored city. Pull to refresh repeats those calls
 * after resetting the travel-line page. The home response, applied in onSuccess, fills the banner
 * and themes and stores the live settings and two web urls that later clicks read. Travel-line
 * results decide what load-more fetches: an empty page reveals the recommend grid, and while that
 * grid is visible, load-more pages through recommended goods instead.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.AppConstant
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.mvp.model.bean.NavTourismItemEntity
import com.solnono.hicreate.mvp.model.bean.NavTourismRoot
import com.solnono.hicreate.mvp.model.bean.NavTourismRoot.BannerEntity
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.ui.activity.VideoLiveActivity
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.shop.ConvertListActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.LiveActivity
import com.solnono.hicreate.ui.activity.shop.PDDShopHomeActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.activity.tourism.TourismHomeActivity
import com.solnono.hicreate.ui.activity.tourism.TourismInfoActivity
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity
import com.solnono.hicreate.ui.adapter.NavHomeCateAdapter
import com.solnono.hicreate.ui.adapter.NavHomeCateAdapter.NVA_CATE
import com.solnono.hicreate.ui.adapter.NavTourismAdapter
import com.solnono.hicreate.ui.adapter.TbRecommendAdapter
import com.solnono.hicreate.ui.adapter.ThemeHomeAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.ut.device.UTDevice
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_home_tourism.*

class HomeTourismFragment : BaseNewFragment() {

    // Travel-line adapter whose currentPage is sent with each line request and decides whether the
    // result replaces the list (page 1) or is appended.
    private var navTourismAdapter: NavTourismAdapter? = null
    private var recommendGoodsAdapter: TbRecommendAdapter? = null
    // Created on the first recommend request and reused after that.
    private var tModel: TShopModel? = null
    private var themeAdapter: ThemeHomeAdapter? = null
    // Live settings from the latest home response; the live tile does nothing until this has been
    // set.
    private var liveEntity: NavHomeBean.LiveEntity? = null
    // Web addresses for two category items. Each home response rewrites them, and clicks read
    // their current text.
    private val mtUrl = StringBuffer()
    private val kfcUrl = StringBuffer()
    private val hcModel = HcModel()
    private val tourismModel = TourismModel()

    override fun getLayoutId(): Int = R.layout.fragment_home_tourism;

    override fun createInit() {
        val space = DensityUtil.dip2px(activity, 5)
        // Banner width is the screen minus 20dp, which matches the 10dp left and right margins set
        // below, and its height keeps a 357:87 ratio. For example, a 1080px screen where 20dp is
        // 60px gives a width of 1020px and a height of 1020*87/357 = 248px.
        val windowWidth = DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 20)
        val height = (windowWidth * 87 * 1.0 / 357).toInt()
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        params.leftMargin = space * 2
        params.rightMargin = space * 2
        params.bottomMargin = space * 2
        banner.layoutParams = params

        // Ties the banner to the fragment's lifecycle, alongside the explicit start and stop in
        // onStart and onStop.
        banner.addBannerLifecycleObserver(this)
        recycle_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Reloads everything for the stored city. resetCurrent must run before
                // reqTravelLine so the request uses the adapter's reset page; when that page is 1,
                // the result replaces the list instead of being appended.
                val cityCode = SPUtils.getInstance().cityCodeDefault
                reqHome(cityCode)
                navTourismAdapter?.resetCurrent()
                reqTravelLine(cityCode)
                reqTourism()
            }
        })

        recycle_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The recommend grid only becomes visible after a travel-line page came back
                // empty. While it shows, load-more asks for the next recommend page and stops
                // there.
                val visible = recycler_recommend_view.visibility
                if (View.VISIBLE == visible) {
                    reqTaoBaoRecommendList()
                    return
                }
                val cityCode = SPUtils.getInstance().cityCodeDefault
                reqTravelLine(cityCode)
            }
        })

        // Themes are laid out in three columns with the shared 5dp item spacing.
        var mLayoutManager = GridLayoutManager(activity!!, 3)
        var itemDecoration = SpacesItemDecoration(space)
        recycle_view.addItemDecoration(itemDecoration)
        themeAdapter = ThemeHomeAdapter(activity)
        themeAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Opens a search for the tapped theme's title in the stored city. Unlike the line
                // and banner clicks, an empty city code is passed on without the default fallback.
                val cityCode = SPUtils.getInstance().cityCodeDefault
                val cityName = SPUtils.getInstance().cityNameDefault
                val themeEntity = themeAdapter?.getItem(position)
                val intent = Intent(activity, TourismSearchActivity::class.java)
                intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, themeEntity?.title)
                intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, cityCode)
                intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, cityName)
                startActivity(intent)
            }
        })
        recycle_view?.layoutManager = mLayoutManager
        recycle_view?.adapter = themeAdapter

        navTourismAdapter = NavTourismAdapter(activity)
        navTourismAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                var cityCode = SPUtils.getInstance().cityCodeDefault
                val cityName = SPUtils.getInstance().cityNameDefault
                // An empty stored code falls back to AppConstant.CITY_CODE_DEFAULT; the city name
                // gets no such fallback.
                if (TextUtils.isEmpty(cityCode)) cityCode = AppConstant.CITY_CODE_DEFAULT
                val navTourismItemEntity = navTourismAdapter?.getItem(position)
                val intent = Intent(activity, TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.CITY_CODE, cityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME, cityName)
                intent.putExtra(TourismInfoActivity.LINE_ID, navTourismItemEntity?.id)
                startActivity(intent)
            }
        })
        // Tells RecyclerView that adapter changes do not alter this view's own size.
        recycle_tourism.setHasFixedSize(true)
        itemDecoration = SpacesItemDecoration(space)
        recycle_tourism.addItemDecoration(itemDecoration)
        recycle_tourism.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycle_tourism.adapter = navTourismAdapter


        val navHomeCateAdapter = NavHomeCateAdapter(R.layout.item_home_type)
        navHomeCateAdapter.setOnItemClickListener(object : NavHomeCateAdapter.onItemClickListener {
            override fun onItemClick(entity: NVA_CATE?) {
                // Every category tap needs checkLogin to return true. Only ITEM_4, ITEM_9 and
                // ITEM_2 act; all other items are ignored.
                if (!LoginHelper.checkLogin()) return
                // ITEM_4 and ITEM_9 open the web page with back handling enabled, using whatever
                // url the last home response stored.
                if (NVA_CATE.ITEM_4 == entity) {
                    val intent = Intent(activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_BACK, true)
                    intent.putExtra(XHtmlActivity.HTML_URL, mtUrl.toString())
                    startActivity(intent)
                } else if (NVA_CATE.ITEM_9 == entity) {
                    val intent = Intent(activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_BACK, true)
                    intent.putExtra(XHtmlActivity.HTML_URL, kfcUrl.toString())
                    startActivity(intent)
                } else if (NVA_CATE.ITEM_2 == entity) {
                    // ITEM_2 asks LoginHelper.reqCheckPddLogin to check authorization. The
                    // callbacks show and hide loading, open PDDShopHomeActivity on success, or
                    // hand a non-null auth url to ForwardUtil.toPinDuoDuo while the activity is
                    // still attached.
                    LoginHelper.reqCheckPddLogin(activity, object : LoginHelper.OnPddAuthListener {
                        override fun showAuthDialog() {
                            showLoading()
                        }

                        override fun dismissAuthDialog() {
                            dismissLoading()
                        }

                        override fun authSuccess() {
                            val intent = Intent(activity, PDDShopHomeActivity::class.java)
                            startActivity(intent)
                        }

                        override fun authLogin(authUrl: String?) {
                            authUrl?.also {
                                activity?.also {
                                    ForwardUtil.toPinDuoDuo(it, authUrl)
                                }
                            }
                        }
                    })
                }
            }

        })

        // A one-row grid turned horizontal, so the categories form a single sideways-scrolling
        // row.
        val mLayoutManager1 = GridLayoutManager(activity, 1)
        mLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        recycle_item?.layoutManager = mLayoutManager1
        recycle_item.adapter = navHomeCateAdapter
        recycle_item.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Moves main_line across parent_layout in step with the scroll. x is the scrolled
                // fraction, and the line travels over the width left free beside it. For example,
                // range 2000, extent 1000 and offset 500 give x = 0.5; with a 100px parent and a
                // 40px line, the translation is 30px.
                val extent = recycle_item.computeHorizontalScrollExtent()
                val range = recycle_item.computeHorizontalScrollRange()
                val offset = recycle_item.computeHorizontalScrollOffset()
                val x = offset * 1.0f / (range - extent)
                val parentWidth = parent_layout.width
                val lineWidth = main_line.width
                val lineOldTranslationX = parentWidth - lineWidth
                main_line.translationX = lineOldTranslationX * x
            }
        })

        val mLayoutManager2 = GridLayoutManager(activity!!, 2)
        recommendGoodsAdapter = TbRecommendAdapter(activity)
        recommendGoodsAdapter?.setItemViewType(TbRecommendAdapter.GRID_TYPE)
        recommendGoodsAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A tapped goods item opens GoodsDetailActivity, keyed by the id constant that
                // ShopDeliteActivity defines, with its type passed as text.
                val tbGoods = recommendGoodsAdapter?.getItem(position)
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                intent.putExtra(ShopDeliteActivity.SHOP_ID, tbGoods?.goods_id)
                intent.putExtra("type", tbGoods?.type.toString())
                startActivity(intent)
            }
        })
        val mRecommendLayoutManager = object : GridLayoutManager(activity, 2) {
            // Vertical scrolling is switched off for the recommend grid, so it never scrolls on
            // its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        // Recommend items use half the spacing of the other grids.
        val spacesItemDecoration1 = SpacesItemDecoration(space / 2)
        recycler_recommend_view.addItemDecoration(spacesItemDecoration1)
        recycler_recommend_view.layoutManager = mRecommendLayoutManager
        recycler_recommend_view.adapter = recommendGoodsAdapter

        // Initial load for the stored city; the travel-line page is whatever the freshly built
        // adapter starts with.
        val selectedCityCode = SPUtils.getInstance().cityCodeDefault
        reqHome(selectedCityCode)
        reqTravelLine(selectedCityCode)
        reqTourism()

        setOnclickListener()
    }

    // Routes the six entry tiles to onClick, which this fragment handles itself.
    private fun setOnclickListener() {
        layout_tourism.setOnClickListener(this)
        layout_hotel.setOnClickListener(this)
        layout_ticket.setOnClickListener(this)
        layout_gourmet.setOnClickListener(this)
        layout_recreation.setOnClickListener(this)
        layout_live.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_tourism -> {
                val intent = Intent(activity, TourismHomeActivity::class.java)
                startActivity(intent)
            }
            // These four tiles share one action: LoginHelper.reqCommonDev, with loading shown and
            // hidden through its callbacks.
            R.id.layout_hotel, R.id.layout_gourmet, R.id.layout_ticket, R.id.layout_recreation -> {
                LoginHelper.reqCommonDev(object : LoginHelper.onCommonListener {
                    override fun showToastDialog() {
                        showLoading()
                    }

                    override fun dismissToastDialog() {
                        dismissLoading()
                    }
                })
            }
            R.id.layout_live -> {
                // The live tile needs a logged-in user and a loaded liveEntity. A live_open_state
                // of "2" opens the video player with the stream address and notice; any other
                // state opens LiveActivity.
                if (!LoginHelper.checkLogin()) {
                    return
                }
                if (null == liveEntity) return
                if ("2" == liveEntity?.live_open_state) {
                    val intent = Intent(activity, VideoLiveActivity::class.java)
                    intent.putExtra(VideoLiveActivity.PLAY_URL, liveEntity?.live_video_address)
                    intent.putExtra(VideoLiveActivity.NOTICE, liveEntity?.live_notice)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, LiveActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    private fun reqHome(selectedCityCode: String) {
        // Requests the home index for one city. A null body, or a result other than
        // HttpConstant.HTTP_REQUESET_CODE, toasts the server message. Success hands the data to
        // onSuccess, and stream errors are converted to a message by ExceptionHandle.
        addSubscription(hcModel.reqTourismHomeIndex(selectedCityCode).subscribe(object : Consumer<Base<NavTourismRoot>> {
            override fun accept(base: Base<NavTourismRoot>?) {
                if (base == null || HttpConstant.HTTP_REQUESET_CODE != base.result) {
                    onError(base?.msg)
                    return
                }
                onSuccess(base.data!!)
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                onError(ExceptionHandle.handleException(throwable))
            }
        }))
    }

    private fun reqTravelLine(selectedCityCode: String) {
        // Requests one page of travel lines, sending the adapter's currentPage as text along with
        // the city code.
        addSubscription(tourismModel.reqTravelLine(navTourismAdapter?.currentPage.toString(), selectedCityCode)
                .subscribe(object : Consumer<Base<List<NavTourismItemEntity>>> {
                    override fun accept(base: Base<List<NavTourismItemEntity>>?) {
                        // Both indicators close first, so a refresh or a load-more ends whatever
                        // the outcome.
                        recycle_layout.finishRefresh()
                        recycle_layout.finishLoadMore()
                        if (base == null || HttpConstant.HTTP_REQUESET_CODE != base.result) {
                            recycle_layout.finishRefresh()
                            recycle_layout.finishLoadMore()
                            onError(base?.msg)
                            return
                        }
                        // Page 1 replaces the line list; any later page is appended.
                        if (navTourismAdapter != null && 1 == navTourismAdapter?.currentPage)
                            navTourismAdapter?.resetData(base.data)
                        else
                            navTourismAdapter?.addAllData(base.data)

                        val data = base.data
                        // An empty or null page shows the recommend header and grid and restarts
                        // their paging from a reset page. A non-empty page hides them and clears
                        // their goods, which also returns load-more to travel lines.
                        if (data == null || data.size == 0) {
                            iv_recommend?.visibility = View.VISIBLE
                            recycler_recommend_view?.visibility = View.VISIBLE
                            recommendGoodsAdapter?.resetCurrent()
                            reqTaoBaoRecommendList()
                        } else {
                            iv_recommend?.visibility = View.GONE
                            recycler_recommend_view?.visibility = View.GONE
                            recommendGoodsAdapter?.resetData(null)
                        }
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        recycle_layout.finishRefresh()
                        recycle_layout.finishLoadMore()
                        onError(ExceptionHandle.handleException(throwable))
                    }
                }))
    }

    private fun reqTourism() {

    }

    // Applies a home response. It keeps the live settings for the live tile, rewrites both urls,
    // refreshes the themes and builds a new banner adapter from data.banner each time.
    private fun onSuccess(data: NavTourismRoot) {
        liveEntity = data.live_setting
        // Clearing before appending means a missing url in a later response removes the old one
        // rather than keeping it.
        mtUrl.setLength(0)
        if (null != data.mt_url) {
            mtUrl.append(data.mt_url)
        }
        kfcUrl.setLength(0)
        if (null != data.kfc_url) {
            kfcUrl.append(data.kfc_url)
        }
        themeAdapter?.resetData(data.theme)

        var adapter: BannerImageAdapter<BannerEntity?> = object : BannerImageAdapter<BannerEntity?>(data.banner) {
            override fun onBindView(holder: BannerImageHolder?, data: BannerEntity?, position: Int, size: Int) {
                val url = data?.pict_url
                val space = DensityUtil.dip2px(activity, 6)
                // Images are drawn with 6dp rounded corners, and only when the activity, holder,
                // image view and url all exist.
                if (null != activity && null != holder && null != holder.imageView && null != url) {
                    GlideEngine.createGlideEngine().loadRoundImage(activity, space, url, holder.imageView)
                }
            }
        }
        banner.setIndicator(CircleIndicator(activity))
        (banner as Banner<BannerEntity?, BannerImageAdapter<BannerEntity?>>).setAdapter(adapter)
        (banner as Banner<BannerEntity, *>).setOnBannerListener(object : OnBannerListener<BannerEntity> {
            override fun OnBannerClick(bannerEntity: BannerEntity?, position: Int) {
                // The clicked entity is read back from the adapter by position. act_type "1" opens
                // line info with the stored city (default code when empty), "2" opens
                // ConvertListActivity, and "3" opens its url in the web page unless the url is
                // empty. "0" and any other value do nothing.
                val entity = adapter.getData(position)
                if ("0" == entity?.act_type) {

                } else if ("1" == entity?.act_type) {      //行程
                    var cityCode = SPUtils.getInstance().cityCodeDefault
                    val cityName = SPUtils.getInstance().cityNameDefault
                    if (TextUtils.isEmpty(cityCode)) cityCode = AppConstant.CITY_CODE_DEFAULT
                    val intent = Intent(activity, TourismInfoActivity::class.java)
                    intent.putExtra(TourismInfoActivity.CITY_CODE, cityCode)
                    intent.putExtra(TourismInfoActivity.CITY_NAME, cityName)
                    intent.putExtra(TourismInfoActivity.LINE_ID, entity?.line_id)
                    startActivity(intent)
                } else if ("2" == entity?.act_type) {
                    startActivity(Intent(activity, ConvertListActivity::class.java))
                } else if ("3" == entity?.act_type) {     //外链
                    if (TextUtils.isEmpty(entity?.url)) return
                    val intent = Intent(activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, entity?.url)
                    startActivity(intent)
                }
            }
        })

        val space = DensityUtil.dip2px(activity, 5)
    }

    private fun reqTaoBaoRecommendList() {
        // Requests one page of recommended goods for this device's UTDevice id, sending the
        // recommend adapter's currentPage as text.
        val utdid = UTDevice.getUtdid(context)
        if (null == tModel) tModel = TShopModel()
        addSubscription(tModel?.reqTaoBaoRecommendList(utdid, recommendGoodsAdapter?.currentPage.toString())?.subscribe(object : Consumer<Base<RecommendRootBean>> {
            override fun accept(base: Base<RecommendRootBean>?) {
                // Indicators close before the result is checked. A failing result code toasts the
                // message; page 1 replaces the goods and later pages append.
                recycle_layout.finishRefresh()
                recycle_layout.finishLoadMore()
                if (base == null) throw NullPointerException()
                if (HttpConstant.HTTP_REQUESET_CODE != base.result) {
                    onError(base.msg)
                    return
                }
                if (null != recommendGoodsAdapter && 1 == recommendGoodsAdapter?.currentPage)
                    recommendGoodsAdapter?.resetData(base.data?.goods)
                else
                    recommendGoodsAdapter?.addAllData(base.data?.goods)
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                recycle_layout.finishRefresh()
                recycle_layout.finishLoadMore()
                onError(ExceptionHandle.handleException(throwable))
            }
        }))
    }

    // Every request failure path ends here as a toast.
    private fun onError(msg: String?) {
        ToastUtils.getInstance().showToast(msg)
    }

    override fun onStart() {
        super.onStart()
        // Banner auto-play runs only between onStart and onStop.
        banner.start()
    }

    override fun onStop() {
        super.onStop()
        banner.stop()
    }

}
