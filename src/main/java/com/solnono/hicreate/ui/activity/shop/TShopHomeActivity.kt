/*
 * Builds a tabbed shop home screen: it fetches the category list, puts a local home tab in front
 * of it, and shows one fragment per tab in a ViewPager driven by a MagicIndicator title bar. Index
 * 0 is always a TbHomeFragment and each later index is a TbShopFragment for the category at the
 * same index, so tab titles, fragments and pages stay aligned. A shop fragment is asked for its
 * data when its page is selected. The search box and the label text open other screens.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TBCateBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.fragment.shop.TbHomeFragment
import com.solnono.hicreate.ui.fragment.shop.TbShopFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_tb_tm_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TShopHomeActivity : BaseNewActivity() {

    /**
     * Local entry that becomes the first tab; its name is set in createInit before the category
     * request, because initTitle reads it when building the title list.
     */
    private val homeEntity = TBCateBean.TBCateEntity()

    override fun getLayoutId() = R.layout.activity_tb_tm_home

    override fun createInit() {
        // Sets the bar colour from the tt_bg resource with light (non-dark) status bar text.
        immersionBar?.barColor(R.color.tt_bg)?.statusBarDarkFont(false)?.init()
        setIvBack()
        setOnclickListener()
        homeEntity.name = HOME_NAME
        reqTitleList()
    }

    private fun setOnclickListener() {
        tv_label.setOnClickListener(this)
        layout_search.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_search -> {
                val intent = Intent(this, PlatformSearchActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                startActivity(intent)
            }
            R.id.tv_label -> {
                val intent = Intent(this, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, HttpConstant.API_TB_LABEL)
                startActivity(intent)
            }
        }
    }

    /**
     * Runs initTitle only when the response's result equals the success code and data is non-null;
     * a non-success result toasts the server message, and a transport error toasts the handled
     * exception.
     */
    fun reqTitleList() {
        val shopModel = TShopModel()
        val token: String = SPUtils.getInstance().getString("token")
        showLoading()
        addSubscription(shopModel.reqTbCateList(token)
            .subscribe(Consumer<Base<TBCateBean>> {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                    it?.data?.let {
                        initTitle(it)
                    }
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }, Consumer<Throwable> {
                dismissLoading()
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            })
        )
    }

    private fun initTitle(tbCateBean: TBCateBean) {
        val tabList = mutableListOf<TBCateBean.TBCateEntity>()
        tabList.add(homeEntity)
        tbCateBean.cate?.let {
            tabList.addAll(it)
        }

        val fragments = ArrayList<BaseNewFragment>(tabList.size)
        fragments.add(TbHomeFragment())
        // Starts at 1 because index 0 is the home tab, already covered by TbHomeFragment. With
        // three categories, tabList has 4 entries and the loop adds 3 shop fragments, giving 4
        // fragments in tab order; with no categories the range 1..0 is empty and only the home
        // page exists.
        for (i in 1..tabList.size - 1) {
            fragments.add(TbShopFragment.getInstance(tabList[i].name))
        }
        val fpAdapter = FragmentAdapter<BaseNewFragment>(supportFragmentManager, fragments)

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Selecting a shop page triggers its reqData; the home page at index 0 is not a
            // TbShopFragment and is skipped.
            override fun onPageSelected(position: Int) {
                if (fragments[position] is TbShopFragment) {
                    (fragments[position] as TbShopFragment).reqData()
                }
            }
        })

        view_pager.adapter = fpAdapter
        // Keeps up to two pages on each side of the current one alive, so neighbouring fragments
        // are not recreated on every swipe.
        view_pager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)

                simplePagerTitleView.normalColor = Color.BLACK

                //选中时文字颜色
                simplePagerTitleView.selectedColor = this@TShopHomeActivity.resources.getColor(R.color.color_FA4600)
                // 选中的文字大小
                simplePagerTitleView.setEnterSize(18f)
                // 未选中的文字大小
                simplePagerTitleView.setLeaveSize(15.75f)
                // Evaluates to 0.875.
                simplePagerTitleView.minScale = 14 * 1.0f / 16

                simplePagerTitleView.text = tabList.get(index).name

                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below carries
                        // pager scrolling back to the indicator.
                        view_pager.setCurrentItem(index)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // A transparent colour hides the line, so the selected tab shows only through its
                // colour and text size.
                indicator.setColors(Color.TRANSPARENT)
                return indicator
            }
        }

        title_indicator.navigator = commonNavigator

        ViewPagerHelper.bind(title_indicator, view_pager)
    }

    companion object {

        /**
         * Label for the fixed first tab; it can be read from outside but only set here.
         */
        var HOME_NAME = "首页"
            private set
    }
}
