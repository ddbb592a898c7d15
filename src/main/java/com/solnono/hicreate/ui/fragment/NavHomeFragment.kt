/*
 * Builds a home screen whose tab strip and pager come from a category list fetched over the
 * network, and shows a message-count badge. createInit sizes the status-bar spacer, wires click
 * handlers, requests the categories and the message count, and then registers for EventBus events;
 * onDestroy unregisters. On a successful category reply, initTitle puts a fixed home tab first,
 * creates one child fragment per tab and binds a MagicIndicator navigator to the ViewPager. A
 * non-success reply or an error shows tv_reset instead of the content, and tapping it repeats the
 * category request.
 */
package com.solnono.hicreate.ui.fragment

import android.content.Intent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.common.MsgConstant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.ui.activity.me.MessageActivity
import com.solnono.hicreate.ui.activity.me.WalletActivity
import com.solnono.hicreate.ui.activity.shop.PlatformSearchActivity
import com.solnono.hicreate.ui.fragment.shop.HomeNewFragment
import com.solnono.hicreate.ui.fragment.shop.HomeNewShopFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import com.xuexiang.xui.widget.textview.badge.Badge
import com.xuexiang.xui.widget.textview.badge.BadgeView

import io.reactivex.functions.Consumer

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NavHomeFragment: BaseNewFragment(){


    /**
     * Whichever of reqCateList or reqMsgNum runs first creates this model, and both requests reuse
     * it afterwards.
     */
    private var hcModel: HcModel? = null

    private fun reqCateList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        showLoading()

        // Only a result equal to HttpConstant.HTTP_REQUESET_CODE builds the tabs. Any other code
        // hides the content and shows tv_reset.
        addSubscription(hcModel?.reqHcCateList("")
            ?.subscribe(Consumer {
                dismissLoading()
                // If the code matches but data is null, no tabs are built, yet the content layout
                // is still made visible.
                if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    it.data?.let {
                        initTitle(it)
                    }
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
                }


            }, Consumer {

                requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE

                dismissLoading()
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            })
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nav_home
    }

    override fun createInit() {

        // The spacer is resized only on API 23 and up. Below that, view_top keeps the height from
        // the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //大于等于版本23，才设置
            //statusbar高度
            val statusHeight = StatusBarUtil.getStatusBarHeight(MyApplication.getContext())

            val  params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight)

            requireView()!!.findViewById<View>(R.id.view_top).layoutParams = params
        }
        setOnclickListener()

        reqCateList()

        reqMsgNum()

        // The registration made here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }



    /**
     * Runs on the main thread. Only MESSAGE_REFRESH is handled, and it reloads the badge count;
     * all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun nsgEvent(event: Event) {
        when(event.code){
            MsgConstant.MESSAGE_REFRESH -> {
                reqMsgNum()

            }
        }
    }

    /**
     * Created on the first call to showMsgNum, bound to iv_msg, and reused on every later update.
     */
    private var mBadgeView: Badge? = null


    fun reqMsgNum() {

        if (hcModel == null) {
            hcModel = HcModel()
        }

        // Errors are swallowed and a non-success code is ignored, so in both cases the badge keeps
        // its previous value.
        addSubscription(hcModel?.reqMsgNum()?.subscribe(Consumer {
            if (HttpConstant.HTTP_REQUESET_CODE == it.result) {

                showMsgNum(it.data.num)
            }

        }, Consumer {

        })
        )
    }


    private fun showMsgNum(num: Int) {

        // The badge is bound only once, so repeated refreshes change its number instead of
        // stacking new badge views on iv_msg.
        if (mBadgeView == null) {

            mBadgeView = BadgeView(context).bindTarget(requireView()!!.findViewById(R.id.iv_msg))
                .setBadgeTextColor(resources.getColor(R.color.btn_color))
                .setBadgeBackgroundColor(resources.getColor(R.color.white))
                .setBadgeGravity(Gravity.END or Gravity.TOP)
                .setBadgeTextSize(
                    10f,
                    true
                ) as BadgeView

        }



        // A count of 0 hides the badge with animation. Any other value, for example 3, is shown as
        // that number.
        if (num == 0) {
            mBadgeView?.hide(true)

        } else {
            mBadgeView?.setBadgeNumber(num)
        }


    }

    private fun setOnclickListener() {
        requireView()!!.findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        requireView()!!.findViewById<LinearLayout>(R.id.layout_search).setOnClickListener(this)

        requireView()!!.findViewById<ImageView>(R.id.iv_msg).setOnClickListener(this)
        requireView()!!.findViewById<ImageView>(R.id.tv_click).setOnClickListener(this)

    }

    /**
     * Dispatches on the clicked view's id. The ids are the four views that setOnclickListener
     * wired to this fragment.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_click -> {

                startActivity(Intent(activity, WalletActivity::class.java))
            }
            R.id.iv_msg -> {

                startActivity(Intent(activity, MessageActivity::class.java))
            }
            R.id.layout_search -> {
                var intent = Intent(activity, PlatformSearchActivity::class.java)

                // The search screen receives Constant.SHOP_CHANEL_TB under the "type" key.
                intent.putExtra("type", Constant.SHOP_CHANEL_TB)

                startActivity(intent)


            }


            R.id.tv_reset -> {
                reqCateList()

            }
        }
    }

    private fun initTitle(entity: HcCateBean) {



        // The first tab is the fixed home page, followed by the fetched categories
        var list = java.util.ArrayList<HcCateBean.CateEntity>()
        // The id "-1" marks the home entry. At index 0 it gets a HomeNewFragment, while every
        // later entry gets a HomeNewShopFragment.
        var item = HcCateBean.CateEntity()
        item.id = "-1"
        item.name = NAV_HOME
        list.add(item)

        entity.cate?.let {
            list.addAll(it)
        }

        // Sized to the full tab list. Slot 0 is set here and the loop below fills slots 1 and up
        // through also.
        var strList: Array<String?> = arrayOfNulls(list.size)

        strList[0] = item.name

        var fragmentList = ArrayList<BaseNewFragment>()
        fragmentList.add(HomeNewFragment())

        // Starts at 1 because index 0 is the home tab. With 3 fetched categories, list has 4
        // entries and fragmentList holds indices 0 to 3, so tab i always matches fragment i.
        for (i in 1 until  list.size){
            fragmentList.add(
                HomeNewShopFragment.getInstance(
                    list[i].id,
                    list[i].name.also { strList[i] = it })
            )
        }


        val mAdapter = FragmentAdapter<BaseNewFragment>(childFragmentManager, fragmentList)

        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        // Keeps two pages on each side of the current page alive, so nearby category pages are not
        // recreated on every swipe.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting a category page calls its reqData to reload it. Selecting the home page
            // refreshes the message badge instead.
            override fun onPageSelected(position: Int) {
                var fragment = fragmentList[position]
                if (fragment is HomeNewShopFragment)
                    fragment.reqData()
                else

                    reqMsgNum()
            }
        })



        var commonNavigator = CommonNavigator(activity)


       // The indicator line is twice the display density in pixels. At density 3.0 that gives a
       // 6-pixel line.
       var   line_w = DensityUtil.getDensity(activity)*2
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {


                // Normal and selected colours are both white, so only the size settings below set
                // the selected tab apart from the others.
                var colorTransitionPagerTitleView= ScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.WHITE
                colorTransitionPagerTitleView.selectedColor = Color.WHITE

                colorTransitionPagerTitleView. setEnterSize(17.0f)

                colorTransitionPagerTitleView. setLeaveSize(15.299999f)

                colorTransitionPagerTitleView. setMinScale(0.9f)


                colorTransitionPagerTitleView.text = list[index].name
                // Tapping a title moves the pager to the same index, which works because titles
                // and fragments share list's ordering.
                colorTransitionPagerTitleView.setOnClickListener {

                    requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index)
                }


                return colorTransitionPagerTitleView
            }

            // Uses the same list as the fragments, so the number of titles always equals the
            // number of pages.
            override fun getCount(): Int {
                return list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_WRAP_CONTENT makes the underline match the width of the title content
                // rather than the whole tab cell.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = line_w
                indicator.setColors(resources.getColor(R.color.color_E62129))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.title_indicator).navigator = commonNavigator
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so the
        // title scaling and underline follow swipes.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.title_indicator),
            requireView().findViewById<ViewPager>(R.id.view_pager)
        )
    }



    override fun onDestroy() {
        super.onDestroy()

        // Unregisters the subscriber registered in createInit, so MESSAGE_REFRESH events stop
        // reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Title of the fixed first tab, which is prepended before the fetched categories.
         */
        val NAV_HOME = "嗨创"
    }
}
