package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.ui.fragment.shop.HcGoodsListFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_hc_shop_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 商城商品分类列表
 */
class HcShopListActivity : BaseNewActivity() {
    /**
     * Created on first use by reqHcCateList and reused for later requests.
     */
    private var hcModel: HcModel? = null


    /**
     * Intent extra keys. HC_CATE_ID is read only when no category list is passed. HC_CATE_POS is
     * read only together with HC_CATE_LIST.
     */
    companion object {
        val HC_CATE_ID = "hc_cate_id"
        val HC_CATE_TITLE = "hc_cate_title"
        val HC_CATE_POS = "hc_cate_pos"
        val HC_CATE_LIST = "hc_cate_LIST"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hc_shop_list
    }

    /**
     * A non-empty HC_CATE_LIST builds the tabs straight away. A missing or empty list falls back
     * to loading the categories for HC_CATE_ID.
     */
    override fun createInit() {
        setIvBack()
        var title = intent.getStringExtra(HC_CATE_TITLE)
        if (title != null) {
            setTvTitle(title)
        }
        setRightIcon(R.mipmap.search_icon, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(this@HcShopListActivity, PlatformSearchActivity::class.java)
                startActivity(intent)
            }

        })
        val titleList: ArrayList<HcCateBean.CateEntity>? =
            intent.getParcelableArrayListExtra(HC_CATE_LIST)
        if (titleList == null || titleList?.size == 0) {
            reqHcCateList()
        } else {
            initDataTitle(titleList)
        }
    }

    private fun reqHcCateList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        // The loading view is dismissed in both the success and the error callback, so it never
        // stays up after the request ends.
        showLoading()
        val supplyCateId = intent.getStringExtra(HC_CATE_ID)
        val disposable = hcModel?.reqHcCateList(supplyCateId)?.subscribe(consumer@{
            dismissLoading()
            if (it == null) throw NullPointerException()
            val data: HcCateBean? = it.data
            // A response without data returns quietly, leaving the pager with no pages and no
            // message to the user.
            if (data == null) {
                return@consumer
            }
            initTitle(data)
        }, Consumer<Throwable> {
            dismissLoading()
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
        })
        // The subscription is handed to addSubscription rather than kept in a field.
        addSubscription(disposable)
    }


    /**
     * Builds one goods fragment per category, passing the tab index as the second argument.
     */
    private fun initTitle(hcCateBean: HcCateBean) {
        var titleList: ArrayList<HcCateBean.CateEntity> = ArrayList()
        // A null category list gives zero tabs and zero pages rather than an error.
        val list = hcCateBean?.cate
        if (list != null) {
            titleList.addAll(list)
        }
        val fragmentList: ArrayList<HcGoodsListFragment> =
            ArrayList(titleList.size)
        for ((index, entity) in titleList.withIndex()) {
            fragmentList.add(HcGoodsListFragment.getInstance(entity.id, index))
        }
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)

        // The listener is added before the adapter is set, so it is in place for every later page
        // change.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            /**
             * This method will be invoked when a new page becomes selected.
             * @param position Position index of the new selected page.
             */
            override fun onPageSelected(position: Int) {
                // Page 0 is never sent reqData from here. Pages from 1 up get reqData each time
                // they are selected, including repeat visits.
                if (position == 0) {
                    return
                }
                fragmentList[position].reqData()
            }

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             * Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when a fake drag is started, when the pager is automatically
             * settling to the current page, or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager.SCROLL_STATE_IDLE
             *
             * @see ViewPager.SCROLL_STATE_DRAGGING
             *
             * @see ViewPager.SCROLL_STATE_SETTLING
             */
            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        view_pager.adapter = fragmentAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // recreated when swiping back.
        view_pager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this)
        // 2dp in pixels, used as the indicator line height; for example, a density of 3.0 gives
        // 6px.
        val dp2 = 2 * DensityUtil.getDensity(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_888888)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_E62129)
                simplePagerTitleView.enterSize = 17f
                // Equal to 17 × 0.9, so the unselected text size matches minScale.
                simplePagerTitleView.leaveSize = 15.299999f
                simplePagerTitleView.minScale = 0.9f
                simplePagerTitleView.text = titleList[index].name
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Changing the current item from a tab click also runs onPageSelected
                        // above.
                        view_pager.currentItem = index
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.lineHeight = dp2
                linePagerIndicator.setColors(resources.getColor(R.color.color_E62129))
                return linePagerIndicator
            }

        }

        title_indicator.navigator = commonNavigator
        // Binding happens after the navigator is set, so the indicator follows both swipes and tab
        // clicks.
        ViewPagerHelper.bind(title_indicator, view_pager)
    }

    /**
     * Used when the caller passes the categories. Only the tab at HC_CATE_POS gets 0 as the
     * fragment's second argument; every other tab gets -1.
     */
    private fun initDataTitle(titleList: java.util.ArrayList<HcCateBean.CateEntity>) {
        val fragmentList: ArrayList<HcGoodsListFragment> =
            ArrayList(titleList.size)
        // Defaults to the first tab when no position is passed.
        val position = intent.getIntExtra(HC_CATE_POS, 0)
        for ((index, entity) in titleList.withIndex()) {
            val pos = if (position == index) {
                0
            } else {
                -1
            }
            fragmentList.add(HcGoodsListFragment.getInstance(entity.id, pos))
        }
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            /**
             * This method will be invoked when a new page becomes selected.
             * @param position Position index of the new selected page.
             */
            override fun onPageSelected(position: Int) {
                val hcGoodsListFragment = fragmentList[position]
                // Unlike initTitle, reqData is called only when isActivityDetach() returns true,
                // and page 0 is not excluded.
                if (hcGoodsListFragment.isActivityDetach()) {
                    hcGoodsListFragment.reqData()
                }
            }

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             * Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when a fake drag is started, when the pager is automatically
             * settling to the current page, or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager.SCROLL_STATE_IDLE
             *
             * @see ViewPager.SCROLL_STATE_DRAGGING
             *
             * @see ViewPager.SCROLL_STATE_SETTLING
             */
            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        view_pager.adapter = fragmentAdapter
        // Same page retention as in initTitle: two pages on each side.
        view_pager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this)
        val dp2 = 2 * DensityUtil.getDensity(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_888888)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_E62129)
                simplePagerTitleView.enterSize = 17f
                simplePagerTitleView.leaveSize = 15.299999f
                simplePagerTitleView.minScale = 0.9f
                simplePagerTitleView.text = titleList[index].name
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        view_pager.currentItem = index
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.lineHeight = dp2
                linePagerIndicator.setColors(resources.getColor(R.color.color_E62129))
                return linePagerIndicator
            }

        }

        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
        // Set last, after the adapter, listener and indicator are in place, so the indicator shows
        // the chosen tab. If position is not 0, onPageSelected runs for it.
        view_pager.currentItem = position
    }
}
