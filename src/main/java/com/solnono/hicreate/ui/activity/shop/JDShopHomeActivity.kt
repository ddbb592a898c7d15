/*
 * Shows a shop home screen with a banner, a five-column category grid, five fixed entry tiles and
 * a tabbed pager of category pages, all filled from one home-data request. createInit sizes the
 * views from the screen width, wires every listener and issues the first request through the
 * presenter. The presenter answers with onHomeSuccess or onHomeError, and both stop the
 * pull-to-refresh spinner. On success, initTitle rebuilds the pager fragments, its adapter and the
 * tab indicator from scratch. A pull-to-refresh repeats the same request and the same rebuild.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.azhon.appupdate.utils.LogUtil
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseMvpActivity
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.JDContract
import com.solnono.hicreate.mvp.model.bean.JDRootBean
import com.solnono.hicreate.mvp.presenter.JDPresenter
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.JDTypeAdapter
import com.solnono.hicreate.ui.fragment.shop.JDShopFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter

import kotlinx.android.synthetic.main.activity_jd_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class JDShopHomeActivity : BaseMvpActivity<JDPresenter>(), JDContract.View {

    /**
     * Created in createInit and given new data in onHomeSuccess; nullable only because it is
     * assigned after construction.
     */
    private var typeAdapter: JDTypeAdapter? = null

    private val map: MutableMap<String, BaseNewFragment?> = HashMap()

    override fun createInit() {
        getImmersionBar()?.barColor(R.color.jd_bg)?.statusBarDarkFont(false)?.init()
        setIvBack()
        // Subtracts 20dp to match the 10dp left and right margins set on the banner below.
        val windowWidth = DensityUtil.getWindowWidth(application) - DensityUtil.dip2px(application, 20)

        val margin = DensityUtil.dip2px(application, 10)
        // Keeps the banner at a 354:140 aspect ratio, so for a windowWidth of 1000 px the height
        // is 140*1000/354 = 395.48, truncated to 395.
        val parentParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (140 * 1.0 * windowWidth / 354).toInt()
        )
        parentParams.leftMargin = margin
        parentParams.rightMargin = margin
        parentParams.bottomMargin = margin

        banner.layoutParams = parentParams

        // Binds each banner item, rounding corners by 6dp; a click on type 4 opens the url in a
        // web page, type 2 opens the goods detail for goods_id, and every other type does nothing.
        banner.adapter = BGABanner.Adapter<View, JDRootBean.Banner> { banner, convertView, model, position ->
            val imageView = convertView as ImageView
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val roundPx = DensityUtil.dip2px(this@JDShopHomeActivity, 6)
            // With a null image no load is started for this view.
            model.image?.let {
                GlideEngine.createGlideEngine().loadRoundImage(this@JDShopHomeActivity, roundPx, it, imageView)
            }
            convertView.setOnClickListener {
                if (4 == model.type) {
                    // TextUtils.isEmpty treats both null and "" as empty, so either shows the
                    // toast instead of opening a page.
                    if (TextUtils.isEmpty(model.url)) {
                        ToastUtils.getInstance().showToast("链接为空")
                    } else {
                        val intent = Intent(this@JDShopHomeActivity, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL, model.url)
                        startActivity(intent)
                    }
                } else if (2 == model.type) {
                    val intent = Intent(this@JDShopHomeActivity, GoodsDetailActivity::class.java)
                    intent.putExtra("id", model.goods_id)
                    intent.putExtra("type", Constant.SHOP_CHANEL_JD)
                    startActivity(intent)
                }
            }
        }

        // Takes a further 40dp off and halves the result for two tiles per row, then keeps a
        // 155:121 ratio; a width of 900 px gives itemWidth 450 and redHeight 450*121/155 = 351.
        val width = windowWidth - DensityUtil.dip2px(application, 40)
        val itemWidth = width / 2.0
        val redHeight: Int = (itemWidth * 121 / 155).toInt()

        val redParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            redHeight
        )

        // The same LayoutParams instance is given to all four views, so a later change to
        // redParams affects every one of them.
        jdms_png.layoutParams = redParams

        layout_left.layoutParams = redParams

        jkjzq_png.layoutParams = redParams

        icon_ph.layoutParams = redParams


        // Five columns, so category entries wrap onto a new row after every fifth item.
        val layoutManager = GridLayoutManager(this, 5).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        recycler_type.layoutManager = layoutManager

        typeAdapter = JDTypeAdapter(R.layout.item_jd_type)
        // getItem may return null, in which case both extras are put as null.
        typeAdapter?.setOnItemClickListener { adapter, view, position ->
            //（跳转页面）
            val item: JDRootBean.ActivityCate? = typeAdapter?.getItem(position)
            val intent = Intent(this, JDActivityGoodActivity::class.java)
            intent.putExtra(JDActivityGoodActivity.ELITE_ID, item?.elite_id)
            intent.putExtra(JDActivityGoodActivity.ELITE_TITLE, item?.name)
            startActivity(intent)
        }

        recycler_type.adapter = typeAdapter


        //功能点击事件
        setOnclickListener()
        // Only pull-down refresh is enabled; finishRefresh in onHomeSuccess and onHomeError ends
        // the spinner.
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                basePresenter?.reqJdHomeList()
            }
        })

        // Fades view_bg in as the app bar collapses, with alpha proportional to the scrolled
        // distance over 40dp.
        layout_appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                //修改透明度
                val dx: Int = Math.abs(verticalOffset)
                // Offsets under 3 px count as fully expanded and keep the background transparent.
                if (dx < 3) {
                    view_bg.setBackgroundColor(Color.argb(0, 239, 239, 239))
                } else {
                    //总距离
                    val total = DensityUtil.dip2px(application, 40)
                    // If total is 120 px, an offset of 60 gives 60*255/120 = 127; anything past
                    // 120 px is clamped to 255 on the next line.
                    val a = (dx * 255 * 1.0 / total).toInt()
                    val m: Int = if (a > 255) 255 else a
                    view_bg.setBackgroundColor(Color.argb(m, 239, 239, 239))
                }
                LogUtil.d("TAG",verticalOffset.toString())
            }
        })

        // Starts transparent, since no offset callback has run yet.
        view_bg.setBackgroundColor(Color.argb(0,239,239,239))
        basePresenter?.reqJdHomeList()
    }

    /**
     * Routes all eight views to this activity's onClick, which dispatches on the view id.
     */
    private fun setOnclickListener() {
        tv_label.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        iv_top.setOnClickListener(this)

        jdms_png.setOnClickListener(this)
        tv_push.setOnClickListener(this)
        tv_hot.setOnClickListener(this)
        jkjzq_png.setOnClickListener(this)
        icon_ph.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_label -> {
                val intent = Intent(this, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, HttpConstant.API_JD_LABEL)
                startActivity(intent)
            }
            R.id.tv_search -> {
                val intent = Intent(this, PlatformSearchActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_JD)
                startActivity(intent)
            }
            // Resets the app bar behavior offset to 0, which brings the collapsed header back
            // fully into view; it only acts when the behavior is an AppBarLayout.Behavior.
            R.id.iv_top -> {
                val abl = findViewById<AppBarLayout>(R.id.layout_appbar)
                val params: CoordinatorLayout.LayoutParams = abl.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior
                if (behavior is AppBarLayout.Behavior) {
                    if (behavior.topAndBottomOffset != 0) {
                        behavior.topAndBottomOffset = 0
                    }
                }
            }

            // Each tile click expects the tile's tag to carry the list id, since tag.toString() is
            // called on it directly; the title extra is fixed per tile.
            R.id.jdms_png -> {
                //秒杀
                val seckill_id = v!!.tag.toString()
                val intent = Intent(this, JDActivityGoodActivity::class.java)
                intent.putExtra(JDActivityGoodActivity.ELITE_ID, seckill_id)
                intent.putExtra(JDActivityGoodActivity.ELITE_TITLE, "京东秒杀")
                startActivity(intent)
            }
            R.id.tv_push -> {
                //今日必推
                val recommend_id = v!!.tag.toString()
                val intent = Intent(this, JDActivityGoodActivity::class.java)
                intent.putExtra(JDActivityGoodActivity.ELITE_ID, recommend_id)
                intent.putExtra(JDActivityGoodActivity.ELITE_TITLE, "今日必推")
                startActivity(intent)
            }
            R.id.tv_hot -> {
                //热销爆品
                val hot_id = v!!.tag.toString()
                val intent = Intent(this, JDActivityGoodActivity::class.java)
                intent.putExtra(JDActivityGoodActivity.ELITE_ID, hot_id)
                intent.putExtra(JDActivityGoodActivity.ELITE_TITLE, "热销爆品")
                startActivity(intent)
            }
            R.id.jkjzq_png -> {
                //9块9专区
                val hot_id = v!!.tag.toString()
                val intent = Intent(this, JDActivityGoodActivity::class.java)
                intent.putExtra(JDActivityGoodActivity.ELITE_ID, hot_id)
                intent.putExtra(JDActivityGoodActivity.ELITE_TITLE, "9块9专区")
                startActivity(intent)
            }
            R.id.icon_ph -> {
                //新品首发
                val hot_id = v!!.tag.toString()
                val intent = Intent(this, JDActivityGoodActivity::class.java)
                intent.putExtra(JDActivityGoodActivity.ELITE_ID, hot_id)
                intent.putExtra(JDActivityGoodActivity.ELITE_TITLE, "新品首发")
                startActivity(intent)
            }
        }
    }

    /**
     * Passes this activity in as the view that receives onHomeSuccess and onHomeError.
     */
    override fun createPresenter(): JDPresenter {
        return JDPresenter(this)
    }

    /**
     * Stops the refresh first so the spinner ends even if binding the data below fails.
     */
    override fun onHomeSuccess(jdHomeBean: JDRootBean) {
        refresh_layout.finishRefresh()
        //banner
        banner.setData(jdHomeBean.banner, ArrayList())

        //分类
        typeAdapter?.setNewData(jdHomeBean.activity_cate)

        //商品列表
        initTitle(jdHomeBean)
    }

    /**
     * Runs on every successful load, rebuilding the pages, the pager adapter and the tabs each
     * time.
     */
    private fun initTitle(jdHomeBean: JDRootBean) {
        val cateList = ArrayList<JDRootBean.Cate>()
        jdHomeBean.cate?.let {
            cateList.addAll(it)
        }
        // With no categories it returns early, leaving any pages and tabs from an earlier load
        // unchanged.
        if (cateList.size == 0) {
            return
        }

        val fragments: MutableList<BaseNewFragment> = ArrayList(cateList.size)
        for (i in cateList.indices) {
            val cate: JDRootBean.Cate = cateList[i]
            val cid = cate.cid

            var fragment: BaseNewFragment? = null
            if (map.containsKey(cid)) {
                fragment = map["-1"]
                if (fragment is JDShopFragment) {
                    fragment.reqData()
                }
            } else {
                // Each category gets a JDShopFragment built from its cid and its position in the
                // list.
                fragment = JDShopFragment.getInstance(cid, i)
            }
            // Skips null results, so fragments only holds non-null pages.
            if (fragment is BaseNewFragment) {
                fragments.add(fragment!!)
            }
        }

        val adapter = FragmentAdapter(supportFragmentManager, fragments)
        // Drops listeners from earlier loads so that refreshes do not stack up listeners.
        view_pager.clearOnPageChangeListeners()
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Asks the newly selected page to load its data through reqData.
            override fun onPageSelected(position: Int) {
                val fragment: BaseNewFragment = fragments.get(position)
                if (fragment is JDShopFragment) {
                    fragment.reqData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        view_pager.adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        view_pager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        // Builds one tab per category, in the same order as the fragments list.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return cateList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(Color.BLACK)
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.color_FA4600))
                // The selected tab is 18sp and the others are 15.75sp; a min scale of 0.875 equals
                // 15.75/18.
                simplePagerTitleView.setEnterSize(18f)
                simplePagerTitleView.setLeaveSize(15.75f)
                simplePagerTitleView.setMinScale(0.875f)
                simplePagerTitleView.setText(cateList.get(index).name)
                // A tab click moves the pager to that index.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        view_pager.setCurrentItem(index)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val pagerIndicator = LinePagerIndicator(context)
                pagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                pagerIndicator.setColors(resources.getColor(R.color.color_FA4600))
                return pagerIndicator
            }
        }
        title_indicator.setNavigator(commonNavigator)
        // Links the indicator to the pager so the tabs follow both swipes and programmatic page
        // changes.
        ViewPagerHelper.bind(title_indicator, view_pager)
    }

    /**
     * Ends the spinner and shows the message; content from an earlier successful load stays on
     * screen.
     */
    override fun onHomeError(errorMsg: String, errorCode: Int) {
        refresh_layout.finishRefresh()
        ToastUtils.getInstance().showToast(errorMsg)
    }

    /**
     * Layout whose view ids are reached through the synthetic imports used throughout this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_jd_home
    }
}
