/*
 * Builds a shop home screen with a banner, two classify images, a five-column category grid, a
 * paged goods grid and a recommend grid, all inside a scroll view wrapped by a refresh layout. The
 * req method asks MakeModel for the page that hcStuffAdapter.currentPage holds. Its result goes to
 * onSuccess, which rebuilds every section on page 1 and only appends goods on later pages. The
 * reqRecommend method loads the recommend grid on its own through HcModel. Both requests are
 * registered with addSubscription and both end the loading state, so the spinner hides on
 * whichever response arrives first.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.MakeModel
import com.solnono.hicreate.mvp.model.bean.MakeHomeRootBean
import com.solnono.hicreate.mvp.model.bean.RecommendGoodsBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.adapter.MakeCateAdapter
import com.solnono.hicreate.ui.adapter.RecommendShopAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_make_home.*

class MakeHomeActivity : BaseActivity(), View.OnClickListener {
    // Created lazily on the first req call and reused for every later page.
    private var makeModel: MakeModel? = null
    private var hcStuffAdapter: HcBaseShopAdapter? = null
    private var hcCateAdapter: MakeCateAdapter? = null
    private var recommendAdapter: RecommendShopAdapter? = null
    // Created lazily on the first reqRecommend call.
    private var hcModel: HcModel? = null

    // Copy of the latest page-1 type_list, sent whole to MakeCateListActivity when a category is
    // tapped.
    private val cateList = ArrayList<MakeHomeRootBean.TypeCateEntity>()

    override fun getLayoutId(): Int {
        return R.layout.activity_make_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
    }

    private fun createInit() {
        setIvBack()
        StatusBarUtils.translucent(this)

        // resetCurrent runs before req, so both the page number sent and the page-1 check in
        // onSuccess read the adapter's counter after the reset.
        fresh_layout.setOnRefreshListener {
            hcStuffAdapter?.resetCurrent()
            req()
            reqRecommend()
        }
        fresh_layout.setEnableLoadMore(true)
        // Load more only calls req, so the page requested is whatever hcStuffAdapter.currentPage
        // holds at that moment.
        fresh_layout.setOnLoadMoreListener {
            req()
        }

        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < 3) {
                layout.setBackgroundColor(Color.argb(0, 239, 239, 239))
                layout_banner.setBackgroundColor(Color.argb(0, 250, 250, 250))
            } else {
                // Alpha rises linearly and reaches 255 after 20dp of scroll. For example, if
                // dip2px gives 60px, a scrollY of 30 yields 30*255/60 = 127, about half opacity.
                var alpha: Int = (scrollY * 255 * 1.0 / DensityUtil.dip2px(application, 20)).toInt()
                if (alpha > 255) {
                    alpha = 255
                }
                layout.setBackgroundColor(Color.argb(alpha, 239, 239, 239))
                layout_banner.setBackgroundColor(Color.argb(alpha, 250, 250, 250))
            }

        })
        // On API 23 and up, the view_top spacer is sized to the status bar height so the header
        // starts below the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var statusBarHeight1: Int = StatusBarUtil.getStatusBarHeight(application)
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight1
                )
            view_top.setLayoutParams(layoutParams)
        }
        layout_search.setOnClickListener {
            var intent: Intent = Intent(this, PlatformSearchActivity::class.java)
            intent.putExtra(HcSearchActivity.TYPE_MAKE, "1")
            startActivity(intent)
        }
        var space = DensityUtil.dip2px(this, 10)
        // The banner height keeps a 357:111 ratio to this width. For example, a width of 1000px
        // gives a height of 1000*111/357 = 310px.
        var width: Int = DensityUtil.getWindowWidth(application) - space
        var bannerLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (width * 111 * 1.0 / 357).toInt()
        )
        bannerLp.leftMargin = space
        bannerLp.rightMargin = space
        banner.setLayoutParams(bannerLp)

        // Each of the two side-by-side images gets half of the window width less 25dp. Its height
        // keeps a 177:74 ratio, so a width of 500px gives 209px.
        var classifyWidth: Float =
            (DensityUtil.getWindowWidth(application) - DensityUtil.dip2px(application, 25)) / 2F
        var classifyLp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            classifyWidth.toInt(),
            (classifyWidth * 74 / 177).toInt()
        )
        classifyLp.weight = 1F
        iv_left.setLayoutParams(classifyLp)
        iv_right.setLayoutParams(classifyLp)

        // Each model is cast to MakeHomeBannerEntity, which holds because onSuccess fills the
        // banner only from entity.banner. The view cast relies on the banner creating ImageView
        // items, since no item views are supplied.
        banner.setAdapter(object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner?, view: View?, model: Any?, i: Int) {
                var entity: MakeHomeRootBean.MakeHomeBannerEntity =
                    model as MakeHomeRootBean.MakeHomeBannerEntity
                var iv_banner: ImageView = view as ImageView
                iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP)
                var gSpace = DensityUtil.dip2px(this@MakeHomeActivity, 6)
                // When the image is null nothing is loaded, and the item keeps whatever it showed
                // before.
                entity.image?.let {
                    GlideEngine.createGlideEngine()
                        .loadRoundImage(this@MakeHomeActivity, gSpace, it, iv_banner)
                }
                view?.setOnClickListener({
                    var type = entity.type
                    // Type "1" and any unlisted type make the tap do nothing.
                    if ("1" == type) {

                    } else if ("2" == type) {//商品
                        var intent: Intent = Intent(
                            this@MakeHomeActivity,
                            ShopDeliteActivity::class.java
                        )
                        intent.putExtra("id", entity.goods_id)
                        startActivity(intent)
                    } else if ("3" == entity.type) {//资讯
                        var intent: Intent = Intent(this@MakeHomeActivity, WebActivity::class.java)
                        intent.putExtra("id", entity.zx_id)
                        startActivity(intent)
                    } else if ("4" == entity.type) {//网页
                        var intent: Intent = Intent(this@MakeHomeActivity, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL, entity.url)
                        startActivity(intent)
                    }
                })
            }
        })
        val itemDecoration = SpacesItemDecoration(space / 2)
        hcCateAdapter = MakeCateAdapter(this)
        hcCateAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // An item of view type 1 opens the list at position 0. Any other item passes its
                // own adapter position.
                var type = hcCateAdapter?.getItemViewType(position)
                var pos: Int
                if (type != null && 1 == type) {
                    pos = 0
                } else {
                    pos = position
                }
                var intent: Intent = Intent(this@MakeHomeActivity, MakeCateListActivity::class.java)
                intent.putExtra(MakeCateListActivity.MAKE_CATE_TITLE, "示例美妆")
                intent.putExtra(MakeCateListActivity.MAKE_CATE_LIST, cateList)
                intent.putExtra(MakeCateListActivity.MAKE_CATE_POS, pos)
                startActivity(intent)
            }
        })
        // Five categories per row.
        val layoutManager = GridLayoutManager(this, 5)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_cate_view.layoutManager = layoutManager
        recycler_cate_view.addItemDecoration(itemDecoration)
        recycler_cate_view.adapter = hcCateAdapter

        hcStuffAdapter = HcBaseShopAdapter(this)
        hcStuffAdapter?.setItemType(HcBaseShopAdapter.VERTICAL)
        hcStuffAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                var entity: IShopMolList? = hcStuffAdapter?.getItem(position)
                var intent: Intent = Intent(
                    this@MakeHomeActivity,
                    ShopDeliteActivity::class.java
                )
                intent.putExtra("id", entity?.goodID)
                startActivity(intent)
            }
        })
        // Vertical scrolling is turned off so the grid lays out all of its rows and the outer
        // NestedScrollView does the scrolling. Paging is driven by fresh_layout rather than by the
        // RecyclerView.
        val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_view.addItemDecoration(itemDecoration)
        recycler_view.layoutManager = gridLayoutManager
        recycler_view.adapter = hcStuffAdapter

        recommendAdapter = RecommendShopAdapter(this)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                var entity: RecommendGoodsBean.RecommendEntity? =
                    recommendAdapter?.getItem(position)
                // Title, goods id and theme id come from the tapped entity. The theme colour is
                // fixed.
                var intent: Intent = Intent(this@MakeHomeActivity, HcRecommendShopActivity::class.java)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_TITLE, entity?.title)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_SHOP_ID, entity?.goods_id)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_THEME_ID, entity?.theme_id)
                intent.putExtra(HcRecommendShopActivity.RECOMMEND_THEME_COLOR, "#F369BB")
                startActivity(intent)
            }
        })
        val recommendManager: GridLayoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recommendManager.orientation = GridLayoutManager.VERTICAL
        recycler_recommend.layoutManager = recommendManager
        recycler_recommend.adapter = recommendAdapter

        setOnclickListener()
        showLoading()
        req()
        reqRecommend()
    }

    private fun setOnclickListener() {
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)
    }

    // Both images open MakeShopActivity and differ only in the MAKE_TYPE range and the title
    // extra. Clicks on other views are ignored.
    override fun onClick(v: View?) {
        var id: Int? = v?.id
        if (id == R.id.iv_left) {
            var intent: Intent = Intent(this, MakeShopActivity::class.java)
            intent.putExtra(MakeShopActivity.MAKE_TYPE, MakeShopActivity.MAKE_RANGE_OUT)
            intent.putExtra(MakeShopActivity.MAKE_TITLE, "国际美妆")
            startActivity(intent)
        } else if (id == R.id.iv_right) {
            var intent: Intent = Intent(this, MakeShopActivity::class.java)
            intent.putExtra(MakeShopActivity.MAKE_TYPE, MakeShopActivity.MAKE_RANGE_IN)
            intent.putExtra(MakeShopActivity.MAKE_TITLE, "国内美妆")
            startActivity(intent)
        }
    }

    // Fetches the recommend list separately from the paged home data. It runs on first load and on
    // pull-to-refresh, but not on load more.
    private fun reqRecommend() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        val disposable = hcModel?.reqRecommend(HttpConstant.API_MAKE_RECOMMEND)?.subscribe({
            dismissLoading()
            // Success requires a non-null response whose result equals HTTP_REQUESET_CODE.
            // Otherwise the server message, which may be null, goes to onError.
            if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                var data: RecommendGoodsBean = it.data
                // An empty recommend list hides both the heading and the grid. The adapter is
                // still reset, which clears any old items.
                tv_recommend.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                recycler_recommend.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                recommendAdapter?.resetData(data.list)
            } else {
                onError(it?.msg)
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        this@MakeHomeActivity.addSubscription(disposable)
    }

    private fun req() {
        if (makeModel == null) {
            makeModel = MakeModel()
        }
        // The first argument is always an empty string. The second is the adapter's current page
        // converted to text.
        val disposable = makeModel?.reqMakeHomeList(
            "",
            (hcStuffAdapter?.currentPage).toString()
        )
            ?.subscribe(Consumer<Base<MakeHomeRootBean>?> {
                dismissLoading()
                // Unlike reqRecommend, the response result code is not checked here. The data goes
                // straight to onSuccess.
                onSuccess(it!!.data)
            }, Consumer {
                onError(ExceptionHandle.handleException(it))
            })
        this@MakeHomeActivity.addSubscription(disposable)
    }

    private fun onSuccess(entity: MakeHomeRootBean) {
        dismissLoading()
        // Page 1 is a full reset of every section. Any other page only appends goods to the
        // existing list.
        if (hcStuffAdapter != null && hcStuffAdapter?.currentPage == 1) {
            // The null second argument means the banner gets no tip texts.
            banner.setData(entity.banner, null)
            var classify: List<MakeHomeRootBean.ClassifyEntity>? = entity.classify
            // The classify images are filled only when exactly two entries arrive. With any other
            // count, iv_left and iv_right keep their previous images.
            if (classify != null && classify.size == 2) {
                var g2Space = DensityUtil.dip2px(application, 4)
                classify[0].image?.let {
                    GlideEngine.createGlideEngine()
                        .loadRoundImage(application, g2Space, it, iv_left)
                }
                classify[1].image?.let {
                    GlideEngine.createGlideEngine()
                        .loadRoundImage(application, g2Space, it, iv_right)
                }
            }
            hcCateAdapter?.resetData(entity.type_list)
            hcStuffAdapter?.resetData(entity.recommend?.list)
            // cateList is cleared even when type_list is null or empty, so a later category tap
            // never passes stale categories.
            cateList.clear()
            if (entity.type_list != null && entity.type_list.size > 0) {
                cateList.addAll(entity.type_list)
            }
        } else {
            hcStuffAdapter?.addAllData(entity.recommend?.list)
        }

        // Both indicators are finished whichever gesture started the request. The no-more-data
        // flag follows entity.isEmpty(), whose rule is defined in MakeHomeRootBean.
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(entity.isEmpty())
    }

    // Shared failure path for both requests. It clears the loading state and both refresh
    // indicators, then shows the message as a toast.
    private fun onError(msg: String?) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
}
