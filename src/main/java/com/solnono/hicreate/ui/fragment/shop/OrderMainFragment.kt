/*
 * Shows a tabbed order screen with five OrderListFragment pages in a ViewPager, one for each
 * NVA_CATE status value, and a MagicIndicator title bar bound to that pager. The tab text comes
 * from each enum constant's mutable title. reqOrderTitle fetches counts through HcOrderModel,
 * rewrites the titles of ITEM_1 to ITEM_4 and redraws the navigator. Any caller can trigger that
 * refresh through reqOrderNum. It posts an EventBus event that getEvent receives on the main
 * thread, but only between createInit and onDestroy, while this fragment is registered.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.HcOrderModel
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_order_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderMainFragment : BaseNewFragment() {
    companion object {
        /**
         * Intent extra key read in initTitle to choose the starting tab. A missing extra or a
         * missing activity both give tab 0.
         */
        val ORDER_POS: String = "order_pos"
        /**
         * getEvent reacts only to events with this code and ignores all others.
         */
        val ORDER_NUM_CODE: Int = 1000

        fun reqOrderNum(){
            EventBus.getDefault().post(Event(ORDER_NUM_CODE, ""))
        }
    }
    /**
     * Stored so that reqOrderTitle can call notifyDataSetChanged after the titles change. It stays
     * null until initTitle builds it.
     */
    private var navigatorAdapter: CommonNavigatorAdapter? = null
    /**
     * Created on the first reqOrderTitle call and reused by retries and later refreshes.
     */
    private var orderModel: HcOrderModel? = null

    override fun createInit() {
        initTitle()
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initTitle() {
        val cates = arrayOf(
           NVA_CATE.ITEM_0,
            NVA_CATE.ITEM_1,
            NVA_CATE.ITEM_2,
            NVA_CATE.ITEM_3,
            NVA_CATE.ITEM_4
        )

        val fragmentList = ArrayList<OrderListFragment>(cates.size)
        val pos = activity?.intent?.getIntExtra(ORDER_POS, 0) ?: 0
        // Only the fragment at the starting position gets 0 as its second argument. For example,
        // pos 2 gives page 2 the value 0 and every other page -1.
        cates.forEachIndexed { index, item ->
            fragmentList.add(OrderListFragment.getInstance(item.value,if(pos==index) 0 else -1))
        }

        val fragmentAdapter = FragmentAdapter<Fragment>(childFragmentManager, fragmentList)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Runs on every selection, so returning to a tab also makes that page call reqData
            // again.
            override fun onPageSelected(position: Int) {
                val orderListFragment = fragmentList[position]
                orderListFragment.reqData()
            }
        })
        view_pager.adapter = fragmentAdapter
        // Keeps up to two pages on each side of the current page alive.
        view_pager.offscreenPageLimit=2
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = true
        // A single 10-dip span object, where true means dip units, reused for every tab title.
        val countSizeSpan = AbsoluteSizeSpan(10, true)
        navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return cates.size
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1f;
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.setPadding(0, 0, 0, 0)
                titleView.setNormalColor(resources.getColor(R.color._3))
                titleView.setSelectedColor(Color.BLACK)
                titleView.setEnterSize(15f)
                titleView.setLeaveSize(14.625f)
                titleView.setMinScale(0.975f)
                val spannableString = SpannableString(cates[index].title)
                // ITEM_0's title never gets a count appended, so it is shown at full size.
                if (index == 0) {
                    titleView.text = spannableString
                } else {
                    // Shrink the order count that follows the three-character label
                    spannableString.setSpan(countSizeSpan, 3, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    titleView.text = spannableString
                }
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.price_color))
                return indicator
            }
        }
        commonNavigator.adapter = navigatorAdapter
        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
        // Set after the bind so that the indicator follows the jump to the starting tab.
        view_pager.currentItem = pos
        // Allows up to five attempts to load the counts.
        reqOrderTitle(5)
    }
    private fun reqOrderTitle(cnt:Int){
        // When the retry budget runs out the recursion stops and the titles keep their previous
        // text.
        if (cnt==0){
            return
        }
        if (orderModel == null) {
            orderModel = HcOrderModel()
        }
        val rxSubscription = orderModel?.reqOrderList("0", "1")
            ?.subscribe({
                // A response with any other result code is dropped without a retry; only an error
                // in the stream starts the next attempt with cnt minus one.
                if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                    // Each title becomes its key plus the formatted count. Enum constants live for
                    // the whole process, so the updated titles carry over to later instances of
                    // this fragment.
                    it.data.stat?.run {
                        NVA_CATE.ITEM_1.title=NVA_CATE.ITEM_1.key+ AppUtils.formatOrderNum(dfk_count)
                        NVA_CATE.ITEM_2.title=NVA_CATE.ITEM_2.key+ AppUtils.formatOrderNum(dfh_count)
                        NVA_CATE.ITEM_3.title=NVA_CATE.ITEM_3.key+ AppUtils.formatOrderNum(dsh_count)
                        NVA_CATE.ITEM_4.title=NVA_CATE.ITEM_4.key+ AppUtils.formatOrderNum(dpj_count)
                    }
                    navigatorAdapter?.notifyDataSetChanged()
                }
            }, {
                 reqOrderTitle(cnt-1)
            })
        addSubscription(rxSubscription)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(event: Event) {
        if (ORDER_NUM_CODE == event.code) {
            reqOrderTitle(5)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_main
    }

    /**
     * key is the fixed label, value is passed to OrderListFragment, and title is the tab text,
     * which starts equal to key and changes at runtime.
     */
    enum class NVA_CATE constructor(val key:String,val value:String, var title:String) {
        ITEM_0("全部订单","0","全部订单"),
        ITEM_1("待付款","1","待付款"),
        ITEM_2("待发货","2","待发货"),
        ITEM_3("待收货","3","待收货"),
        ITEM_4("待评价","4","待评价")
    }
}
