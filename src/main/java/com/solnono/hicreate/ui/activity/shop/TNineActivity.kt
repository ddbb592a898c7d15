/*
 * Builds a tabbed screen of product categories. createInit styles the status bar, wires the back
 * button and loads the category list through TShopModel using the saved token. On success,
 * initTitle creates one TbNineFragment per category in a ViewPager. It binds the ViewPager to a
 * MagicIndicator title bar, where tapping a title switches pages. Each page selection asks that
 * page's fragment to load its data.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.graphics.Color

import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TbNineCateBean
import com.solnono.hicreate.ui.fragment.shop.TbNineFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_tb_nine.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import com.solnono.hicreate.view.BrandPagerTitleView

/**
 * Description ：淘宝9块9
 */
class TNineActivity : BaseNewActivity() {

    override fun getLayoutId() = R.layout.activity_tb_nine

    override fun createInit() {
        // If immersionBar is null, the whole styling chain, including init, is skipped.
        immersionBar?.apply {
            barColor(R.color.color_E62129)
            statusBarDarkFont(false)
        }?.init()

        setIvBack()
        reqNineCateList()
    }

    /**
     * 九块九分类
     */
    private fun reqNineCateList() {
        val mShopMode = TShopModel()
        val token: String = SPUtils.getInstance().getString("token")
        showLoading()
        addSubscription(mShopMode.reqNineList(token).subscribe(
                Consumer<Base<TbNineCateBean>?> {
                    dismissLoading()
                    // A response with null data builds no tabs. Request errors are turned into a
                    // message by ExceptionHandle and shown as a toast.
                    it!!.data?.let { it1 ->
                        initTitle(it1)

                    }

                }, Consumer<Throwable> {
            dismissLoading()
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))

        }))
    }

    /**
     * 初始化标题
     */
    private fun initTitle(entity: TbNineCateBean) {
        // If cate is null, this list stays empty and the pager and navigator get zero pages.
        val data = ArrayList<TbNineCateBean.TbNineCateEntity>()
        entity.cate?.let {
            data.addAll(it)
        }
        val fragments = ArrayList<TbNineFragment>(data.size)
        for (i in data.indices) {
            // Each fragment receives its category's type and its position, so fragment i matches
            // title i.
            fragments.add(TbNineFragment.getInstance(data[i].type, i))
        }

        val mAdapter = FragmentAdapter(supportFragmentManager, fragments)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // Data loads when a page becomes selected. The first page is already current when the
            // adapter is set, and that does not fire this callback.
            override fun onPageSelected(position: Int) {
                fragments[position].reqData()
            }
        })
        view_pager.adapter = mAdapter
        // Keeps two pages on each side of the current one alive instead of recreating them on
        // swipe.
        view_pager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = BrandPagerTitleView(context);
                titleView.normalColor = Color.WHITE
                // The selected title turns red and the others stay white.
                titleView.selectedColor = resources.getColor(R.color.color_E62129)
                titleView.setText(data[index].name)
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context);
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                //指示器颜色
                indicator.setColors(Color.TRANSPARENT)

                return indicator
            }


        }

        title_indicator.navigator = commonNavigator;
        // Keeps the title bar's scroll and selection in step with the pager's swipes.
        ViewPagerHelper.bind(title_indicator, view_pager);
    }


}
