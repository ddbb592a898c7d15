/*
 * Shows flash-sale times as pages with a tab bar. createInit requests the times with the saved
 * token, and onSuccess or onError closes the loading dialog. On success initTitle builds one
 * TbSpikeFragment per time, keyed by its cid. A page-change listener calls reqData on whichever
 * page gets selected, so a page loads its goods only when selected. The first page shown is chosen
 * from the times' compare() results and is loaded at the end of initTitle.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseMvpActivity
import com.solnono.hicreate.mvp.contract.TShopSpikeContract
import com.solnono.hicreate.mvp.model.TShopSpikeModel
import com.solnono.hicreate.mvp.model.bean.SpikeCateBean
import com.solnono.hicreate.mvp.presenter.TShopSpikePresenter
import com.solnono.hicreate.ui.fragment.shop.TbSpikeFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.SpikePagerTitleView
import com.xuexiang.xui.adapter.FragmentAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_tb_spike.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Taobao flash sale: one page per sale time, each a TbSpikeFragment keyed by the time's cid.
 */
class TShopSpikeActivity : BaseMvpActivity<TShopSpikePresenter>(), TShopSpikeContract.View {

    /**
     * The presenter is given this view.
     */
    override fun createPresenter() = TShopSpikePresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_tb_spike
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("限时秒杀")
        reqSpikeCateList()
    }

    private fun reqSpikeCateList() {
        val token = SPUtils.getInstance().getString("token")
        showLoading()
        // The loading dialog is closed before the pages are built. A reply with no data builds
        // nothing.
        addSubscription(TShopSpikeModel().reqSpikeList(token).subscribe(Consumer {
            onSuccess()
            it.data?.let { initTitle(it) }
        }, Consumer {
            // Arguments are evaluated left to right, so errorCode is read after handleException
            // has run on this error.
            onError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
        }))
    }

    override fun onSuccess() {
        dismissLoading()
    }

    override fun onError(msg: String, errorCode: Int) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }

    private fun initTitle(entity: SpikeCateBean) {
        val listData = ArrayList<SpikeCateBean.SpikeCateEntity>()
        entity.cate?.let { listData.addAll(it) }
        // The page opened first is the sale running now, else the first one.
        var current = 0
        for (i in listData.indices) {
            // Here a compare() result of 0 marks the sale running now. A time whose compare()
            // throws is treated as 1, not running.
            val status = try {
                listData[i].compare()
            } catch (e: Exception) {
                1
            }
            // current changes only while it is still 0. For example, statuses 1,0,0 give current
            // 1, because at i=2 current is no longer 0.
            if (status == 0 && current == 0) current = i
        }
        val fragments = ArrayList<Fragment>(listData.size)
        for (cate in listData) {
            fragments.add(TbSpikeFragment.getInstance(cate.cid))
        }
        // The listener is added before the adapter is set. It reloads a page each time that page
        // is selected, including on return to it. The cast holds because every page is a
        // TbSpikeFragment.
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (fragments[position] as TbSpikeFragment).reqData()
            }
        })
        view_pager.adapter = FragmentAdapter<Fragment>(supportFragmentManager, fragments)
        // Up to two pages on each side of the current one are kept alive.
        view_pager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return listData.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val titleView = SpikePagerTitleView(context)
                // date_time is "yyyy-MM-dd HH:mm"; the tab shows the time of day.
                titleView.setText(listData[index].date_time.substringAfter(" "), listData[index].title)
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                // The underline is drawn in transparent colour, so no line shows under the tabs.
                indicator.setColors(Color.TRANSPARENT)
                return indicator
            }
        }
        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
        // With no times there is no page to load.
        if (fragments.isEmpty()) return
        // Moving to another page fires onPageSelected; staying on the first one does not.
        if (current == 0) {
            (fragments[0] as TbSpikeFragment).reqData()
        } else {
            view_pager.currentItem = current
        }
    }
}
