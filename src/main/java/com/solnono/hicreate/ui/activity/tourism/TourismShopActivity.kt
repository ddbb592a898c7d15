/*
 * Shows one tour supplier's shop. createInit reads the supplier id from TOURISM_SHOP and builds
 * the two pages (home and all lines) at once. It then requests the shop, whose reply sets the
 * title and stores the entity that the licence link passes on. The pages take the same supplier
 * id, and they can read the saved default city through cityCode() and cityName().
 */
package com.solnono.hicreate.ui.activity.tourism

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TourismShopEntity
import com.solnono.hicreate.ui.fragment.shop.TourismShopAllFragment
import com.solnono.hicreate.ui.fragment.shop.TourismShopFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_tourism_shop.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * A tour supplier's shop: its name and licences, then its home page and all its lines. Extra
 * TOURISM_SHOP is the supplier id. The pages read the city from cityCode()/cityName().
 */
class TourismShopActivity : BaseNewActivity() {

    companion object {
        val TOURISM_SHOP = "tourism_shop"
    }

    /**
     * This stays null until reqShop succeeds. A licence tap before that passes a null entity.
     */
    private var shopEntity: TourismShopEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_shop
    }

    override fun createInit() {
        setIvBack()
        // A missing extra becomes "", and that empty id is used for both the pages and the
        // request.
        val supplierId = intent.getStringExtra(TOURISM_SHOP) ?: ""
        tv_license.setOnClickListener {
            val intent = Intent(this, TourismLicenseActivity::class.java)
            intent.putExtra(TourismLicenseActivity.ENTITY, shopEntity)
            startActivity(intent)
        }
        // The pages are built first, so they do not wait for the shop reply.
        initTitle(supplierId)
        reqShop(supplierId)
    }

    /** The city the lines are shown for: the one saved as the default. */
    fun cityCode(): String {
        // Returns "" when no default city code is saved.
        return SPUtils.getInstance().cityCodeDefault ?: ""
    }

    fun cityName(): String {
        // Returns "" when no default city name is saved.
        return SPUtils.getInstance().cityNameDefault ?: ""
    }

    private fun reqShop(supplierId: String) {
        addSubscription(TourismModel().reqTourismShop(supplierId).subscribe(Consumer {
            // Only a reply whose result equals HTTP_REQUESET_CODE is kept; its store_name becomes
            // the title, or "" when missing.
            if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                shopEntity = it.data
                setTvTitle(it.data?.store_name ?: "")
            } else {
                // Any other reply toasts its msg. Errors toast the text made by ExceptionHandle.
                ToastUtils.getInstance().showToast(it?.msg)
            }
        }, Consumer { ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it)) }))
    }

    private fun initTitle(supplierId: String) {
        // Titles and fragments are matched by index, so the two arrays must stay the same length
        // and in the same order.
        val titles = arrayOf("店铺首页", "全部线路")
        val fragments = arrayListOf<Fragment>(
                TourismShopFragment.getInstance(supplierId),
                TourismShopAllFragment.getInstance(supplierId))
        view_pager.adapter = FragmentAdapter<Fragment>(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two tabs across the bar.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = resources.getColor(R.color._3)
                titleView.selectedColor = resources.getColor(R.color.price_color)
                titleView.text = titles[index]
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
        title_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(title_indicator, view_pager)
    }
}
