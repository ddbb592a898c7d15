/*
 * Shows a travel line's detail page and runs its booking, favorite, sharing and customer-service
 * actions. createInit reads the line id, city code and city name from the launching intent, wires
 * the adapter callbacks and header views, then calls reqTravelLineDetail. Its onSuccess stores the
 * response in tourismEntity and tourismInfoEntity and builds the share poster and QR code. Later
 * calls read or replace that state: reqTravelItem swaps the chosen item, reqCheckLocation swaps
 * cityCodeText, and reqCheckDate copies dates and items into dateList and lineList. Those lists go
 * to DaySelectActivity, whose result onActivityResult forwards to SelectSourceActivity.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.zhouwei.library.CustomPopWindow
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.dialog.CustomerDialog
import com.solnono.hicreate.dialog.SelectCityDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.DateMonthRootBean
import com.solnono.hicreate.mvp.model.bean.LineCityRootEntity
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.ui.activity.me.CollectListActivity
import com.solnono.hicreate.ui.activity.shop.SharePosterActivity
import com.solnono.hicreate.ui.adapter.TourismInfoAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.uuzuche.lib_zxing.activity.CodeUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_tourism_info.*

import pub.devrel.easypermissions.EasyPermissions

//旅游商品详情
class TourismInfoActivity : BaseNewActivity() {

    /**
     * Built in createInit; it renders the whole detail list and reports item, departure and date
     * taps back through OnLineItemListener.
     */
    private var tourismAdapter: TourismInfoAdapter? = null
    /**
     * Whole detail response, set only by onSuccess; stays null until reqTravelLineDetail succeeds,
     * so the customer-service, shop and collect actions send null fields if tapped earlier.
     */
    private var tourismEntity: TourismRootBean? = null

    /**
     * Customer-service URL from the last detail response, cleared and refilled in onSuccess,
     * passed as TOURISM_CLIENT to the date and source screens.
     */
    private val clientText = StringBuffer()
    /**
     * Departure city code currently in effect. It starts as the intent's CITY_CODE and is replaced
     * only after reqCheckLocation succeeds. Every date-price request and forwarded intent reads it
     * from here.
     */
    private val cityCodeText = StringBuffer()
    private val tourismModel = TourismModel()
    /**
     * Currently selected item. onSuccess sets it to the response's item_info, and each successful
     * reqTravelItem replaces it. Its min_price, order_num and order_limit feed collecting, the
     * price label and booking.
     */
    private var tourismInfoEntity: TourismRootBean.ItemListInfoEntity? = null

    /**
     * Date-price list from the last non-empty reqCheckDate response, kept so onActivityResult can
     * forward the same list to SelectSourceActivity.
     */
    private val dateList = ArrayList<DateMonthRootBean>()
    /**
     * Snapshot of tourismEntity.item taken in reqCheckDate, forwarded to both DaySelectActivity
     * and SelectSourceActivity.
     */
    val lineList = ArrayList<TourismRootBean.ItemListEntity>()

    /**
     * Intent extra keys the caller must fill: LINE_ID is read again by several requests, CITY_CODE
     * seeds cityCodeText, CITY_NAME sets the adapter's first location label.
     */
    companion object {
        val LINE_ID = "line_id"

        val CITY_CODE = "city_code"

        val CITY_NAME = "city_name"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_info
    }

    override fun createInit() {
        immersionBar?.reset()?.statusBarDarkFont(true)?.init()
        val lineId = intent.getStringExtra(LINE_ID)
        val cityCode = intent.getStringExtra(CITY_CODE)
        val cityName = intent.getStringExtra(CITY_NAME)
        // If the extra is missing, StringBuffer.append(null) stores the text "null", and that text
        // is what later requests send.
        cityCodeText.append(cityCode)

        tourismAdapter = TourismInfoAdapter(this)
        tourismAdapter?.resetLocation(cityName)

        // The adapter's departure and date dialogs route back to this screen's requests.
        // onLineItem refetches the chosen item's details, and the adapter position is carried
        // along so the matching row is refreshed.
        tourismAdapter?.setOnLineItemListener(object : TourismInfoAdapter.OnLineItemListener {
            override fun onCheckLocationDialog() {
                val lineItemId = tourismEntity?.item_info?.line_item_id
                reqLocation(lineItemId, cityCode)
            }

            override fun onCheckDayDialog(entity: TourismRootBean.ItemListEntity?) {
                reqCheckDate(lineId, entity?.line_item_id, cityCodeText.toString())
            }

            override fun onLineItem(
                lineId: String?,
                share_commission: String?,
                return_commission: String?,
                minePrice: String?,
                pos: Int
            ) {
                reqTravelItem(
                    lineId, share_commission,
                    return_commission, minePrice, pos
                )
            }
        })

        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        recycle_view.layoutManager = manager
        recycle_view.adapter = tourismAdapter

        // Scroll distance, in pixels, over which the header fades from transparent to opaque white
        // and the icons and tabs switch.
        val height = DensityUtil.dip2px(application, 50)

        // Offset adds up dy, so it tracks the list's position only as long as every scroll passes
        // through this listener.
        recycle_view.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // accumulated vertical scroll distance
            var Offset = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Offset += dy
                // Small or negative totals, such as overscroll at the top, are clamped to 2 so the
                // running sum cannot drift below zero. At that point the header is fully
                // transparent.
                if (Offset < 3) {
                    Offset = 2
                    layout_tourism.setBackgroundColor(Color.argb(0, 255, 255, 255))
                } else {
                    // Alpha grows linearly with distance: with height 150 px and Offset 75, alpha
                    // = 75*255/150 = 127. It is capped at 255 once Offset reaches height.
                    var alpha = ((Offset * 255 * 1.0) / height).toInt()
                    if (alpha > 255) alpha = 255
                    layout_tourism.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                }
                // Past the fade distance the header is white, so dark back and share icons replace
                // the light ones used over the banner.
                if (Offset >= height) {
                    iv_back.setImageResource(R.mipmap.back)
                    iv_share.setImageResource(R.mipmap.share_black)
                } else {
                    iv_back.setImageResource(R.mipmap.back_bg)
                    iv_share.setImageResource(R.mipmap.tourism_share)
                }

                tv_title0.visibility = if (Offset >= height) View.VISIBLE else View.INVISIBLE
                tv_title1.visibility = if (Offset >= height) View.VISIBLE else View.INVISIBLE
                tv_title2.visibility = if (Offset >= height) View.VISIBLE else View.INVISIBLE
                tv_title3.visibility = if (Offset >= height) View.VISIBLE else View.INVISIBLE

                Log.d(
                    "TAG", "mDy:${Offset}"
                )
            }

            // When scrolling changes state, the tab for the first visible adapter position is
            // highlighted. Tabs 0 to 3 map directly to adapter positions 0 to 3.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val pos = (recycle_view.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                setSelect(pos)
                Log.d("TAG", "pos:$pos")
            }
        })

        // Each tab scrolls the list to the adapter position it stands for, matching the index test
        // in setSelect.
        tv_title0.setOnClickListener { recycle_view.smoothScrollToPosition(0) }

        tv_title1.setOnClickListener { recycle_view.smoothScrollToPosition(1) }

        tv_title2.setOnClickListener { recycle_view.smoothScrollToPosition(2) }

        tv_title3.setOnClickListener { recycle_view.smoothScrollToPosition(3) }

        // The customer-service dialog opens only when CALL_PHONE is granted; otherwise the
        // permission is requested with code 100 and the user must tap again.
        frame_client.setOnClickListener {
            val permissions = arrayOf(Manifest.permission.CALL_PHONE)
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                CustomerDialog.Builder(this)
                    .setMobile(tourismEntity?.line?.customer_phone)
                    .setServiceTime(tourismEntity?.line?.getServiceTime())
                    .setNumberText(tourismEntity?.line?.id)
                    .setServiceUrl(tourismEntity?.line?.customer_url)
                    .show()
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    "该功能需要权限才能使用",
                    100,
                    *permissions
                )
            }

        }
        frame_back.setOnClickListener { finish() }

        // The current selected state of tv_collect decides the action: selected means cancel,
        // unselected means add. Each request flips the state only on server success.
        fragment_collect.setOnClickListener {
            val lineId = intent.getStringExtra(LINE_ID)
            val isSelect = tv_collect.isSelected
            if (isSelect) {
                reqCancelCollect(lineId)
            } else {
                reqAddCollect(
                    lineId, tourismInfoEntity?.min_price,
                    tourismEntity?.line?.line_type
                )
            }
        }

        // Buying first loads the date-price list for the selected item and current city;
        // navigation happens inside reqCheckDate's success.
        tv_buy.setOnClickListener {
            reqCheckDate(lineId, tourismInfoEntity?.line_item_id, cityCodeText.toString())
        }

        tv_shop.setOnClickListener {
            val intent = Intent(this, TourismShopActivity::class.java)
            intent.putExtra(TourismShopActivity.TOURISM_SHOP, tourismEntity?.line?.supplier_id)
            startActivity(intent)
        }
        tv_share.setOnClickListener { createShareFile() }

        layout_share.setOnClickListener { createShareFile() }

        // On API 23 and above the spacer view_top is sized to the status bar height so the header
        // sits below it; older versions keep the layout's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val navHeight: Int = StatusBarUtil.getStatusBarHeight(application)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navHeight)
            view_top.layoutParams = layoutParams
        }

        // Starting icons match the transparent header state, which has Offset below height.
        iv_back.setImageResource(R.mipmap.back_bg)
        iv_share.setImageResource(R.mipmap.tourism_share)

        reqTravelLineDetail()
    }

    /**
     * Highlights exactly one tab for positions 0 to 3; any other position, such as -1 when nothing
     * is visible, clears all four.
     */
    private fun setSelect(pos: Int) {
        tv_title0.isSelected = (pos == 0)
        tv_title1.isSelected = (pos == 1)
        tv_title2.isSelected = (pos == 2)
        tv_title3.isSelected = (pos == 3)
    }

    /**
     * Loads the line detail for the ids in the launching intent. A non-null response whose result
     * equals HttpConstant.HTTP_REQUESET_CODE goes to onSuccess; any other response or an error
     * shows a toast.
     */
    private fun reqTravelLineDetail() {
        val lineId = intent.getStringExtra(LINE_ID)
        val cityCode = intent.getStringExtra(CITY_CODE)
        showLoading()
        addSubscription(tourismModel.reqTravelLineDetail(lineId, cityCode)
            .subscribe(Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    onSuccess(it.data)
                } else {
                    onError(it?.msg)
                }
            }, Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            })
        )

    }

    /**
     * Fetches details for one item chosen in the adapter. On success it replaces
     * tourismInfoEntity, refreshes the adapter row at pos and relabels the share and buy buttons
     * with that item's commissions.
     */
    private fun reqTravelItem(
        lineId: String?,
        shareCommission: String?,
        returnCommission: String?,
        minePrice: String?,
        pos: Int
    ) {
        showLoading()
        addSubscription(tourismModel.reqTravelItem(
            lineId,
            shareCommission, returnCommission, minePrice
        )
            .subscribe(Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {

                    tourismInfoEntity = it.data
                    tourismAdapter?.resetTourismInfo(it.data, pos)

                    val info = it.data
                    // The share label shows the commission only when the stored flag
                    // tourism_share_show is 1; the default -1 for an absent key hides it.
                    val show =
                        SPUtils.getInstance().getInt("tourism_share_show", -1)
                    if (!AppUtils.isZero(info?.share_commission) && show == 1) {
                        val string = SpannableString("分享赚\n赚¥${info?.share_commission}")
                        // The span starts at index 6, after the label's first line, newline and
                        // currency sign, so only the amount is drawn at 14dp.
                        string.setSpan(
                            AbsoluteSizeSpan(14, true), 6, string.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tv_share?.text = string
                    } else
                        tv_share?.text = "点击分享"
                    // tv_return is written only in the non-zero branch, so after switching to an
                    // item with zero return commission it keeps the previous item's text.
                    if (AppUtils.isZero(info?.return_commission))
                        tv_buy?.text = "立即购买"
                    else {
                        val string = SpannableString("购买返\n返¥${info?.return_commission}")
                        string.setSpan(
                            AbsoluteSizeSpan(14, true), 6, string.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tv_buy?.text = string
                        tv_return.text = "购买返¥${info?.return_commission}"
                    }
                } else {
                    onError(it?.msg)
                }
            }, Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            })
        )
    }

    /**
     * Shows the collect result popup near the bottom of layout_group. The x offset is minus a
     * quarter of the window width: for a 1080 px window, 1080/2.0 = 540.0, then /-2 gives -270.
     * The popup is raised 50dp.
     */
    private fun showPopWind(collect: Boolean) {
        val dip2px = DensityUtil.dip2px(this, 50)
        val windowWidth = DensityUtil.getWindowWidth(this) / 2.0
        val xOffSet = windowWidth / -2
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_collect, null, false)
        val iv_collect = inflate.findViewById<ImageView>(R.id.iv_collect)
        val tv_collect = inflate.findViewById<TextView>(R.id.tv_collect)
        val tv_list_collect = inflate.findViewById<TextView>(R.id.tv_list_collect)

        iv_collect.visibility = if (collect) View.VISIBLE else View.GONE
        tv_collect.text = if (collect) "已收藏" else "已取消收藏"

        val popWindow = CustomPopWindow.PopupWindowBuilder(this)
            .enableBackgroundDark(true)
            .setView(inflate)
            .create()
            .showAtLocation(layout_group, Gravity.BOTTOM, xOffSet.toInt(), dip2px)

        // The popup's link opens the collection list and closes the popup; popWindow is the built
        // CustomPopWindow returned by showAtLocation.
        tv_list_collect.setOnClickListener {
            val intent = Intent(this, CollectListActivity::class.java)
            startActivity(intent)
            popWindow.dissmiss()
        }
    }

    /**
     * Stores the detail response as the shared state the other actions read, then fills the
     * adapter, the share and buy labels and the collected state. It builds the poster last,
     * because loadShareTourism and createShareCode read the fields set here.
     */
    private fun onSuccess(data: TourismRootBean?) {
        tourismEntity = data
        tourismInfoEntity = data?.item_info

        clientText.setLength(0)
        data?.line?.customer_url?.let {
            clientText.append(it)
        }
        tourismAdapter?.resetTourismRoot(data)

        val show = SPUtils.getInstance().getInt("tourism_share_show", -1)
        // Same labeling rules as in reqTravelItem, applied to the initial item_info: the amount
        // after index 6 is enlarged, and the share amount appears only when the flag is 1.
        if (!AppUtils.isZero(data?.item_info?.share_commission) && show == 1) {
            val string = SpannableString("分享赚\n赚¥${data?.item_info?.share_commission}")
            string.setSpan(
                AbsoluteSizeSpan(14, true), 6, string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_share?.text = string
        } else
            tv_share.text = "点击分享"
        if (AppUtils.isZero(data?.item_info?.return_commission))
            tv_buy.text = "立即购买"
        else {
            val string = SpannableString("购买返\n返¥${data?.item_info?.return_commission}")
            string.setSpan(
                AbsoluteSizeSpan(14, true), 6, string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_buy?.text = string
            tv_return.text = "购买返¥${data?.item_info?.return_commission}"
        }

        // The server reports collection as the integer 1; any other value, or a null response,
        // shows the item as not collected.
        tv_collect.isSelected = data?.collected == 1

        loadShareTourism()
        createShareCode()
    }

    /**
     * Adds the line to the user's collection with the current item's minimum price and the line
     * type. On success it marks the button selected and shows the popup; a server rejection shows
     * its message as a toast.
     */
    private fun reqAddCollect(lineId: String?, price: String?, lineType: String?) {
        addSubscription(tourismModel.reqAddCollect(lineId, price, lineType)
            .subscribe(Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    tv_collect.isSelected = true
                    showPopWind(true)
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }, Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            })
        )

    }

    /**
     * Removes the line from the collection; on success it unselects the button and shows the popup
     * in its cancelled form.
     */
    private fun reqCancelCollect(lineId: String?) {
        addSubscription(tourismModel.reqCancelCollect(lineId)
            .subscribe(Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    tv_collect.isSelected = false
                    showPopWind(false)
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }, Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            })
        )
    }

    private fun onError(msg: String?) {
        ToastUtils.getInstance().showToast(msg)
    }

    /**
     * Loads the departure cities for the current item and shows them in SelectCityDialog. The
     * dialog's initial selection uses the CITY_CODE from the launching intent, not any city picked
     * later.
     */
    private fun reqLocation(lineItemId: String?, cityCode: String?) {
        showLoading()
        addSubscription(tourismModel.reqDepartureSelect(lineItemId, cityCode).subscribe(
            Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    val cityCode = intent.getStringExtra(CITY_CODE)
                    val dialog = SelectCityDialog(this)
                    dialog.setOnCheckLocationListener(object :
                        SelectCityDialog.OnCheckLocationListener {
                        // Picking a city closes the dialog and asks the server to confirm it; the
                        // choice takes effect only if reqCheckLocation succeeds.
                        override fun onCheckLocation(entity: LineCityRootEntity.LineCityEntity?) {
                            dialog.dismiss()
                            reqCheckLocation(entity?.city_code, entity?.city_name)
                        }
                    })
                    dialog.resetData(it.data, cityCode)
                    dialog.show()
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            },
            Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            }
        ))
    }

    /**
     * After the server accepts the new city, the adapter's location label is updated and
     * cityCodeText is replaced. A null code leaves cityCodeText empty.
     */
    internal fun reqCheckLocation(cityCode: String?, cityName: String?) {
        val lineId = intent.getStringExtra(LINE_ID)
        showLoading()
        addSubscription(tourismModel.reqCheckLocation(lineId, cityCode).subscribe(
            Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    val city = AppUtils.formatCity(cityName)
                    tourismAdapter?.resetLocationNotifyItemChanged(city)
                    cityCodeText.setLength(0)
                    cityCode?.let {
                        cityCodeText.append(it)
                    }
                } else {
                    onError(it?.msg)
                }
            },
            Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            }
        ))
    }

    /**
     * Loads the date-price list and, when it is non-empty, opens DaySelectActivity for result code
     * 100 with dates, items, the adapter's selected item position, the city, order limits and the
     * service URL. An empty or null list does nothing and shows no message.
     */
    private fun reqCheckDate(lineId: String?, itemId: String?, cityCode: String?) {
        showLoading()
        addSubscription(tourismModel.reqDatePriceList(lineId, itemId, cityCode).subscribe(
            Consumer {
                dismissLoading()
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    val data = it.data
                    if (data != null && data.size != 0) {
                        dateList.clear()
                        dateList.addAll(data)
                        lineList.clear()
                        // lineList is rebuilt from the detail's item list each time, so it follows
                        // the latest detail response.
                        tourismEntity?.item?.let {
                            lineList.addAll(it)
                        }

                        val intent = Intent(this, DaySelectActivity::class.java)
                        intent.putParcelableArrayListExtra(DaySelectActivity.DATE_ENTITY, dateList)
                        intent.putParcelableArrayListExtra(DaySelectActivity.ITEM_LINE, lineList)
                        intent.putExtra(DaySelectActivity.ITEM_LINE_POS, tourismAdapter?.linePos())
                        intent.putExtra(DaySelectActivity.ITEM_LINE_ID, lineId)
                        intent.putExtra(DaySelectActivity.CITY_CODE, cityCodeText.toString())

                        intent.putExtra(
                            DaySelectActivity.LIMIT_TEXT,
                            tourismEntity?.item_info?.order_limit_text
                        )
                        intent.putExtra(
                            DaySelectActivity.ORDER_NUM,
                            tourismInfoEntity?.order_num
                        )
                        intent.putExtra(
                            DaySelectActivity.ORDER_LIMIT,
                            tourismInfoEntity?.order_limit
                        )

                        intent.putExtra(DaySelectActivity.TOURISM_CLIENT, clientText.toString())

                        startActivityForResult(intent, 100)
                    }
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            },
            Consumer {
                dismissLoading()
                val handleException = ExceptionHandle.handleException(it)
                onError(handleException)
            }
        ))
    }

    //加载分享图片
    private fun loadShareTourism() {
        //图片
        tourismEntity?.line?.pict_url?.let {
            // Fills the hidden poster layout that createShareFile later draws into an image.
            GlideEngine.createGlideEngine().loadImage(this, it, iv_icon)
        }
        //标题
        tv_name.text = tourismEntity?.line?.name
        //副标题
        tv_nick_name.text = tourismEntity?.line?.sub_name
        //标签
        label_view.setSingleCheck(true)
        // Single-check mode with index 0 checked highlights the first label.
        label_view.setLabels(tourismEntity?.line?.label)
        label_view.setCheckLabel(0)

        // The last three characters are the per-person suffix, so the spans stop at length - 3.
        // For min_price 199 the text is ¥199 plus the suffix (length 7): the color span covers
        // 0..4, the 20dp span covers 1..4, enlarging only the digits.
        val string = SpannableString("¥${tourismInfoEntity?.min_price}/人起")
        //设置字体大小
        val sizeSpan = AbsoluteSizeSpan(20, true)
        string.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.price_color)), 0,
            string.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(sizeSpan, 1, string.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_price.text = string
    }

    /**
     * Results of the share pipeline: the logo passed to the QR generator, the generated QR code,
     * and the last rendered poster.
     */
    private var logoBm: Bitmap? = null
    private var codeBitmap: Bitmap? = null
    private var shareBitmap: Bitmap? = null

    /**
     * Builds a 120dp-square QR code for share_url with the app logo and puts it into the poster's
     * iv_code. It does nothing when the URL is empty. With no scheduler set, the map and onNext
     * run on the calling thread, here the main thread from onSuccess.
     */
    private fun createShareCode() {
        if (TextUtils.isEmpty(tourismEntity?.line?.share_url))
            return
        var disposable: Disposable? = null
        Observable.just(tourismEntity?.line?.share_url)
            .map {
                logoBm = BitmapFactory.decodeResource(resources, R.mipmap.hilogo)
                val bitmapWidth = SizeUtils.dip2px(application, 120f)
                CodeUtils.createImage(it, bitmapWidth, bitmapWidth, logoBm)
            }
            .subscribe(object : Observer<Bitmap> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {
                    ToastUtils.getInstance().showToast("二维码生成失败")
                }

                override fun onComplete() {
                    disposable?.dispose()
                }

                override fun onNext(bitmap: Bitmap) {
                    iv_code.setImageBitmap(bitmap)
                    codeBitmap = bitmap
                }

            })
    }

    /**
     * Renders layout_post into a JPEG on an IO thread and, on the main thread, opens
     * SharePosterActivity with the file path and ShareType 2. Loading ends in onComplete or
     * onError.
     */
    private fun createShareFile() {
        var disposable: Disposable? = null
        showLoading()
        // Observable.just only carries the subscription; the map reads layout_post directly.
        Observable.just(layout_post).subscribeOn(Schedulers.io()).map {
            shareBitmap = viewToBitmap(layout_post)
            //分享
            val file = ShareHelper.createStableImageFile(this)!!
            // Quality 100 is the highest JPEG quality. The use block closes the stream even when
            // compress throws.
            FileOutputStream(file).use { shareBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }

            file
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<File> {
            override fun onComplete() {
                dismissLoading()
                disposable?.dispose()
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(file: File) {
                //分享
                val intent = Intent(this@TourismInfoActivity, SharePosterActivity::class.java)
                intent.putExtra("imgUrl", file.absolutePath)
                intent.putExtra("ShareType", "2")
                startActivity(intent)
            }

            // Any failure in the map, including a null file from ShareHelper, ends here with a
            // toast.
            override fun onError(e: Throwable) {
                dismissLoading()
                disposable?.dispose()
                ToastUtils.getInstance().showToast("文件生成失败")
            }
        })
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size: first its background, or
     * white if it has none, then its contents. Bitmap.createBitmap throws for a zero width or
     * height, as for a view not yet laid out.
     */
    fun viewToBitmap(view: View?): Bitmap? {
        view ?: return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val drawable = view.background
        if (drawable != null) {
            drawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Handles the DaySelectActivity result (code 100). It reads the chosen day and the adult and
     * child counts, which default to 0. It forwards them with the same lists, item position, city
     * and limits that were sent to DaySelectActivity, but without ITEM_LINE_ID. A cancelled result
     * or null data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return

        if (RESULT_OK == resultCode && requestCode == 100) {
            val dayId = data.getStringExtra(DaySelectActivity.DAY_ID)
            val adult = data.getIntExtra(DaySelectActivity.TOURISM_ADULT, 0)
            val child = data.getIntExtra(DaySelectActivity.TOURISM_CHILD, 0)

            val intent = Intent(this, SelectSourceActivity::class.java)
            intent.putExtra(DaySelectActivity.DAY_ID, dayId)
            intent.putExtra(DaySelectActivity.TOURISM_ADULT, adult)
            intent.putExtra(DaySelectActivity.TOURISM_CHILD, child)
            intent.putParcelableArrayListExtra(DaySelectActivity.DATE_ENTITY, dateList)
            intent.putParcelableArrayListExtra(DaySelectActivity.ITEM_LINE, lineList)
            intent.putExtra(DaySelectActivity.ITEM_LINE_POS, tourismAdapter?.linePos())
            intent.putExtra(DaySelectActivity.CITY_CODE, cityCodeText.toString())

            intent.putExtra(
                DaySelectActivity.LIMIT_TEXT,
                tourismEntity?.item_info?.order_limit_text
            )
            intent.putExtra(
                DaySelectActivity.ORDER_NUM,
                tourismInfoEntity?.order_num
            )
            intent.putExtra(
                DaySelectActivity.ORDER_LIMIT,
                tourismInfoEntity?.order_limit
            )

            intent.putExtra(DaySelectActivity.TOURISM_CLIENT, clientText.toString())
            startActivity(intent)
        }
    }

}
