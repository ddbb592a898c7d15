/*
 * Builds a tabbed shop home screen. createInit styles the status bar, wires the search box and
 * label, names the fixed first tab, and then requests the category list with the stored token. On
 * a reply with data, initTitle puts the fixed tab in front of the returned categories and creates
 * one fragment per tab: a PddHomeFragment first, then one PddShopFragment per category id. A
 * ViewPager holds the fragments and a MagicIndicator shows their titles, and ViewPagerHelper keeps
 * the two in step. Selecting a category page asks that page's fragment to load its data.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.PddNetModel
import com.solnono.hicreate.mvp.model.bean.TBCateBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.fragment.shop.PddHomeFragment
import com.solnono.hicreate.ui.fragment.shop.PddShopFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 页面功能:拼多多首页
 */
class PDDShopHomeActivity : BaseNewActivity() {

    override fun createInit() {
        //沉浸式状态栏处理
        immersionBar?.barColor(R.color.pdd_bg)?.statusBarDarkFont(false)
            ?.init()
        setIvBack()
        setOnclickListener()
        // homeEntity is a property initialised when the object is constructed, so it already
        // exists here; its name must be set before initTitle uses it as the first tab title.
        homeEntity.name = HOME_NAME
        reqTitleList()
    }

    private fun setOnclickListener() {
        findViewById<TextView>(R.id.tv_label).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_search).setOnClickListener(this)
    }

    /**
     * The activity is the listener registered in setOnclickListener, and ids other than these two
     * do nothing. The search screen receives the shop channel constant under "type".
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_search ->{
                val intent = Intent(this,PlatformSearchActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                startActivity(intent)
            }
            R.id.tv_label ->{
                val intent = Intent(this,XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, HttpConstant.API_PDD_LABEL)
                startActivity(intent)
            }
        }
    }
    //获取拼多多分类表头
    fun reqTitleList() {
        val netModel = PddNetModel()
        val token = SPUtils.getInstance().getString("token")
        // dismissLoading is called in both callbacks, so the spinner closes on success and on
        // error alike; the subscription is handed to the base class through addSubscription.
        showLoading()
        addSubscription(
            netModel.reqPDDCateList(
                token
            ).subscribe(Consumer {
                dismissLoading()
                val cateEntity = it!!.data
                // When data is null, no tabs or pages are built and the screen stays empty below
                // the toolbar.
                cateEntity?.let { initTitle(it) }
            },Consumer {
                dismissLoading()
                // Errors are turned into a message by ExceptionHandle and shown as a toast; there
                // is no retry.
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            })
        )
    }
    //初始化表头
    private fun initTitle(cateEntity: TBCateBean) {
        val cateList = ArrayList<TBCateBean.TBCateEntity>()
        // homeEntity always sits at index 0, so every position in cateList matches a tab index.
        cateList.add(homeEntity)
        cateEntity.cate?.let { cateList.addAll(it) }
        //创建Fragment
        val list = ArrayList<BaseNewFragment>(cateList.size)
        list.add(PddHomeFragment())
        // Starting at 1 skips homeEntity and keeps the two lists aligned. With 3 returned
        // categories, cateList has 4 entries and list gets PddHomeFragment plus 3
        // PddShopFragments, the one at index i built from cateList[i].cid.
        for (tbCate in 1 until cateList.size) {
            list.add(PddShopFragment.getInstance(cateList[tbCate].cid))
        }
        val adapter = FragmentAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Only category pages load on selection, and they load again each time they are
            // selected; the first page is not asked to load.
            override fun onPageSelected(position: Int) {
                val baseNewFragment = list[position]
                if (baseNewFragment is PddShopFragment){
                     baseNewFragment.reqData()
                }
            }
        })
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        //预加载个数
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // cateList.size equals list.size, so each tab index is also the index of its page.
            override fun getCount(): Int {
                return cateList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(Color.BLACK)
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.color_FA4600))
                simplePagerTitleView.setEnterSize(18f)
                // The selected title is 18 and unselected titles are 15.75 (18 × 0.875); 0.875 is
                // also set as the matching minimum scale.
                simplePagerTitleView.setLeaveSize(18f * 0.875f)
                simplePagerTitleView.setMinScale(0.875f)
                simplePagerTitleView.text = cateList[index].name
                // Tapping a title only changes the pager page; the indicator follows through the
                // binding made below.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(resources.getColor(R.color.pdd_bg))
                return linePagerIndicator
            }
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.title_indicator)
        magicIndicator.navigator = commonNavigator
        // bind forwards the pager's scroll and selection events to the indicator, which already
        // has its navigator set just above.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.title_indicator), findViewById<ViewPager>(R.id.view_pager))

    }

    override fun getLayoutId() = R.layout.activity_pdd_home

    companion object{
        val HOME_NAME = "热门"
    }
    private val homeEntity = TBCateBean.TBCateEntity()
}
