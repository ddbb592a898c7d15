/*
 * Hosts the channel-order screen as a ViewPager with four ChanelOrderFragment pages, one per
 * NVA_CATE entry. A MagicIndicator tab bar is bound to the pager. Each page gets its entry's value
 * as its title label and its index as its position. When a page is selected, that page is asked to
 * load through reqData, which fetches only if its list is still empty.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_order_chanel_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import java.util.ArrayList

class ChanelOrderMainFragment : BaseNewFragment() {
    /**
     * key is the tab text shown in the bar, and value is the filter string passed to the matching
     * page through getInstance.
     */
    enum class NVA_CATE(val key: String, val value: String){
        ITEM_0("全部","-1"),
        ITEM_1("待返佣","0"),
        ITEM_2("已到账","1"),
        ITEM_3("已失效","2");
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_order_chanel_main
    }

    companion object {
        /**
         * Intent extra key that each ChanelOrderFragment reads from the host activity's intent
         * when it builds a request.
         */
        val ORDER_TYPE = "order_type"
    }

    override fun createInit() {
        initTitle()
    }

    private fun initTitle() {
        val cates = arrayOf(NVA_CATE.ITEM_0,NVA_CATE.ITEM_1,NVA_CATE.ITEM_2,NVA_CATE.ITEM_3)
        val fragmentList = ArrayList<ChanelOrderFragment>(cates.size)
        // The index becomes the page's position, so only the page at index 0 loads on its own in
        // createInit.
        cates.forEachIndexed { index, it ->
            fragmentList.add(ChanelOrderFragment.getInstance(it.value, index))
        }
        val pagerAdapter = FragmentAdapter<ChanelOrderFragment>(childFragmentManager, fragmentList)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Requests data for the selected page only when its isActivityDetach() returns true,
            // and reqData then fetches only if that page has no rows.
            override fun onPageSelected(position: Int) {
                fragmentList[position].run {
                    if (isActivityDetach()) {
                        reqData()
                    }
                }

            }

        })
        view_pager.adapter = pagerAdapter
        // ViewPager keeps up to two pages on each side of the current one. With four pages, at
        // most one page is outside that range at a time.
        view_pager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(activity)
        // With adjust mode on and every title weight at 1, the four tabs share the bar's width
        // equally.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return cates.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color._3)
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.enterSize = 15f
                // leaveSize equals enterSize times minScale: 15 × 0.975 = 14.625. An unselected
                // title therefore shrinks by the same ratio it scales to.
                simplePagerTitleView.leaveSize = 14.625f
                simplePagerTitleView.minScale = 0.975f
                simplePagerTitleView.text = cates[index].key
                simplePagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val mLineIndicator = LinePagerIndicator(context)
                mLineIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                mLineIndicator.setColors(resources.getColor(R.color.price_color))
                return mLineIndicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1f
            }

        }
        title_indicator.navigator = commonNavigator
        // Binding keeps the indicator's selection and scroll offset in step with the pager's
        // swipes.
        ViewPagerHelper.bind(title_indicator, view_pager)

    }
}
