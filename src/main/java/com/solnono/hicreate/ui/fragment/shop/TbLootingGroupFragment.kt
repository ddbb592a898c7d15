/*
 * Shows a tabbed pager with one page per goods category. resetGoodsList stores a title and copies
 * the category entities. createInit then builds one TbLootingFragment per category and puts them
 * into a ViewPager through a FragmentAdapter. It also binds a MagicIndicator title bar to the same
 * pager. Selecting a page tells that page's fragment to request its data, so the category list
 * must be filled before createInit builds the pages and titles from it.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.LootingRootBean
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.view.BrandPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_tb_group_looting.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TbLootingGroupFragment : BaseTitleFragment() {

    /**
     * Category entities that set both the page count and the tab titles; entry i matches page i
     * and tab i.
     */
    private val titleList: MutableList<LootingRootBean.CateEntity> = mutableListOf()
    private var mPos = -1

    companion object {
        fun getInstance(
            title: String?,
            goodList: MutableList<LootingRootBean.CateEntity>?,
            pos: Int
        ): TbLootingGroupFragment {
            val fragment = TbLootingGroupFragment()
            // The list is copied in at creation, before any view exists, so initTitle can later
            // build pages from it.
            fragment.resetGoodsList(title, pos, goodList)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tb_group_looting
    }

    override fun createInit() {
        initTitle()
    }

    private fun initTitle() {
        val fragmentArray = mutableListOf<Fragment>()
        // With an empty list the range 0..-1 is empty, so no pages are created and the indicator
        // shows no tabs.
        for (index in 0..(titleList.size - 1)) {
            val bean = titleList.get(index)
            fragmentArray.add(TbLootingFragment.getInstance(index, getTitleId(),bean.cid))
        }
        var mAdapter = FragmentAdapter<Fragment>(childFragmentManager, fragmentArray)
        view_pager.setAdapter(mAdapter)
        view_pager.setOffscreenPageLimit(1)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Load the goods of the page once it becomes selected
            override fun onPageSelected(position: Int) {
                // The cast holds because every entry added above is a TbLootingFragment, in the
                // same order as the pager positions.
                val fragment = fragmentArray.get(position) as TbLootingFragment
                fragment.reqData()

            }

        })
        val mTitleNavigator = CommonNavigator(activity)

        mTitleNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(
                context: Context?,
                index: Int
            ): IPagerTitleView {
                val clipPagerTitleView = BrandPagerTitleView(context)
                clipPagerTitleView?.setDrawableId(R.drawable.bg_yellow_15)
                clipPagerTitleView?.setNormalColor(resources.getColor(R.color.text_dark_gray))
                clipPagerTitleView?.setSelectedColor(Color.WHITE)
                clipPagerTitleView?.setText(titleList.get(index)?.name)
                clipPagerTitleView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Moving the pager fires onPageSelected when the page actually changes,
                        // which starts that page's data request.
                        view_pager.setCurrentItem(index)
                    }
                })
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                // A transparent color makes the line indicator invisible while it still tracks the
                // pager.
                indicator.setColors(Color.TRANSPARENT)
                return indicator
            }
        })
        title_indicator.setNavigator(mTitleNavigator)
        // Binding keeps the indicator's scrolling and selection in step with the pager.
        ViewPagerHelper.bind(title_indicator, view_pager)
    }

    /**
     * view_pager comes from the inflated layout, so this needs the fragment's view to exist.
     */
    fun setCurrent(pos: Int) {
        view_pager.setCurrentItem(pos)
    }

    /**
     * Replaces the data rather than appending: old entries are cleared first, and a null or empty
     * goodList leaves the list empty. Pages already built by initTitle are not rebuilt here.
     */
    fun resetGoodsList(title: String?, pos: Int, goodList: MutableList<LootingRootBean.CateEntity>?) {
        setTitleId(title)
        mPos = pos
        titleList.clear()
        if (goodList != null && goodList.size > 0) {
            titleList.addAll(goodList)
        }
    }
}
