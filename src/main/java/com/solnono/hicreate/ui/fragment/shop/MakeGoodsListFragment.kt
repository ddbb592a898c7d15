/*
 * Shows a paged two-column grid of goods with a sort bar for default, sales and price order. A
 * sort change or a pull-to-refresh calls the adapter's resetCurrent and then req, which asks
 * HcModel for a page built from the adapter's currentPage, titleId, the order's key and value, and
 * a type read from the host activity's intent. onSuccess replaces the list when currentPage is 1
 * and appends otherwise. The `order` field drives both the request parameters and upLayout, which
 * highlights the active tab and sets its arrow icon. Only the fragment created with position 0
 * loads in createInit; the others wait for reqData.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.ui.activity.shop.MakeCateListActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_make_cate_list.*

class MakeGoodsListFragment : BaseTitleFragment() {

    // Arrow icons for the right side of the sale and price tabs, built with bounds in createInit
    // and afterwards only read by upLayout.
    private var downDrawable: Drawable? = null
    private var upDrawable: Drawable? = null
    private var noneDrawable: Drawable? = null

    // key is the sort field sent to the server, value the sort direction
    enum class ORDER(val key: String, val value: String) {
        ALL_SELECTED("", ""), SALE_DOWN_SELECTED("volume", "desc"), SALE_UP_SELECTED("volume", "asc"), PRICE_DOWN_SELECTED("price", "desc"),
        PRICE_UP_SELECTED("price", "asc")
    }


    // Current sort, starting at ALL_SELECTED; onClick and reqData change it, and req reads it for
    // the sort field and direction.
    private var order: ORDER = ORDER.ALL_SELECTED


    // Created lazily on the first req.
    private var hcModel: HcModel? = null

    private var hcShopItemAdapter: HcBaseShopPageAdapter? = null


    override fun createInit() {



        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's own bounds, which start empty.
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        noneDrawable?.setBounds(0, 0, noneDrawable!!.intrinsicWidth, noneDrawable!!.intrinsicHeight)

        upDrawable = resources.getDrawable(R.mipmap.up_png)
        upDrawable?.setBounds(0, 0, upDrawable!!.intrinsicWidth, upDrawable!!.intrinsicHeight)

        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable?.setBounds(0, 0, downDrawable!!.intrinsicWidth, downDrawable!!.intrinsicHeight)

        // Runs only after all three drawables exist, since upLayout puts them on the tabs.
        upLayout(order)

        // Refresh calls resetCurrent before req; load more calls req alone, so it asks for
        // whatever currentPage the adapter holds at that moment.
        fresh_layout.setOnRefreshListener {
            hcShopItemAdapter?.resetCurrent()
            req()
        }
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener {
            req()
        }
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // 5dp gap between grid cells, converted to pixels for the device density.
        val spacing  = DensityUtil.dip2px(activity, 5)
        val spacesItemDecoration = SpacesItemDecoration(spacing)
        recycler_view.addItemDecoration(spacesItemDecoration)
        hcShopItemAdapter = HcBaseShopPageAdapter(activity)
        hcShopItemAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)
        hcShopItemAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Opens the detail screen with the clicked item's getGoodID as the "id" extra.
                val iShopMolList = hcShopItemAdapter?.getItem(position)
                startActivity(Intent(activity, ShopDeliteActivity::class.java)
                        .putExtra("id", iShopMolList?.getGoodID()))
            }

        })
        recycler_view.layoutManager = gridLayoutManager
        recycler_view.adapter = hcShopItemAdapter
        setOnClickListener()
        // Only the fragment created with pos 0 loads at once.
        if (mPos == 0) {
            req()
        }

    }


    private fun setOnClickListener() {
        tv_all.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_price.setOnClickListener(this)
    }

    // Sale and price toggle: from any other state a tap picks ascending, and a tap while ascending
    // picks descending. Example: ALL, tap sale, SALE_UP, tap sale, SALE_DOWN, tap sale, SALE_UP
    // again. Every click, whatever its id, then scrolls to the top, resets paging and requests.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_all -> {
                order = ORDER.ALL_SELECTED

                upLayout(order)
            }
            R.id.layout_sale -> {

                if (order != ORDER.SALE_UP_SELECTED) {
                    order = ORDER.SALE_UP_SELECTED
                } else {
                    order = ORDER.SALE_DOWN_SELECTED
                }


                upLayout(order)
            }
            R.id.layout_price -> {

                if (order != ORDER.PRICE_UP_SELECTED) {
                    order = ORDER.PRICE_UP_SELECTED
                } else {
                    order = ORDER.PRICE_DOWN_SELECTED
                }

                upLayout(order)
            }
        }

        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        recycler_view.scrollToPosition(0)
        (recycler_view.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(0, 0)

        // Paging is reset so the new sort's response lands on page 1 and replaces the old list.
        hcShopItemAdapter?.resetCurrent()
        req()

    }


    fun reqData() {
        val orderChanged = order != ORDER.ALL_SELECTED
        order = ORDER.ALL_SELECTED

        upLayout(order)
        // The order is reset to ALL, and a request is made when the adapter holds no items or the
        // order was changed. A list already loaded in ALL order stays as it is.
        if (orderChanged || hcShopItemAdapter?.count == 0) {
            hcShopItemAdapter?.resetCurrent()
            req()
        }
    }

    private fun req() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        showLoading()
        // Read from the host activity's intent on every request and passed on as is, null when the
        // extra is absent.
        var type = activity?.intent?.getStringExtra(MakeCateListActivity.MAKE_AREA_TYPE)
        addSubscription(hcModel?.reqHcGoodsList(hcShopItemAdapter?.currentPage.toString(), titleId, order.key, order.value, type)?.subscribe(Consumer {
            onSuccess(it.data)
        }, Consumer {
            onError(ExceptionHandle.handleException(it))
        }))

    }

    // An empty response turns on no-more-data, which stops further load-more until a refresh or a
    // new sort resets paging.
    private fun onSuccess(entity: HcHomeBean) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(entity.isEmpty())
        // Page 1 replaces the adapter's items; any other page is appended after them.
        if (hcShopItemAdapter?.currentPage == 1) {
            hcShopItemAdapter?.resetData(entity.goods)
        } else {
            hcShopItemAdapter?.addAllData(entity.goods)
        }
    }

    // The items already shown stay in place; the refresh and load-more indicators are stopped so
    // the user can retry.
    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    // Exactly one of the three tabs is marked selected. The sale and price tabs show noneDrawable
    // unless that tab holds the active sort, which gets the up or down arrow.
    private fun upLayout(order: ORDER) {
        when (order) {
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_sale.isSelected = false
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, downDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, upDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, downDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, upDrawable, null)
            }
        }

    }

    companion object {
        /**
         * Sets the title and position right after construction, so createInit can read mPos.
         */
        fun getInstance(title: String?, pos: Int): MakeGoodsListFragment {
            var sFragment = MakeGoodsListFragment()
            sFragment.resetPost(title, pos)
            return sFragment
        }
    }

    // Position given through resetPost; createInit loads at once only when it is 0.
    private var mPos: Int = 0

    fun resetPost(title: String?, pos: Int) {
        // The title goes to setTitleId, and pos is kept for the check in createInit.
        setTitleId(title)
        mPos = pos
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_make_cate_list
    }
}
