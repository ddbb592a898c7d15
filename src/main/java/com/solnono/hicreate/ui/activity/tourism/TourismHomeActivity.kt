/*
 * Runs the tourism home screen. It sizes the header and banner, then loads the banner and customer
 * link through reqTravelIndex and a paged two-column list of travel lines through reqTourismItem.
 * Both reload on pull-to-refresh and when a city or destination picker returns. The departure city
 * code, destination code, trip length and start date are kept in StringBuffer fields that location
 * lookup, dialogs and onActivityResult fill in. The search button launches TourismSearchActivity
 * only once all four are non-empty. Request codes 100 and 101 tie the pickers started in onClick
 * to their handling in onActivityResult.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.amap.api.location.AMapLocation
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.SelectCalendarDialog
import com.solnono.hicreate.dialog.SelectDayDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.DayCountBean
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean
import com.solnono.hicreate.mvp.model.bean.TourismHomeBean
import com.solnono.hicreate.ui.activity.CityListActivity
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.NavTourismPageAdapter
import com.solnono.hicreate.ui.adapter.TourismCateAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.db.SQLiteHelper
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.shape.weiget.HTextView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

import java.util.Calendar

class TourismHomeActivity : BaseNewActivity() {

    private var navTourismPageAdapter: NavTourismPageAdapter? = null
    /**
     * Customer link from the travel index response. It is emptied at the start of every
     * reqTravelIndex call, so until a response refills it the call buttons do nothing and
     * tv_zy/tv_gt pass an empty string.
     */
    val imText = StringBuffer()
    /**
     * Code of the departure city, filled from saved settings, a location result, or the
     * request-100 picker result; search refuses to start while it is empty.
     */
    private val cityCodeText = StringBuffer()
    /**
     * Code of the chosen destination, set only from the request-101 picker result; search refuses
     * to start while it is empty.
     */
    private val departCityCode = StringBuffer()
    // 行程天数
    val dayCont = StringBuffer()
    // 行程开始时间
    private val dayText = StringBuffer()

    val tourismModel = TourismModel()

    /**
     * Sets up the status bar, the scroll-driven title fade, the banner size and both lists, then
     * resolves the departure city and starts the first loads.
     */
    override fun createInit() {
        immersionBar?.reset()
            ?.statusBarDarkFont(true)
            ?.init()
        // On API 23 and above the view_top spacer is given exactly the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(application)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            findViewById<View>(R.id.view_top).layoutParams = layoutParams
        }
        // Pull-to-refresh reloads the banner and restarts paging; resetCurrent has to run before
        // reqTourismItem, because that request reads currentPage when it is built.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            reqTravelIndex()
            navTourismPageAdapter?.resetCurrent()
            reqTourismItem()
        }
        // Load-more does not reset paging; the page sent is whatever currentPage the adapter holds
        // at that moment.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            reqTourismItem()
        }
        // The title bar fades in over the first 47dp of scroll. If 47dp is 141px, scrollY 70 gives
        // 255*70/141 = 126 alpha, and from 141px on alpha is clamped to 255 and tv_title becomes
        // visible. Below 3px the bar is fully transparent.
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val screenHeight = DensityUtil.dip2px(application, 47)
            if (scrollY < 3) {
                findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(
                    Color.argb(
                        0,
                        250,
                        250,
                        250
                    )
                )
            } else {
                var tabAlpha = (255 * 1.0 * scrollY / screenHeight).toInt()
                if (tabAlpha > 255) {
                    tabAlpha = 255
                }
                findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(
                    Color.argb(
                        tabAlpha,
                        250,
                        250,
                        250
                    )
                )
            }
            findViewById<TextView>(R.id.tv_title).visibility =
                if (scrollY < screenHeight) View.INVISIBLE else View.VISIBLE

        }

        // layout
        val bannerHeight = 250
        val bannerWidth = 357
        // Banner height keeps a 357:250 width-to-height ratio against the window width, so a
        // 1080px-wide window gives 1080*250/357 = 756px after truncation.
        val layoutHeight = DensityUtil.getWindowWidth(this) * bannerHeight * 1.0 / bannerWidth
        var layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            layoutHeight.toInt()
        )
        findViewById<RelativeLayout>(R.id.layout_banner).layoutParams = layoutParams
        findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)

        val space = 5
        // A 5dp gap between list items, converted to pixels for SpacesItemDecoration.
        val sizeSpace = DensityUtil.dip2px(this, space)
        val spacesItemDecoration = SpacesItemDecoration(sizeSpace)
        navTourismPageAdapter = NavTourismPageAdapter(this)
        // Tapping a travel line opens TourismInfoActivity with the line id plus the city code and
        // name saved in SPUtils, not the departure city held in cityCodeText.
        navTourismPageAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(layoutPosition: Int) {
                val cityCode = SPUtils.getInstance().cityCodeDefault
                val cityName = SPUtils.getInstance().cityNameDefault
                val item = navTourismPageAdapter?.getItem(layoutPosition)
                val intent = Intent(this@TourismHomeActivity,TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.LINE_ID, item?.id)
                intent.putExtra(TourismInfoActivity.CITY_CODE, cityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME, cityName)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.recycle_item).addItemDecoration(spacesItemDecoration)
        // 设置列表排列样式
        findViewById<RecyclerView>(R.id.recycle_item).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recycle_item).adapter = navTourismPageAdapter
        
        // Five-column vertical grid for the category entries.
        val gridLayoutManager = GridLayoutManager(this, 5)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = gridLayoutManager

        val cateAdapter = TourismCateAdapter(R.layout.item_tourism_type)
        findViewById<RecyclerView>(R.id.recycle_view).adapter = cateAdapter
        // Every category tap, whatever its position, calls LoginHelper.reqCommonDev with callbacks
        // that show and hide this screen's loading dialog.
        cateAdapter.setOnItemClickListener { adapter, _, position ->
            LoginHelper.reqCommonDev(object : LoginHelper.onCommonListener{
                override fun showToastDialog() {
                    showLoading()
                }

                override fun dismissToastDialog() {
                    dismissLoading()
                }
            })
        }

        // reqTourismItem reads its city code from SPUtils, not from cityCodeText, so the list does
        // not depend on what startLocation puts there.
        startLocation()

        setOnclickListener()

        // reqTravelIndex never dismisses this loading dialog; the success and error callbacks of
        // reqTourismItem do.
        showLoading()
        reqTravelIndex()
        reqTourismItem()
    }

    /**
     * Registers this activity as the click handler for each control that onClick dispatches on.
     */
    private fun setOnclickListener() {
        setIvBack()
        findViewById<TextView>(R.id.tv_location).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_destination).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_call).setOnClickListener(this)
        findViewById<HTextView>(R.id.tv_call).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_day_count).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_departure).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_gt).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_zy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_made).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_private).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cruise).setOnClickListener(this)
        findViewById<HTextView>(R.id.tv_search).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The picker gets the saved city code, and its result comes back under request 100 in
            // onActivityResult.
            R.id.tv_location -> {
                val cityCode = SPUtils.getInstance().cityCodeDefault
                val intent = Intent(this, CityListActivity::class.java)
                intent.putExtra(CityListActivity.CITY_CODE, cityCode)
                startActivityForResult(intent, 100)
            }
            // Destination picker; its result arrives under request 101 with a DestinationRootBean
            // in the "entity" extra.
            R.id.tv_destination -> {
                val intent = Intent(this, DestinationListActivity::class.java)
                startActivityForResult(intent, 101)
            }
            R.id.tv_departure -> {
                val calendarDialog = SelectCalendarDialog(this)
                calendarDialog.setOnCheckDayListener(object : SelectCalendarDialog.onCheckDayListener{
                    override fun onCheck(calendar: Calendar?, dialog: DialogInterface) {
                        // Submitting before a day is tapped gives null; the dialog then stays open.
                        if (calendar == null) return
                        dialog.dismiss()
                        val year = calendar[Calendar.YEAR]
                        // Calendar months start at 0.
                        val month = calendar[Calendar.MONTH] + 1
                        val day = calendar[Calendar.DAY_OF_MONTH]
                        // The label and the stored date use the same unpadded form, e.g. a
                        // Calendar with MONTH 4 and DAY_OF_MONTH 9 gives year-5-9.
                        findViewById<TextView>(R.id.tv_departure).text = "${year}-${month}-${day}日出发"
                        // Clearing before appending replaces the previous choice instead of
                        // concatenating onto it; every StringBuffer field here is updated this
                        // way.
                        dayText.setLength(0)
                        dayText.append("${year}-${month}-${day}")
                    }
                })
                calendarDialog.show()
            }
            R.id.tv_day_count -> {
                reqDayCount()
            }
            R.id.tv_search -> {
                // The checks run in the order departure, destination, day count, date; the first
                // empty one shows its toast and stops the launch.
                if (TextUtils.isEmpty(cityCodeText.toString())){
                    ToastUtils.getInstance().showToast("请选择当前出发地")
                    return
                }
                if (TextUtils.isEmpty(departCityCode.toString())){
                    ToastUtils.getInstance().showToast("请选择当前目的地")
                    return
                }
                if (TextUtils.isEmpty(dayCont.toString())){
                    ToastUtils.getInstance().showToast("请选择当前行程天数")
                    return
                }
                if (TextUtils.isEmpty(dayText.toString())){
                    ToastUtils.getInstance().showToast("请选择当前出发日期")
                    return
                }
                val intent = Intent(this, TourismSearchActivity::class.java)
                intent.putExtra(TourismSearchActivity.TOURISM_AIM_TYPE, TourismSearchActivity.TOURISM_AIM_CITY)
                // cityCodeText is the departure city; the chosen destination is searched by its name.
                intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, cityCodeText.toString())
                // The search key is the destination label text, so it is whatever entity.name last
                // set there.
                intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, findViewById<TextView>(R.id.tv_destination).text.toString())
                intent.putExtra(TourismSearchActivity.TOURISM_DAY_COUNT, dayCont.toString())
                intent.putExtra(TourismSearchActivity.TOURISM_DAY, dayText.toString())
                startActivity(intent)
            }
            // These three buttons make the same LoginHelper.reqCommonDev call as the category
            // grid.
            R.id.tv_made, R.id.tv_private, R.id.tv_cruise -> {
                LoginHelper.reqCommonDev(object : LoginHelper.onCommonListener{
                    override fun showToastDialog() {
                        showLoading()
                    }

                    override fun dismissToastDialog() {
                        dismissLoading()
                    }
                })
            }
            R.id.tv_call, R.id.iv_call -> {
                // With no link yet, because the index has not loaded or returned none, the tap is
                // ignored.
                if (TextUtils.isEmpty(imText.toString()))
                    return
                val intent = Intent(this, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, imText.toString())
                startActivity(intent)
            }
            // tv_zy and tv_gt open the same TourismMainActivity, differing only in TOURISM_SINGLE
            // versus TOURISM_GROUP, and both pass the customer link even while it is empty.
            R.id.tv_zy -> {
                val intent = Intent(this, TourismMainActivity::class.java)
                intent.putExtra(TourismMainActivity.TOURISM_TYPE, TourismMainActivity.TOURISM_SINGLE)
                intent.putExtra(TourismMainActivity.TOURISM_CLIENT, imText.toString())
                startActivity(intent)
            }
            R.id.tv_gt -> {
                val intent = Intent(this, TourismMainActivity::class.java)
                intent.putExtra(TourismMainActivity.TOURISM_TYPE, TourismMainActivity.TOURISM_GROUP)
                intent.putExtra(TourismMainActivity.TOURISM_CLIENT, imText.toString())
                startActivity(intent)
            }
        }
    }

    private fun startLocation() {
        // The saved city code and name are used as they are when both are present; if either is
        // empty, a location request supplies them instead.
        var cityCode = SPUtils.getInstance().cityCodeDefault
        var cityName = SPUtils.getInstance().cityNameDefault
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
            MyApplication.myApplication?.startLocation(object : MyApplication.MyLocationListener {
                override fun onLocationSuccess(loc: AMapLocation?) {
                    // A location without a city becomes an empty string before formatCity. The
                    // formatted name is then looked up in the local SQLite table for its code.
                    val row = if (TextUtils.isEmpty(loc?.city)) "" else loc?.city
                    val city = AppUtils.formatCity(row)
                    cityCode = SQLiteHelper.getInstance(applicationContext).queryLocationCode(city)
                    cityName = city
                    if (null != cityName) {
                        findViewById<TextView>(R.id.tv_location)?.text = cityName
                    }
                    cityCodeText.setLength(0)
                    cityCodeText.append(cityCode)
                }

                // Nothing is set on failure, so cityCodeText keeps its earlier value, which is
                // empty on first start, and search then asks for a departure city.
                override fun onLocationFailed() {

                }
            })
        } else {
            if (null != cityName) {
                findViewById<TextView>(R.id.tv_location)?.text = cityName
            }
            cityCodeText.setLength(0)
            cityCodeText.append(cityCode)
        }
    }

    /**
     * Clears the customer link first. On a success code it refills the link from customer_url and
     * rebuilds the banner with a circle indicator. A non-success code or a thrown error goes to
     * onError as a toast.
     */
    private fun reqTravelIndex() {
        imText.setLength(0)
        addSubscription(tourismModel.reqTravelIndex().subscribe({
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                it?.data?.customer_url?.let { url -> imText.append(url) }
                findViewById<Banner<*, *>>(R.id.banner)
                    .setIndicator(CircleIndicator(this@TourismHomeActivity))
                    .setAdapter(object: BannerImageAdapter<TourismHomeBean.TourismBannerEntity>(it?.data?.banner){
                        // Banner items without pict_url are bound with no image load, leaving the
                        // holder's ImageView as it was.
                        override fun onBindView(holder: BannerImageHolder?, data: TourismHomeBean.TourismBannerEntity?, position: Int, size: Int) {
                            val url = data?.pict_url
                            holder?.imageView?.apply {
                                if (url != null) {
                                    GlideEngine.createGlideEngine()
                                        .loadImage(this@TourismHomeActivity.applicationContext, url, this)
                                }
                            }
                        }

                    })
            } else {
                onError(it?.msg)
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    /**
     * Requests the page named by the adapter's currentPage for the SPUtils city code. Both
     * outcomes dismiss the loading dialog and stop both the refresh and load-more spinners, since
     * either gesture may have started the call. Page 1 replaces the list; any other page is
     * appended.
     */
    private fun reqTourismItem() {
        val cityCode = SPUtils.getInstance().cityCodeDefault
        addSubscription(
            tourismModel.reqTravelItemList("${navTourismPageAdapter?.currentPage}",cityCode).subscribe({
            dismissLoading()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                if (1 == navTourismPageAdapter?.currentPage) {
                    navTourismPageAdapter?.resetData(it?.data)
                } else {
                    navTourismPageAdapter?.addAllData(it?.data)
                }
            } else {
                onError(it?.msg)
            }
        }, {
            dismissLoading()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            onError(ExceptionHandle.handleException(it))
        }))
    }

    /**
     * Fetches the selectable trip lengths each time the count label is tapped and shows them in a
     * new SelectDayDialog. The loading dialog is dismissed before the dialog or the error toast
     * appears.
     */
    private fun reqDayCount() {
        showLoading()
        addSubscription(tourismModel.reqSelectTripDay().subscribe({
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                val dayDialog = SelectDayDialog(this@TourismHomeActivity)
                dayDialog.setOnCheckItemListener(object : SelectDayDialog.OnCheckItemListener{
                    // Picking an item shows its text on the label but stores its numeric day. A
                    // null bean leaves dayCont empty, which blocks search.
                    override fun onCheck(bean: DayCountBean?, dialog: DialogInterface) {
                        dialog.dismiss()
                        findViewById<TextView>(R.id.tv_day_count).text = bean?.text
                        dayCont.setLength(0)
                        bean?.let { dayCont.append(it.day.toString()) }
                    }
                })
                dayDialog.resetData(it?.data)
                dayDialog.show()
            } else {
                onError(it?.msg)
            }
        }, {
            dismissLoading()
            onError(ExceptionHandle.handleException(it))
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_home
    }

    /**
     * Shared error sink for both server messages and handled exceptions; msg can be null when the
     * response carries none.
     */
    internal fun onError(msg:String?){
        ToastUtils.getInstance().showToast(msg)
    }

    /**
     * Results without data are dropped even on RESULT_OK, so a picker must return an Intent for
     * anything here to change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (null == data) {
            return
        }
        if (Activity.RESULT_OK == resultCode) {
            // City picker: the name and code are read back from SPUtils rather than from data,
            // then the banner and the first page reload.
            if (100 == requestCode) {
                val city = SPUtils.getInstance().cityNameDefault
                findViewById<TextView>(R.id.tv_location)?.text = city
                val cityCode = SPUtils.getInstance().cityCodeDefault
                cityCodeText.setLength(0)
                cityCodeText.append(cityCode)
                reqTravelIndex()
                navTourismPageAdapter?.resetCurrent()
                reqTourismItem()
            } else if (101 == requestCode) {
                // Destination picker: the entity's name becomes the label and search key, and its
                // city_code becomes the destination code. With no city_code the code stays empty.
                val entity: DestinationRootBean? = data.getParcelableExtra("entity")
                findViewById<TextView>(R.id.tv_destination).text = entity?.name
                departCityCode.setLength(0)
                entity?.city_code?.let { departCityCode.append(it) }

                // Reloading after a destination change keeps the same
                // resetCurrent-then-reqTourismItem order as pull-to-refresh.
                reqTravelIndex()
                navTourismPageAdapter?.resetCurrent()
                reqTourismItem()
            }
        }
    }
}
