/*
 * Shows one farming category as a tabbed pager of goods lists. On creation it sets the back
 * button, the optional title from the intent and a search icon, then requests the category's
 * sub-categories. When that request succeeds, initTitle turns the returned list into one
 * goods-list fragment per tab, plus a matching scrolling title bar bound to the same ViewPager.
 * The category id must be passed under HC_CATE_ID before launch. The request's disposable is
 * handed to the base activity through addSubscription.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.ui.fragment.shop.HcNyGoodsListFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ToastUtils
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
 * 农业分类页
 */
class HcNyTabListActivity : BaseNewActivity() {

    /**
     * Created on the first request and reused by any later call.
     */
    private var hcModel: HcModel? = null //网络请求工具


    /**
     * Intent extra keys read in createInit and reqHcCateList, so launching code must put its
     * values under these same keys.
     */
    companion object {

        //携带的分类 id
        val HC_CATE_ID = "hc_cate_id"

        //携带的标题
        val HC_CATE_TITLE = "hc_cate_title"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hc_ny_list;
    }

    override fun createInit() {
        setIvBack()
        // The title is set only when the extra is present, otherwise the base activity's title
        // stays.
        intent.getStringExtra(HC_CATE_TITLE)?.apply {
            this@HcNyTabListActivity.setTvTitle(this)
        }

        // The icon opens PlatformSearchActivity with the farming search type and the farming brand
        // type.
        setRightIcon(R.mipmap.search_icon, object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@HcNyTabListActivity, PlatformSearchActivity::class.java)
                intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_NY)
                intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, HcSearchActivity.TYPE_BRAND_NY)
                startActivity(intent)
            }
        })

        // The tabs are built only after this request returns, so the pager stays empty until then.
        reqHcCateList()
    }

    /**
     * 获取分类列表
     */
    private fun reqHcCateList() {
        if(hcModel == null){
            hcModel = HcModel()
        }

        // The loading state is closed in both the success callback and the error callback.
        showLoading()
        val disposable = hcModel?.reqHcFarmingCateList(intent.getStringExtra(HC_CATE_ID))
            ?.subscribe(Consumer<Base<HcNyBean>> {
                dismissLoading()
                // A response with null data closes the loading state and builds no tabs.
                it!!.data?.apply {
                    this@HcNyTabListActivity.initTitle(this)
                }
            }, Consumer<Throwable> {
                dismissLoading()
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            })
        addSubscription(disposable)
    }

    /**
     * 装载 标题
     */
    private fun initTitle(entity: HcNyBean) {
        // The list is copied into a non-null list so that a null cate gives zero tabs rather than
        // a failure.
        val cateList =  ArrayList<HcNyBean.CateEntity>()
        entity.cate?.apply {
            cateList.addAll(this)
        }

        val fragmentList = ArrayList<HcNyGoodsListFragment>(cateList.size)
        for(i in 0 until cateList.size){
            // Fragment i gets sub-category i's id and its own index, so it lines up with title i
            // in the navigator.
            fragmentList.add(HcNyGoodsListFragment.getInstance(cateList[i].id, i))
        }

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting any page except 0 calls reqData on that fragment each time. For example,
            // swiping from tab 0 to tab 2 calls fragmentList[2].reqData(), and returning to tab 2
            // later calls it again.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    return
                }
                fragmentList[position].reqData()
            }
        })
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        // Up to two pages on each side of the current one are kept alive.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2

        val navigator = CommonNavigator(this)
        // Twice the value from DensityUtil.getDensity, used as the indicator line height.
        val linePadding = DensityUtil.getDensity(this) * 2// 指示线高度
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return cateList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.normalColor = resources.getColor(R.color.text_888888)
                titleView.selectedColor = resources.getColor(R.color.color_E62129)
                titleView.enterSize = 17f
                titleView.leaveSize = 15.3f
                titleView.minScale = 0.9f
                titleView.text = cateList[index].name
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Tapping a title moves the pager, which then fires onPageSelected above.
                        findViewById<ViewPager>(R.id.view_pager).currentItem = index
                    }
                })
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = linePadding
                indicator.setColors(resources.getColor(R.color.color_E62129))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.title_indicator).setNavigator(navigator)
        // The binding forwards pager scroll and selection events to the indicator, so the line and
        // title colors follow swipes.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.title_indicator),
            findViewById<ViewPager>(R.id.view_pager)
        )
    }

}
