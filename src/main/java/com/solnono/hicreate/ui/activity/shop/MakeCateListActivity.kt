/*
 * Shows a set of product categories as swipeable pages, one MakeGoodsListFragment per category,
 * under a scrolling tab strip. The intent supplies the category list, an optional title and a
 * start index. The fragment at the start index is created with 0 and every other fragment with -1.
 * When a page is selected, its fragment requests data again if isActivityDetach() returns true.
 * Tab taps move the pager, and ViewPagerHelper keeps the tab strip in step with pager scrolling.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.bean.MakeHomeRootBean
import com.solnono.hicreate.ui.fragment.shop.MakeGoodsListFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.activity_make_cate_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 商品分类展示
 */
class MakeCateListActivity : BaseNewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_make_cate_list
    }

    override fun createInit() {
        setIvBack()
        // The title extra is optional; without it setTvTitle is not called.
        intent.getStringExtra(MAKE_CATE_TITLE)?.let {
            setTvTitle(it)
        }
        initTitle()
    }


    private fun initTitle() {
        // The list is used below without a null check, so callers must always put it under
        // MAKE_CATE_LIST.
        val mList = intent.getParcelableArrayListExtra<MakeHomeRootBean.TypeCateEntity>(MAKE_CATE_LIST)

        val fragmentList = mutableListOf<MakeGoodsListFragment>()
        val defaultPos = intent.getIntExtra(MAKE_CATE_POS, 0)
        // Example: with three categories and defaultPos 1, the fragments receive -1, 0, -1 in page
        // order.
        mList.forEachIndexed { index, typeCateEntity ->
            fragmentList.add(MakeGoodsListFragment.getInstance(typeCateEntity.id, if (defaultPos == index) {
                0
            } else {
                -1
            }))
        }

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // fragmentList is in the same order as the adapter's pages, so position indexes it
            // directly.
            override fun onPageSelected(position: Int) {
                val fragment = fragmentList[position]
                if (fragment.isActivityDetach()) {
                    fragment.reqData()
                }
            }

        })
        view_pager.adapter = fragmentAdapter
        // Keeps up to two pages on each side of the current page alive.
        view_pager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        // Twice the screen density gives a 2dp line height in pixels for the indicator.
        val density = DensityUtil.getDensity(this) * 2
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = mList.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.normalColor = resources.getColor(R.color.text_888888)
                scaleTransitionPagerTitleView.selectedColor = resources.getColor(R.color.color_E62129)
                scaleTransitionPagerTitleView.enterSize = 17f
                // 15.3 is 0.9 of 17, which matches minScale below, so an unselected title ends at
                // the scaled-down size.
                scaleTransitionPagerTitleView.leaveSize = 15.299999f
                scaleTransitionPagerTitleView.minScale = 0.9f
                scaleTransitionPagerTitleView.text = mList[index].name
                // Tapping a title moves the pager, and the bound indicator then animates to that
                // tab.
                scaleTransitionPagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = density
                indicator.setColors(resources.getColor(R.color.color_E62129))
                return indicator
            }
        }
        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
        // This is set after binding so the tab strip starts on the same page, and ViewPager clamps
        // an index outside the list.
        view_pager.currentItem = defaultPos
    }

    /**
     * Intent extra keys that callers use when starting this screen.
     */
    companion object {
        val MAKE_AREA_TYPE = "hc_cate_type" //type
        val MAKE_CATE_TITLE = "hc_cate_title" //title
        val MAKE_CATE_LIST = "hc_cate_list" //分类列表数据
        val MAKE_CATE_POS = "hc_cate_pos" //分类列表item下标
    }
}
