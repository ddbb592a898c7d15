/*
 * Shows the ranking lists as swipeable pages with a tab bar. createInit requests the categories
 * with the saved token. The reply goes to initTitle, which builds one TbLootingGroupFragment per
 * entry in cate and places them in the ViewPager. It then builds a MagicIndicator tab bar over the
 * same groups list and binds it to the pager, so tabs and pages share one order. When the reply
 * has no data, no pages are built.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import androidx.fragment.app.Fragment
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.LootingRootBean
import com.solnono.hicreate.ui.fragment.shop.TbLootingGroupFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.adapter.FragmentAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_tb_looting.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Taobao ranking lists: one page per list kind (sale_type), each a TbLootingGroupFragment with
 * the goods categories as its own tabs.
 */
class TLootingActivity : BaseNewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_tb_looting
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("疯抢榜")
        reqCateList()
    }

    private fun reqCateList() {
        val token = SPUtils.getInstance().getString("token")
        showLoading()
        // The loading dialog is closed on both paths. A failure toasts the text made by
        // ExceptionHandle.
        addSubscription(TShopModel().reqBangDanCateList(token).subscribe(Consumer {
            dismissLoading()
            it.data?.let { initTitle(it) }
        }, Consumer {
            dismissLoading()
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
        }))
    }

    private fun initTitle(entity: LootingRootBean) {
        val groups = ArrayList<LootingRootBean.CateGroupEntity>()
        // A null cate leaves groups empty, so the pager and the tab bar get zero pages.
        entity.cate?.let { groups.addAll(it) }
        val fragments = ArrayList<Fragment>(groups.size)
        for (i in groups.indices) {
            // Each fragment gets its list kind, its own copy of goods_cate made by toMutableList,
            // and its page index.
            fragments.add(TbLootingGroupFragment.getInstance(groups[i].sale_type, entity.goods_cate?.toMutableList(), i))
        }
        view_pager.adapter = FragmentAdapter<Fragment>(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the bar's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return groups.size
            }

            // Titles are gray and turn price_color when selected, fading between the two as the
            // pager scrolls. Tapping a title selects its page.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = resources.getColor(R.color.text_dark_gray)
                titleView.selectedColor = resources.getColor(R.color.price_color)
                titleView.text = groups[index].name
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The underline is as wide as the tab's text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                indicator.setColors(resources.getColor(R.color.price_color))
                return indicator
            }
        }
        title_indicator.navigator = commonNavigator
        // Binding keeps the tab bar's selection and scrolling in step with the pager.
        ViewPagerHelper.bind(title_indicator, view_pager)
    }
}
