/*
 * Shows a home screen with the current city and a search box in its header, and a tabbed pager of
 * category pages fetched from the server below. createInit sizes the status-bar spacer, wires the
 * clicks and starts the location flow. That flow takes the city saved in SPUtils if there is one;
 * otherwise it gets a device location fix and looks up its code in the local database. Every path
 * that reaches startLocation ends in reqTitle, which fetches the categories and either rebuilds
 * the tabs through initTitle or shows layout_none. The default city code and name in SPUtils are
 * shared by the search launch, the city picker and onActivityResult, which saves a newly picked
 * city and calls reqTitle again.
 */
package com.solnono.hicreate.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.NavTourismRoot
import com.solnono.hicreate.ui.activity.CityListActivity
import com.solnono.hicreate.ui.activity.shop.PlatformSearchActivity
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity
import com.solnono.hicreate.ui.fragment.shop.HomeTourismFragment
import com.solnono.hicreate.ui.fragment.shop.HomeTourismOtherFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.db.SQLiteHelper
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
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class NavNewHomeFragment : BaseNewFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * One model instance serves every reqTitle call, including the retry, relocation and
     * city-change paths.
     */
    private val hcModel = HcModel()

    override fun getLayoutId() = R.layout.fragment_nav_new_home

    override fun createInit() {
        // From M upward, view_top is resized to the status bar height so the header content starts
        // below the status bar; on older versions the spacer keeps its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(MyApplication.context)

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
            val viewTop = view!!.findViewById<View>(R.id.view_top)
            viewTop.layoutParams = params
        }

        // Retries only the category request; it does not relocate or change the saved city.
        view!!.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            reqTitle()
        }

        // Open the search page for the current city
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // Read at click time, so a city picked or located later is used; either value is
            // whatever SPUtils holds and may be empty if no city was ever saved.
            val code = SPUtils.getInstance().cityCodeDefault
            val name = SPUtils.getInstance().cityNameDefault

            val intent = Intent(activity, PlatformSearchActivity::class.java)
            intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, code)
            intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, name)
            intent.putExtra("type", Constant.HC_TOURISM)
            startActivity(intent)
        }

        // The location flow runs on every createInit and ends in reqTitle unless a permission
        // request is still pending.
        locationMap()
        setOnclickListener()
    }

    /**
     * Requests the location permission unless coarse or fine location is already granted.
     */
    @AfterPermissionGranted(1000)
    private fun locationMap() {
        // Permission counts as held when either coarse or fine location is granted. Request code
        // 1000 links this call to @AfterPermissionGranted(1000) and to onRequestPermissionsResult.
        if (activity == null || (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            val perms = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )
            EasyPermissions.requestPermissions(this, "该功能需要定位权限才能使用", 1000, *perms)
            // startLocation is not called here; it runs later through the annotation or
            // onRequestPermissionsResult once the request returns.
            return
        }
        startLocation()
    }

    /**
     * Uses the saved city if there is one, otherwise locates the device.
     */
    private fun startLocation() {
        val cityCode = SPUtils.getInstance().cityCodeDefault
        val cityName = SPUtils.getInstance().cityNameDefault

        // Both the saved code and name must be non-empty to skip locating. A saved name without a
        // code still triggers a new location fix.
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
            if (cityName != null) {
                view?.findViewById<TextView?>(R.id.tv_location)?.text = cityName
            }
            if (cityName != null) {
                view?.findViewById<TextView?>(R.id.tv_search)?.hint = cityName + "热门景点.酒店.美食.娱乐.购物"
            }
            reqTitle()
        } else {
            // When no city is saved, the location request comes from the application object. Both
            // callbacks end in reqTitle.
            MyApplication.myApplication?.startLocation(object : MyApplication.MyLocationListener {
                override fun onLocationSuccess(loc: AMapLocation?) {
                    // A null or empty city becomes "" before formatCity, so the database lookup
                    // and SPUtils never receive a raw null from here.
                    var city = if (TextUtils.isEmpty(loc?.city)) "" else loc?.city
                    city = AppUtils.formatCity(city)
                    // Look up the city code for the located city name
                    val code = SQLiteHelper.getInstance(activity).queryLocationCode(city)
                    SPUtils.getInstance().cityCodeDefault = code
                    SPUtils.getInstance().cityNameDefault = city

                    if (city != null) {
                        view?.findViewById<TextView?>(R.id.tv_location)?.text = city
                    }
                    if (city != null) {
                        view?.findViewById<TextView?>(R.id.tv_search)?.hint = city + "热门景点.酒店.美食.娱乐.购物"
                    }
                    reqTitle()
                }

                // Categories still load on failure because reqTitle always sends an empty
                // argument, so the list does not depend on the city.
                override fun onLocationFailed() {
                    reqTitle()
                }

            })
        }
    }

    private fun setOnclickListener() {
        view!!.findViewById<TextView>(R.id.tv_location).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_location -> {
                // The current code goes to CityListActivity under CITY_CODE. The pick returns to
                // onActivityResult under request code 100.
                val oldCityCode = SPUtils.getInstance().cityCodeDefault

                val intent = Intent(activity, CityListActivity::class.java)
                intent.putExtra(CityListActivity.CITY_CODE, oldCityCode)
                startActivityForResult(intent, 100)
            }
        }
    }

    private fun reqTitle() {
        // Success requires result.result to equal HTTP_REQUESET_CODE. A null body or any other
        // code goes to onError with the server msg, and a thrown error is turned into a message by
        // ExceptionHandle.
        addSubscription(hcModel.reqTourismHomeIndex("")
                .subscribe(Consumer { result: Base<NavTourismRoot>? ->
                    if (result != null && HttpConstant.HTTP_REQUESET_CODE == result.result) {
                        // layout_home and layout_none are toggled as a pair here and in onError,
                        // so exactly one of them is visible after each response.
                        view!!.findViewById<LinearLayout>(R.id.layout_home).visibility = View.VISIBLE
                        view!!.findViewById<FrameLayout>(R.id.layout_none).visibility = View.GONE

                        initTitle(result.data)
                    } else {
                        onError(result?.msg)
                    }
                }, Consumer {
                    onError(ExceptionHandle.handleException(it))
                }))
    }

    /**
     * Builds the category tabs and their pages.
     */
    private fun initTitle(entity: NavTourismRoot?) {
        // A null entity or null cate gives an empty list, and the early return leaves any pager
        // built by an earlier call in place.
        val titleList = ArrayList<String>()
        entity?.cate?.let {
            titleList.addAll(it)
        }
        if (titleList.size == 0) {
            return
        }
        //viewpager
        val fragmentList = ArrayList<BaseNewFragment>()
        // The first tab is always HomeTourismFragment, whatever titleList[0] says; each later
        // title gets its own HomeTourismOtherFragment. For example, cate ["A","B","C"] yields
        // HomeTourismFragment, Other("B") and Other("C").
        fragmentList.add(HomeTourismFragment())
        for (i in 1 until titleList.size) {
            val fragment = HomeTourismOtherFragment.getInstance(titleList[i])
            fragmentList.add(fragment)
        }

        // A fresh adapter and fresh fragments replace the pages from any earlier reqTitle.
        val fragmentAdapter = FragmentAdapter<BaseNewFragment>(childFragmentManager, fragmentList)
        view!!.findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        // Keeps up to two pages on each side of the current one alive.
        view!!.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        // Cleared first so repeated initTitle calls do not stack selection listeners.
        view!!.findViewById<ViewPager>(R.id.view_pager).clearOnPageChangeListeners()
        view!!.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each selection of a HomeTourismOtherFragment calls reqData again, so returning to a
            // tab requests its data anew; the first page is never asked here.
            override fun onPageSelected(position: Int) {
                val fragment = fragmentList[position]
                if (fragment is HomeTourismOtherFragment) {
                    fragment.reqData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Normal and selected colours are both white, so the selected tab is marked only
                // by the size change from 15.6 to 16 and by the indicator line.
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.WHITE
                simplePagerTitleView.selectedColor = Color.WHITE
                simplePagerTitleView.enterSize = 16f
                simplePagerTitleView.leaveSize = 15.6f
                simplePagerTitleView.minScale = 0.975f
                // index stays within titleList because getCount returns its size.
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setOnClickListener {
                    view!!.findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return titleList.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // In wrap-content mode the line's width follows the width of the title text.
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(Color.WHITE)
                return linePagerIndicator
            }
        }

        view!!.findViewById<MagicIndicator>(R.id.title_indicator).navigator = commonNavigator
        // Keeps the indicator's scroll and selection in step with the pager.
        ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.title_indicator), view!!.findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * msg is shown as given, even when the server sent none.
     */
    private fun onError(msg: String?) {
        ToastUtils.getInstance().showToast(msg)

        view!!.findViewById<LinearLayout>(R.id.layout_home).visibility = View.GONE
        view!!.findViewById<FrameLayout>(R.id.layout_none).visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data for request 100 counts; a cancelled pick leaves the city
        // unchanged.
        if (resultCode == Activity.RESULT_OK && 100 == requestCode && data != null) {
            val code = data.getStringExtra("city_code")
            val name = data.getStringExtra("city_name")

            // The name is formatted before it is shown and saved, as on the location path; the
            // code is stored as returned.
            view?.findViewById<TextView?>(R.id.tv_location)?.text = AppUtils.formatCity(name)
            SPUtils.getInstance().cityCodeDefault = code
            SPUtils.getInstance().cityNameDefault = AppUtils.formatCity(name)

            reqTitle()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // For request 1000, startLocation runs whatever grantResults contain.
        if (1000 == requestCode) {
            startLocation()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (1000 == requestCode) {
            // For request 1000, this builds and shows an AppSettingsDialog that offers to open the
            // app's settings.
            AppSettingsDialog.Builder(this)
                    .setTitle("嗨创")
                    .setRationale("此功能需要定位权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好").setNegativeButton("不行")
                    .build().show()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }
}
