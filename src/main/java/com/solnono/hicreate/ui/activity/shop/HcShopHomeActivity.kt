/*
 * Opens a tabbed shop home in which each category from the intent gets its own HcShopFragment page
 * in a ViewPager, with a title strip on top. createInit sets the back and search actions, and then
 * initTitle builds the pages, the page-change hook and the title navigator in one pass. Data
 * loading follows page selection: whenever a page becomes current, its fragment's reqData is
 * called. The title strip and the pager are bound together, so tapping a title changes the page
 * and swiping moves the indicator.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.ui.fragment.shop.HcShopFragment
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HcShopHomeActivity : BaseNewActivity() {

    /**
     * Extra keys: HC_LIST carries a parcelable list of HcHomeBean.CateEntity categories, and
     * HC_POS carries the index of the page to open first.
     */
    companion object {
        val HC_LIST = "list"
        val HC_POS = "pos"
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_hc_home
    }

    override fun createInit() {
        setIvBack()
        // The search bar opens PlatformSearchActivity without passing any extras.
        findViewById<LinearLayout>(R.id.layout_search).setOnClickListener{
            val intent = Intent(this, PlatformSearchActivity::class.java)
            startActivity(intent)
        }

        initTitle()
    }

    private fun initTitle() {
        // The HC_LIST extra must be present, because without it the value cannot be held in this
        // non-null variable and the screen fails here. HC_POS defaults to 0.
        val list: ArrayList<HcHomeBean.CateEntity> = intent.getParcelableArrayListExtra(HC_LIST)
        val pos = intent.getIntExtra(HC_POS,0)
        val fragmentList: ArrayList<BaseNewFragment> = ArrayList(list.size)
        // One fragment is built per category in list order, so each fragment index equals its
        // title index. The fragment at pos gets 0 as its second argument and every other fragment
        // gets -1; for example, with three categories and pos 1 the arguments are -1, 0, -1.
        list.forEachIndexed { index, cateEntity -> fragmentList.add(HcShopFragment.getInstance(cateEntity.id,if (index == pos) 0 else -1)) }
        val fragmentAdapter: FragmentAdapter<BaseNewFragment> = FragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Fires when a page becomes current, whether by swipe, title tap or setCurrentItem,
            // and calls reqData on that fragment; it is called again each time a page is
            // revisited.
            override fun onPageSelected(position: Int) {
                val fragment = fragmentList[position]
                if(fragment is HcShopFragment){
                    fragment.reqData()
                }
            }

        })
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby fragments are not
        // destroyed while swiping between neighbouring tabs.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                // The normal and selected colours are the same black, so the selected tab stands
                // out only by size: 18 when entering and 15.75 when leaving, which is 18 times the
                // 0.875 minScale.
                scaleTransitionPagerTitleView.normalColor = 0xff000000.toInt()
                scaleTransitionPagerTitleView.selectedColor = 0xff000000.toInt()
                scaleTransitionPagerTitleView.setEnterSize(18f)
                scaleTransitionPagerTitleView.setLeaveSize(15.75f)
                scaleTransitionPagerTitleView.minScale = 0.875f

                scaleTransitionPagerTitleView.text = list[index].name
                // Tapping a title moves the pager to the same index, which fires onPageSelected
                // for that page when it differs from the current one.
                scaleTransitionPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.run {
                    // MODE_WRAP_CONTENT makes the indicator line as wide as the title text rather
                    // than the whole tab.
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    setColors(0x000000)
                }
                return linePagerIndicator
            }
        }
        findViewById<MagicIndicator>(R.id.title_indicator).navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, so the title
        // strip follows swipes.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.title_indicator),findViewById<ViewPager>(R.id.view_pager))
        // Runs after the adapter and listener are set. When pos differs from the starting page 0,
        // ViewPager dispatches onPageSelected and that page's reqData runs. With pos 0 the page
        // does not change and the listener does not fire.
        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(pos)
    }
}
