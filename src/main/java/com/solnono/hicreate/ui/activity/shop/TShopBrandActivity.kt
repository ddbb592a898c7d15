/*
 * Shows brand categories as swipeable tabs: it fetches the category list with the stored token,
 * then builds one TbBrandFragment page and one tab title per category. The pager and the navigator
 * both read listData, so page i and title i describe the same category. Selecting a page asks its
 * fragment to load data through reqData.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TbBrandCateBean
import com.solnono.hicreate.ui.fragment.shop.TbBrandFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.adapter.FragmentAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_tb_brand.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.solnono.hicreate.view.BrandPagerTitleView

class TShopBrandActivity : BaseNewActivity() {

    /**
     * Sets the status bar to the brand colour with light icons, then starts the category request;
     * no tabs exist until it returns.
     */
    override fun createInit() {
        getImmersionBar()?.barColor(R.color.tb_brand_bg)?.statusBarDarkFont(false)?.init()
        setIvBack()
        reqBrandCateList()
    }

    /**
     * Both callbacks dismiss the loading dialog. A success with null data builds no tabs, and a
     * failure shows the message ExceptionHandle derives from the error.
     */
    private fun reqBrandCateList() {
        val model = TShopModel()
        val token = SPUtils.getInstance().getString("token")
        showLoading()
        addSubscription(model.reqTbBrandCateList(token).subscribe(Consumer {
            dismissLoading()
            it.data?.let {
                initTitle(it)
            }
        }, Consumer {
            dismissLoading()
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
        }))
    }

    /**
     * A null cate list counts as empty, giving zero pages and zero titles. Each fragment gets its
     * category cid and its position, so index 2 is built with the third category's cid.
     */
    private fun initTitle(entity : TbBrandCateBean) {
        val listData = ArrayList<TbBrandCateBean.TbBrandCateEntity>()
        entity.cate?.let {
            listData.addAll(it)
        }
        val fragments = ArrayList<Fragment>(listData.size)
        for (i in listData.indices) {
            fragments.add(TbBrandFragment.getInstance(listData[i].cid, i))
        }

        val adapter =
            FragmentAdapter<Fragment>(supportFragmentManager, fragments)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The cast holds because every entry in fragments was created as a TbBrandFragment
                // above.
                val fragment = fragments[position] as TbBrandFragment
                fragment.reqData()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        view_pager.adapter = adapter
        // Keeps two pages on each side of the current one alive, so returning within that range
        // reuses the fragment.
        view_pager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return listData.size
            }

            // Unselected titles are white and the selected one uses the brand colour. Tapping a
            // title moves the pager, and moving to a different page triggers onPageSelected.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val commonPagerTitleView = BrandPagerTitleView(context)

                commonPagerTitleView.setNormalColor(Color.WHITE)
                commonPagerTitleView.setSelectedColor(resources.getColor(R.color.tb_brand_bg))
                commonPagerTitleView.text = listData[index].name
                commonPagerTitleView.setOnClickListener { view_pager.currentItem = index }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val navigatorIndicator = LinePagerIndicator(context)

                navigatorIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                // The line is transparent, so the selection shows only through title colours.
                navigatorIndicator.setColors(Color.TRANSPARENT)
                return navigatorIndicator
            }
        }
        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tb_brand
    }

}
