/*
 * Searches tour lines and shows the results as one TourismSearchFragment per LINE_TYPE, with a tab
 * bar over them. createInit fills the search field from the intent and builds all four pages.
 * Pressing the keyboard's search action or tv_search runs search(), which asks the pages to
 * reload. The pages read the keyword back through evKey() and the other filters from this
 * activity's intent.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.content.Context
import android.view.inputmethod.EditorInfo

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.ui.fragment.shop.TourismSearchFragment
import com.xuexiang.xui.adapter.FragmentAdapter

import kotlinx.android.synthetic.main.activity_tourism_search.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Tour line search results, one TourismSearchFragment per line type. The fragments read the
 * extras below from this activity's intent and the keyword from evKey().
 */
class TourismSearchActivity : BaseNewActivity() {

    /** key is the tab text, value the line type sent with the search ("" for all). */
    enum class LINE_TYPE(val key: String, val value: String) {
        /**
         * Declaration order sets the order of both the tabs and the pages.
         */
        ITEM_0("全部", ""),
        ITEM_1("跟团游", "1"),
        ITEM_2("自由行", "2"),
        ITEM_3("私家团", "3")
    }

    companion object {
        //搜索关键字
        val TOURISM_SEARCH_KEY = "tourism_search_key"
        //出发城市代码 / 名称
        val TOURISM_CITY_CODE = "tourism_city_code"
        val TOURISM_CITY_NAME = "tourism_city_name"
        //目的地类型, 目的地值
        val TOURISM_AIM_TYPE = "tourism_aim_type"
        val TOURISM_AIM_VALUE = "tourism_aim_value"
        //只让这个线路类型的页面自己加载
        val TOURISM_LINE_TYPE = "tourism_line_type"
        //出行天数, 出行日期
        val TOURISM_DAY_COUNT = "tourism_day_count"
        val TOURISM_DAY = "tourism_day"
        //搜索类型: 城市 / 景点关键字
        val TOURISM_AIM_CITY = "1"
        val TOURISM_AIM_VIEWPOINT = "2"
    }

    /**
     * Filled once by initTitle in LINE_TYPE order; search() walks this same list.
     */
    private val fragments = ArrayList<TourismSearchFragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_search
    }

    override fun createInit() {
        setIvBack()
        ed_search.setText(intent.getStringExtra(TOURISM_SEARCH_KEY))
        // The search action is handled and returns true; any other action returns false and keeps
        // its default handling.
        ed_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
        tv_search.setOnClickListener { search() }
        initTitle()
    }

    /** The keyword being searched: what the search field holds now. */
    fun evKey(): String {
        return ed_search.text.toString()
    }

    private fun search() {
        // eventData runs only on pages whose isActivityDetach is true; the other pages are
        // skipped.
        fragments.forEach { if (it.isActivityDetach) it.eventData() }
    }

    private fun initTitle() {
        val cates = LINE_TYPE.values()
        // Each page gets its type's value, so the "全部" page gets "".
        cates.forEach { fragments.add(TourismSearchFragment.getInstance(it.value)) }
        view_pager.adapter = FragmentAdapter<TourismSearchFragment>(supportFragmentManager, fragments)
        // The limit equals the tab count, so all four pages stay alive once built and any of them
        // can answer search().
        view_pager.offscreenPageLimit = cates.size
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the four tabs evenly across the bar.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return cates.size
            }

            // Titles are colour _3 and turn price_color when selected. Tapping a title selects its
            // page.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = resources.getColor(R.color._3)
                titleView.selectedColor = resources.getColor(R.color.price_color)
                titleView.text = cates[index].key
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.price_color))
                return indicator
            }
        }
        title_indicator.navigator = commonNavigator
        // Binding keeps the tab bar and the pager in step.
        ViewPagerHelper.bind(title_indicator, view_pager)
    }
}
