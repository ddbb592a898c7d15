/*
 * Shows one of three curated product lists, chosen by a string extra, as swipeable category pages
 * under a tab strip. createInit sizes the status-bar spacer and the banner, and sets the title,
 * banner image and search button for the chosen type. It then calls reqTitle, which fetches the
 * category list through HcModel. On success, initTitle builds one HcRecommendFragment per
 * category, puts them in the ViewPager and binds a MagicIndicator tab strip to it, and selecting a
 * page makes that page's fragment request its data.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.ui.fragment.shop.HcRecommendFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_hc_recommentd.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

// 工厂热销 / 新品上架 / 特价专场 分类列表
class HcRecommendListActivity:BaseActivity(){

    /**
     * createInit compares the extra with these values using ==, which compares string content. If
     * the extra is missing or matches none of them, the title and banner are left unset, but the
     * category request still runs.
     */
    companion object{
        val HC_CATE_TYPE="hc_cate_type"
        val HC_DIRECT="1"
        val HC_NEW_SHOP="2"
        val HC_SPIKEAL="3"
    }

    /**
     * Created on the first request in reqTitle and reused after that.
     */
    private var hcModel: HcModel?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_hc_recommentd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        createInit()
    }

    private fun createInit(){
        setIvBack()
        // Before API 23, view_top keeps the height given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val topHeight=StatusBarUtil.getStatusBarHeight(MyApplication.context)
            val topparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,topHeight)
            view_top.layoutParams = topparams
        }
        val cateType= intent.getStringExtra(HC_CATE_TYPE)
        // Keeps the banner at a 375:190 width-to-height ratio. For example, a window 1080 px wide
        // gives 1080*190/375 = 547.2, truncated to 547 px.
        val bgHeight=(DensityUtil.getWindowWidth(application)*190*1.0/375).toInt()

        val paramsBg=RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,bgHeight)
        bg_layout.layoutParams=paramsBg

        // The search icon is shown and listens for clicks only for types 1 and 3. For type 2 it is
        // hidden.
        if (cateType== HC_DIRECT){
            setTvTitle("工厂热销")
            bg_layout.setImageResource(R.mipmap.gcrx_png)
            iv_right.visibility=View.VISIBLE
            iv_right.setOnClickListener(this)
        }else if (cateType== HC_NEW_SHOP){
            setTvTitle("新品上架")
            bg_layout.setImageResource(R.mipmap.xpsj_png)
            iv_right.visibility=View.GONE

        }else if (cateType== HC_SPIKEAL){
            setTvTitle("特价专场")
            bg_layout.setImageResource(R.mipmap.bmhw_png)
            iv_right.visibility=View.VISIBLE
            iv_right.setOnClickListener(this)

        }
        reqTitle()
    }
    /**
     * Only the search icon is handled here. It opens the platform search screen.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_right->{//搜索
              startActivity(Intent(this,PlatformSearchActivity::class.java))
            }
        }
    }
    /**
     * 热销推荐分类
     */
    private fun reqTitle(){
        // The loading indicator is dismissed in both the success callback and the error callback.
        showLoading()
        if (hcModel==null){
            hcModel= HcModel()
        }
        // If the response carries no data, initTitle is never called and the pager stays empty.
        // Errors are turned into a toast message by ExceptionHandle.
        addSubscription(hcModel?.reqHcCateList("")?.subscribe(Consumer {
            dismissLoading()
            it!!.data?.let {
                initTitle(it)
            }
        }, Consumer {
            dismissLoading()
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
        }))
    }

    /**
     * 初始化分类数据
     */
    private fun initTitle(dataBean:HcCateBean?){
        val mDataList = mutableListOf<HcCateBean.CateEntity>()
        // The list type is read again so that every page fragment gets the same type as the
        // screen.
        val cateType= intent.getStringExtra(HC_CATE_TYPE)
        dataBean?.cate?.let {
            mDataList.addAll(it)
        }

        // Fragments are added in category order, so a pager position, a tab index and an index
        // into mDataList all refer to the same category.
        val mFragments=ArrayList<HcRecommendFragment>(mDataList.size)
        mDataList.forEachIndexed { index, cateEntity ->
            mFragments.add(HcRecommendFragment.getInstance(cateEntity.id,index,cateType))
        }
        val mAdapter = FragmentAdapter<HcRecommendFragment>(supportFragmentManager, mFragments)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The request fires on every selection, so returning to a page it has already visited
            // asks its fragment to load again.
            override fun onPageSelected(position: Int) {
                mFragments[position].reqData()
            }
        })
        view_pager.adapter = mAdapter
        // Keeps up to two pages on each side of the current one alive.
        view_pager.offscreenPageLimit = 2

        val mTypeCommonNavigator = CommonNavigator(this)
        // Converts 2 dp to pixels for the indicator line height.
        val mTypeLineWidth: Float = DensityUtil.getDensity(this) * 2
        mTypeCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            // Both colors are white, so the selected tab stands out only by its scale and the
            // underline. The minimum scale of 0.9 matches 15.3/17, the ratio of the unselected
            // size to the selected size.
            override fun getTitleView(context: Context?, i: Int): IPagerTitleView {
                val font = ScaleTransitionPagerTitleView(context)
                font.setNormalColor(Color.WHITE)
                font.setSelectedColor(Color.WHITE)
                font.setEnterSize(17f)
                font.setLeaveSize(15.299999f)
                font.setMinScale(0.9f)
                font.setText(mDataList[i].name)
                // Tapping a tab moves the pager to that tab's position.
                font.setOnClickListener { view_pager.setCurrentItem(i) }
                return font
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                indicator.setLineHeight(mTypeLineWidth)
                indicator.setColors(Color.WHITE)
                return indicator
            }
        }

        // The binding forwards the pager's scroll and selection events to the indicator, so
        // swiping moves the underline and the title scaling.
        title_indicator.navigator = mTypeCommonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)


    }
}
