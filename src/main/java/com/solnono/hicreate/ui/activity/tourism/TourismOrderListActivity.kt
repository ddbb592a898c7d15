/*
 * Shows the user's tourism orders in four tabs, each a TourismOrderFragment in a ViewPager, with a
 * MagicIndicator title bar bound to the pager. On creation it opens the tab given by the ORDER_POS
 * extra and then requests per-state order counts. The counts are written into the enum's mutable
 * titles, and the title bar is then redrawn. Posting ORDER_NUM_CODE through reqOrderNum makes each
 * registered instance fetch the counts again. Registration lasts from createInit to onDestroy.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TravelOrderRootBean
import com.solnono.hicreate.ui.fragment.tourism.TourismOrderFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity__tourism_order_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TourismOrderListActivity : BaseNewActivity() {

    /**
     * value is the order-state code passed to each fragment and matched against state_num_list.
     * title starts equal to key and is rebuilt from key on every update, so counts replace one
     * another instead of piling up. Enum entries are process-wide, so an updated title carries
     * over to later instances of this activity.
     */
    enum class NVA_CATE(val key: String, val value: String, var title: String) {
        ITEM_0("全部订单", "0", "全部订单"),
        ITEM_1("待付款", "1", "待付款"),
        ITEM_2("未出行", "2", "未出行"),
        ITEM_3("待评价", "3", "待评价")
    }

    companion object {

        //订单页面的位置角标
        val ORDER_POS = "order_pos"

        /**
         * getEvent reacts only to this code, and reqOrderNum posts it with an empty payload.
         */
        val ORDER_NUM_CODE = 1000
        fun reqOrderNum() {
            EventBus.getDefault().post(Event(ORDER_NUM_CODE, ""))
        }

    }

    private var navigatorAdapter: CommonNavigatorAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity__tourism_order_list
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("全部订单")
        initTitle()
        EventBus.getDefault().register(this)
    }

    private fun initTitle() {
        val cates = arrayOf<NVA_CATE>(
            NVA_CATE.ITEM_0,
            NVA_CATE.ITEM_1,
            NVA_CATE.ITEM_2,
            NVA_CATE.ITEM_3
        )
        val list: MutableList<TourismOrderFragment> = ArrayList(cates.size)
        // A missing ORDER_POS extra selects tab 0.
        val pos = intent.getIntExtra(ORDER_POS, 0)
        for (i in cates.indices) {
            // Only the fragment at the starting tab gets 0; the rest get -1. For example, pos 2
            // gives -1, -1, 0, -1.
            val idx = if (pos == i) 0 else -1
            list.add(TourismOrderFragment.getInstance(cates.get(i).value, idx))
        }
        val adapter = FragmentAdapter<TourismOrderFragment>(supportFragmentManager, list)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // list shares its order with cates, so the page position indexes the fragment directly
            // and that fragment reloads its data.
            override fun onPageSelected(position: Int) {
                val fragment = list[position]
                fragment.reqCurrentData()
            }

        })
        view_pager.adapter = adapter
        // Keeps up to two pages on either side of the current one alive.
        view_pager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this@TourismOrderListActivity)
        commonNavigator.isAdjustMode = true

        //设置字号大小
        val absoluteSizeSpan = AbsoluteSizeSpan(10, true)

        navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.setPadding(0, 0, 0, 0)
                simplePagerTitleView.setNormalColor(resources.getColor(R.color._3))
                simplePagerTitleView.setSelectedColor(Color.BLACK)
                simplePagerTitleView.enterSize = 15f
                simplePagerTitleView.leaveSize = 14.625f
                simplePagerTitleView.minScale = 0.975f
                val ssb = SpannableString(cates.get(index).title)
                // The first tab title never has a count added, so it stays unstyled. Other titles
                // are shrunk from index 3, just past their three-character key, so only the
                // appended count is smaller. Before any count arrives, the range 3 to 3 is empty.
                if (index == 0) {
                    simplePagerTitleView.text = ssb
                } else {
                    ssb.setSpan(
                        absoluteSizeSpan,
                        3,
                        ssb.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    simplePagerTitleView.text = ssb
                }
                simplePagerTitleView.setOnClickListener {
                    // Changing the page here also fires onPageSelected, so a tapped tab loads its
                    // fragment's data.
                    view_pager!!.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT

                linePagerIndicator.setColors(resources.getColor(R.color.price_color))
                return linePagerIndicator
            }

            override fun getCount(): Int {
                return cates.size
            }

            // With adjust mode on, equal weights split the bar evenly across the four titles.
            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1.0f
            }
        }

        commonNavigator.adapter = navigatorAdapter

        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
        // This runs after the indicator is bound, so the title bar follows the starting page.
        view_pager.currentItem = pos
        //请求数据
        reqOrderInitNum(5)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(event: Event) {
        // Other event codes are ignored.
        when (event.code) {
            ORDER_NUM_CODE -> {
                //重新订单列表数量
                reqOrderInitNum(5)
            }
        }
    }


    /**
     * num counts the attempts left: each error shows a toast and retries with one fewer, so 5
     * allows at most five requests, and 0 stops at once. A response whose result code is not the
     * success code only shows a toast and is not retried. The disposable is registered through
     * addSubscription.
     */
    private fun reqOrderInitNum(num: Int) {
        if (num == 0) return
        val disposable = TourismModel().reqTourismOrderList("1", "")
            .subscribe(Consumer<Base<TravelOrderRootBean>> {
                if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                    onSuccess(it.data)
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }, Consumer<Throwable> {
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                reqOrderInitNum(num - 1)
            })
        addSubscription(disposable)
    }

    /**
     * A null or empty list leaves the titles unchanged.
     */
    private fun onSuccess(entity: TravelOrderRootBean?) {
        val numList = entity?.state_num_list
        if (numList == null || numList.size == 0) return

        for (num in numList) {
            // States 1 to 3 update their tab, while state 0 or an unknown state is skipped. For
            // example, state "1" with num 3 sets the title to "待付款" followed by formatOrderNum(3).
            val cate = num.state
            if (cate == NVA_CATE.ITEM_1.value) {
                NVA_CATE.ITEM_1.title = NVA_CATE.ITEM_1.key + AppUtils.formatOrderNum(num.num)
                continue
            }
            if (cate == NVA_CATE.ITEM_2.value) {
                NVA_CATE.ITEM_2.title = NVA_CATE.ITEM_2.key + AppUtils.formatOrderNum(num.num)
                continue
            }
            if (cate == NVA_CATE.ITEM_3.value) {
                NVA_CATE.ITEM_3.title = NVA_CATE.ITEM_3.key + AppUtils.formatOrderNum(num.num)
                continue
            }
        }
        // This rebuilds the title views through getTitleView, so the new titles get their span
        // again.
        navigatorAdapter?.notifyDataSetChanged()

    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in createInit, so no later event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this)

    }

}
