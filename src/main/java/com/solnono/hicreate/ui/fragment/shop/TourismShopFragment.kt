/*
 * Shows a city's tourism routes and, when the server allows it, a list of gift goods, both filled
 * from one request. createInit sets up pull-to-refresh, two vertical lists with click handlers and
 * a styled header, and then makes the first load. reqShop sends titleId and the host activity's
 * city code. On success it sets which views are visible and refills both adapters; on failure it
 * goes to onError, which also ends the refresh. The host activity must be a TourismShopActivity,
 * because every city lookup casts to it.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.CollectItemBean
import com.solnono.hicreate.mvp.model.bean.TourismShopItemRoot
import com.solnono.hicreate.ui.activity.shop.HcSearchActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.activity.tourism.TourismInfoActivity
import com.solnono.hicreate.ui.activity.tourism.TourismShopActivity
import com.solnono.hicreate.ui.adapter.ExchangeItemAdapter
import com.solnono.hicreate.ui.adapter.TourismShopAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

class TourismShopFragment : BaseTitleFragment() {

    /**
     * Route list adapter; its rows open the route detail screen.
     */
    private var tourismAdapter: TourismShopAdapter? = null

    /**
     * Gift goods adapter, filled from the goods field of the same response as the routes.
     */
    private var exchangeItemAdapter: ExchangeItemAdapter? = null


    override fun getLayoutId(): Int = R.layout.fragment_tourism_shop

    override fun createInit() {

        // Each pull reads the city code and name from the activity again, so a city changed there
        // is used by the next refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            reqShop((activity as TourismShopActivity).cityCode(), (activity as TourismShopActivity).cityName())
        }

        tourismAdapter = TourismShopAdapter(activity)
        tourismAdapter?.setEmptyWrapView(R.layout.view_tourism_none)
        tourismAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val cityCode = (activity as TourismShopActivity).cityCode()
                val cityName = (activity as TourismShopActivity).cityName()
                // If the adapter is gone, item is null and a null line id is still put into the
                // intent.
                val item: CollectItemBean? = tourismAdapter?.getItem(position)
                val intent = Intent(activity, TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.LINE_ID, item?.line_id)
                intent.putExtra(TourismInfoActivity.CITY_CODE, cityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME, cityName)
                startActivity(intent)
            }
        })
        // Converts 5 dp to pixels once; the same spacing is used by both lists.
        val dip2px = DensityUtil.dip2px(activity, 5)
        val spacesItemDecoration = SpacesItemDecoration(dip2px)
        requireView().findViewById<RecyclerView>(R.id.recycle_view)
                .addItemDecoration(spacesItemDecoration)

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycle_view)
            .layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.recycle_view)
            .adapter = tourismAdapter

        exchangeItemAdapter = ExchangeItemAdapter(activity)
        exchangeItemAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = exchangeItemAdapter?.getItem(position)
                val intent = Intent(activity, ShopDeliteActivity::class.java)
                // The detail screen reads the goods id under the plain "id" key, next to the
                // search type that marks it as this kind of item.
                intent.putExtra("id", item?.id)
                intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_LP)
                startActivity(intent)
            }
        })
        val exchangeItemDecoration = SpacesItemDecoration(dip2px)
        requireView().findViewById<RecyclerView>(R.id.recycle_exchange)
                .addItemDecoration(exchangeItemDecoration)

        val exchangeLayoutManager = LinearLayoutManager(activity)
        exchangeLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycle_exchange)
            .layoutManager = exchangeLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recycle_exchange)
            .adapter = exchangeItemAdapter

        // 特定颜色处理字段
        val colorExchange = ForegroundColorSpan(Color.BLACK)
        val sizeExchange = AbsoluteSizeSpan(15, true)
        val textExchange = "精选路线 商家诚意推荐"
        val textExchangeSpan = SpannableString(textExchange)
        // The spans cover indices 0 to 4, which is the first four characters of the text. The true
        // flag makes 15 a dp size, so those characters show at 15 dp, black and bold, and the rest
        // keeps the TextView's own style.
        textExchangeSpan.setSpan(sizeExchange, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textExchangeSpan.setSpan(colorExchange, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textExchangeSpan.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_head_view).text = textExchangeSpan

        // The first load runs only after both adapters are attached, so the response has lists to
        // fill.
        val cityCode = (activity as TourismShopActivity).cityCode()
        reqShop(cityCode, (activity as TourismShopActivity).cityName())
    }

    private fun reqShop(cityCode: String, cityName: String) {
        // The request sends titleId, which getInstance sets, plus the city code; cityName is not
        // sent and is only handed to the adapter.
        addSubscription(TourismModel().reqShopLineList(titleId, cityCode)
            .subscribe(Consumer<Base<TourismShopItemRoot>> { base ->
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                // A response counts as success only when its result equals the constant code; a
                // null or other response shows its msg, or null when base is null.
                if (base != null && HttpConstant.HTTP_REQUESET_CODE == base.result) {
                    // The header is hidden when line is null or empty, e.g. an empty array gives
                    // GONE.
                    requireView().findViewById<TextView>(R.id.tv_head_view)?.visibility = if (base.data?.line == null || base.data?.line!!.isEmpty()) View.GONE else View.VISIBLE
                    // The gift image and gift list show only when gift_show is exactly 1; 0, any
                    // other value or null data hides both.
                    requireView().findViewById<ImageView>(R.id.tv_exchange).visibility = if (base.data?.gift_show == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycle_exchange).visibility = if (base.data?.gift_show == 1) View.VISIBLE else View.GONE
                    // The adapter gets the city name before the new lines.
                    tourismAdapter?.resetCity(cityName)
                    tourismAdapter?.resetData(base.data?.line)
                    exchangeItemAdapter?.resetData(base.data?.goods)
                } else {
                    onError(base?.msg)
                }
            }, Consumer { onError(ExceptionHandle.handleException(it)) }))
    }

    /**
     * Both failure paths call this, so the refresh indicator always ends after a failed pull.
     */
    private fun onError(msg: String?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        ToastUtils.getInstance().showToast(msg)
    }

    companion object {
        /**
         * Factory that sets titleId before the fragment is added, so reqShop has the supplier id.
         */
        fun getInstance(supplierId: String): TourismShopFragment {
            val tourismShopFragment = TourismShopFragment()
            tourismShopFragment.titleId = supplierId
            return tourismShopFragment
        }
    }
}
