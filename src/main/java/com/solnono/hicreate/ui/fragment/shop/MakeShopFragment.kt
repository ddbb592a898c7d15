/*
 * Shows a sortable, paged list of goods for one category. createInit sets up the list, the refresh
 * and load-more layout and the three sort headers, then sends the first request. Each request goes
 * through req, which sends titleId, the current sort key and the adapter's current page to
 * MakeModel. onSuccess replaces the list when that page is 1 and appends otherwise, while onError
 * only stops the loading indicators and shows a toast. The order field holds the sort state:
 * onClick changes it, upLayout redraws the headers from it and req sends its value.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.MakeModel
import com.solnono.hicreate.mvp.model.bean.MakeGoodRootBean
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_make_shop.*

class MakeShopFragment : BaseTitleFragment(), View.OnClickListener {

    // Each constant carries the sort key that req sends. Ascending and descending are separate
    // constants, so one field holds both the column and the direction.
    enum class ORDER(val value: String) {
        ALL_SELECTED(""),
        SALE_UP_SELECTED("sales_asc"),
        SALE_DOWN_SELECTED("sales_desc"),
        PRICE_UP_SELECTED("price_asc"),
        PRICE_DOWN_SELECTED("price_desc")
    }

    // Starts as ALL_SELECTED, so the first load and the first header state agree.
    private var order = ORDER.ALL_SELECTED
    private var adapter: HcBaseShopPageAdapter? = null
    private var makeModel: MakeModel? = null
    // These three drawables are loaded once in createInit and reused by every upLayout call to
    // show the arrow beside a header.
    private var noneDrawable: Drawable? = null
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_make_shop
    }

    override fun createInit() {
        // Bounds must be set here because setCompoundDrawables draws with the drawable's existing
        // bounds, unlike the WithIntrinsicBounds variant.
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        if (noneDrawable != null) {
            noneDrawable!!.setBounds(0, 0, noneDrawable!!.getIntrinsicWidth(), noneDrawable!!.getIntrinsicHeight())
        }
        upDrawable = resources.getDrawable(R.mipmap.up_png)
        if (upDrawable != null) {
            upDrawable!!.setBounds(0, 0, upDrawable!!.getIntrinsicWidth(), upDrawable!!.getIntrinsicHeight())
        }
        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        if (downDrawable != null) {
            downDrawable!!.setBounds(0, 0, downDrawable!!.getIntrinsicWidth(), downDrawable!!.getIntrinsicHeight())
        }
        // Converts 5dp to pixels for the spacing between rows.
        val dis = DensityUtil.dip2px(activity as Context, 5)
        val decoration = SpacesItemDecoration(dis)
        adapter = HcBaseShopPageAdapter(activity as Context)
        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Opens the detail screen with the good's ID under the extra "id". If the item
                // lookup gives null, the extra is null.
                val item = adapter?.getItem(position)
                startActivity(Intent(activity as Context, ShopDeliteActivity::class.java)
                        .putExtra("id", item?.getGoodID()))
            }
        })
        val linearLayoutManager = LinearLayoutManager(activity as Context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.layoutManager = linearLayoutManager
        recycle_view.addItemDecoration(decoration)
        recycle_view.adapter = adapter
        makeModel = MakeModel()
        // Paints the headers for the initial order before any data arrives.
        upLayout(order)
        fresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Refresh resets the adapter's paging before requesting, so the reload starts over
                // instead of continuing from the last page.
                adapter?.resetCurrent()
                req()
            }
        })
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more does not reset paging, so req asks for whatever page the adapter
                // reports and onSuccess appends unless that page is 1.
                req()
            }
        })
        setOnClickListener()
        req()
    }

    companion object {
        /**
         * A null title is stored as an empty titleId, and titleId is sent as the category in every
         * req.
         */
        fun getInstance(title: String?): MakeShopFragment {
            val fragment = MakeShopFragment()
            fragment.titleId = title ?: ""
            return fragment
        }
    }

    private fun setOnClickListener() {
        tv_all.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_price.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicking the same sort column again switches from ascending to descending
        when (v?.id) {
            R.id.tv_all -> {
                adapter?.resetCurrent()
                order = ORDER.ALL_SELECTED
                upLayout(order)
            }
            R.id.layout_sale -> {
                adapter?.resetCurrent()
                // Starting from ALL_SELECTED, taps on sales give SALE_UP, then SALE_DOWN, then
                // SALE_UP again. Coming from any price order, the first tap always gives SALE_UP.
                order = if (order != ORDER.SALE_UP_SELECTED) {
                    ORDER.SALE_UP_SELECTED
                } else {
                    ORDER.SALE_DOWN_SELECTED
                }
                upLayout(order)
            }
            R.id.layout_price -> {
                adapter?.resetCurrent()
                order = if (order != ORDER.PRICE_UP_SELECTED) {
                    ORDER.PRICE_UP_SELECTED
                } else {
                    ORDER.PRICE_DOWN_SELECTED
                }
                upLayout(order)
            }
        }
        // Jumps to the top so that the list reloaded in the new order is seen from its first row.
        recycle_view.scrollToPosition(0)
        (recycle_view.getLayoutManager() as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        req()
    }

    private fun req() {
        // Every showLoading is matched by dismissLoading in both onSuccess and onError.
        showLoading()
        // The page number is sent as a string, and the subscription is handed to addSubscription.
        addSubscription(makeModel?.reqMakeGoodsList(titleId, order.value, adapter?.getCurrentPage().toString())?.subscribe(
                { rootData -> onSuccess(rootData.data) },
                { e -> onError(ExceptionHandle.handleException(e)) }))
    }

    private fun onSuccess(entity: MakeGoodRootBean) {
        dismissLoading()
        // Both finish calls run because the request may have come from either a refresh or a
        // load-more.
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // An empty response marks the list as having no more data, which stops further load-more
        // until a later response is not empty.
        fresh_layout.setNoMoreData(entity.isEmpty())
        // Page 1 replaces the whole list, for example after a refresh or a sort change. Any other
        // page is appended.
        if (adapter != null && 1 == adapter?.getCurrentPage()) {
            adapter?.resetData(entity.list as MutableList<IShopMolList>)
        } else {
            adapter?.addAllData(entity.list as MutableList<IShopMolList>)
        }
    }

    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // On failure the list already shown stays as it was.
        ToastUtils.getInstance().showToast(msg)
    }

    // Exactly one header is selected. The active column shows an up or down arrow and the other
    // column shows the neutral icon.
    private fun upLayout(order: ORDER) {
        when (order) {
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_sale.isSelected = false
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_UP_SELECTED, ORDER.SALE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                // Any sales order other than SALE_UP, which here means SALE_DOWN, shows the down
                // arrow.
                tv_sale.setCompoundDrawables(null, null, if (order != ORDER.SALE_UP_SELECTED) downDrawable else upDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED, ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, if (order != ORDER.PRICE_UP_SELECTED) downDrawable else upDrawable, null)
            }
        }
    }
}
