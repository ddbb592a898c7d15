/*
 * Shows one supplier's tourism lines as a paged vertical list with sort tabs for all, praise,
 * sales and price. createInit sets the refresh layout to load more only, builds the list and its
 * click handling, then shows loading and sends the first request. Each tab click sets the shared
 * order field, redraws the tabs through upLayout, resets the adapter's page and requests again.
 * reqTourism reads order and the adapter's currentPage, and it replaces the list on page 1 and
 * appends on later pages. The host activity must be a TourismShopActivity, because the city code
 * and name are read from it by casting.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.ui.activity.tourism.TourismInfoActivity
import com.solnono.hicreate.ui.activity.tourism.TourismShopActivity
import com.solnono.hicreate.ui.adapter.TourismAllAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_tourism_shop_all.*

class TourismShopAllFragment: BaseTitleFragment(), View.OnClickListener {
    // The current sort. Its key and value go with every request, and it decides how the tabs are
    // drawn.
    private var order = ORDER.ALL_SELECTED
    // The three price arrow icons are loaded once in createInit and reused by upLayout. They stay
    // null until then.
    private var noneDrawable: Drawable? = null
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null
    private var tourismAdapter: TourismAllAdapter? = null
    private val tourismModel = TourismModel()

    companion object {
        // The supplier id is stored through setTitleId and later sent as titleId by reqTourism.
        fun getInstance(supplierId: String): TourismShopAllFragment {
            var fragment = TourismShopAllFragment()
            fragment.setTitleId(supplierId)
            return fragment
        }
    }

    override fun createInit() {
        // Pull-to-refresh is off. Only load-more fetches further pages, and each one calls
        // reqTourism with the page the adapter holds at that moment.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnLoadMoreListener {
            reqTourism()
        }

        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        // setCompoundDrawables draws nothing useful without bounds, so each icon is sized to its
        // intrinsic width and height.
        noneDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        upDrawable = resources.getDrawable(R.mipmap.up_png)
        upDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }

        // The 5 dp item gap is converted to pixels for the spacing decoration.
        var space = DensityUtil.dip2px(context, 5)
        var itemDecoration = SpacesItemDecoration(space)
        recycle_view.addItemDecoration(itemDecoration)

        var layoutmanager = LinearLayoutManager(activity)
        layoutmanager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.setLayoutManager(layoutmanager)
        tourismAdapter = TourismAllAdapter(activity)
        tourismAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // This cast assumes the host is TourismShopActivity, and any other host throws
                // ClassCastException. The city code and name go to the detail screen together with
                // the tapped line's id.
                var cityCode = (activity as TourismShopActivity).cityCode()
                var cityName = (activity as TourismShopActivity).cityName()
                var data = tourismAdapter?.getItem(position)
                var intent = Intent(activity, TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.LINE_ID, data?.id)
                intent.putExtra(TourismInfoActivity.CITY_CODE, cityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME, cityName)
                startActivity(intent)
            }
        })
        recycle_view.adapter = tourismAdapter

        setOnclickListener()
        // Drawing the tabs before the first request shows the default ALL tab as selected.
        upLayout(order)

        var cityName = (activity as TourismShopActivity).cityName()
        tourismAdapter?.resetCity(cityName)
        showLoading()
        reqTourism()
    }

    private fun setOnclickListener() {
        tv_all.setOnClickListener(this)
        tv_praise.setOnClickListener(this)
        tv_sales.setOnClickListener(this)
        layout_price.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_all -> {
                order = ORDER.ALL_SELECTED
                upLayout(order)
                showLoading()
                // The page is reset before requesting because reqTourism both sends currentPage
                // and, when it equals 1, replaces the list instead of appending to it.
                tourismAdapter?.resetCurrent()
                reqTourism()
            }
            R.id.tv_praise -> {
                order = ORDER.PRAISE_SELECTED
                upLayout(order)
                showLoading()
                tourismAdapter?.resetCurrent()
                reqTourism()
            }
            R.id.tv_sales -> {
                order = ORDER.SALES_SELECTED
                upLayout(order)
                showLoading()
                tourismAdapter?.resetCurrent()
                reqTourism()
            }
            R.id.layout_price -> {
                // This is a toggle. The first tap from any other order picks ascending, a tap
                // while ascending picks descending, and a tap while descending goes back to
                // ascending.
                if (order != ORDER.PRICE_UP_SELECTED) {
                    order = ORDER.PRICE_UP_SELECTED
                } else {
                    order = ORDER.PRICE_DOWN_SELECTED
                }
                upLayout(order)
                showLoading()
                tourismAdapter?.resetCurrent()
                reqTourism()
            }
        }
    }

    // key and value are sent as the sort field and direction. ALL_SELECTED sends empty strings for
    // both.
    enum class ORDER(val key: String, val value: String) {
        ALL_SELECTED("", ""),
        PRAISE_SELECTED("score", "desc"),
        SALES_SELECTED("sales_asc", "desc"),
        PRICE_UP_SELECTED("price", "asc"),
        PRICE_DOWN_SELECTED("price", "desc")
    }

    // For all, praise and sales, exactly one text tab is selected and the price arrow is neutral.
    // For both price orders, no tab is selected and only the arrow icon shows the direction.
    private fun upLayout(selected: ORDER) {
        when (selected) {
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_praise.isSelected = false
                tv_sales.isSelected = false
                tv_price.isSelected = false
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRAISE_SELECTED -> {
                tv_all.isSelected = false
                tv_praise.isSelected = true
                tv_sales.isSelected = false
                tv_price.isSelected = false
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALES_SELECTED -> {
                tv_all.isSelected = false
                tv_praise.isSelected = false
                tv_sales.isSelected = true
                tv_price.isSelected = false
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_praise.isSelected = false
                tv_sales.isSelected = false
                tv_price.isSelected = false
                tv_price.setCompoundDrawables(null, null, upDrawable, null)
            }
            ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_praise.isSelected = false
                tv_sales.isSelected = false
                tv_price.isSelected = false
                tv_price.setCompoundDrawables(null, null, downDrawable, null)
            }
        }
    }

    private fun reqTourism() {
        var cityCode = (activity as TourismShopActivity).cityCode()
        // The page number is sent as the string form of the adapter's currentPage, together with
        // the supplier id, the sort pair and the host's city code.
        addSubscription(tourismModel.reqShopLineAll(titleId, order.key, order.value, cityCode, tourismAdapter?.currentPage.toString())
                .subscribe(Consumer {
                    // Both the loading dialog and the load-more footer are stopped on every reply,
                    // before the result code is checked.
                    dismissLoading()
                    refresh_layout.finishLoadMore()
                    if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                        // Page 1 replaces the list, for a new sort or the first load, and later
                        // pages are appended.
                        if (1 == tourismAdapter?.currentPage) {
                            tourismAdapter?.resetData(it.data)
                        } else {
                            tourismAdapter?.addAllData(it.data)
                        }
                        // no more pages when the response has no data or an empty list
                        refresh_layout.setNoMoreData(it.data == null || it.data?.size == 0)
                    } else {
                        // A reply with a non-success result code shows the server's message.
                        onError(it?.msg)
                    }
                }, Consumer {
                    // Network and parsing failures are turned into a message by ExceptionHandle,
                    // then go down the same error path.
                    onError(ExceptionHandle.handleException(it))
                }))
    }

    // This is shared by both failure paths. It ends the loading states so the spinner and the
    // load-more footer do not stay on, then shows the message as a toast.
    private fun onError(msg: String?) {
        dismissLoading()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    // This layout provides the views that the synthetic import refers to, such as refresh_layout,
    // recycle_view and the tab views.
    override fun getLayoutId(): Int {
        return R.layout.fragment_tourism_shop_all
    }
}
