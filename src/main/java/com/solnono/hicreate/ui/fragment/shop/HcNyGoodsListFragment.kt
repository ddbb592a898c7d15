/*
 * Shows a two-column grid of goods for one category, loaded page by page through HcModel with a
 * sort field and direction chosen from three header tabs. A tab tap changes the order field,
 * redraws the tab states through upLayout, scrolls to the top, resets the adapter's page and
 * requests again. Pull-to-refresh also resets the page, while load-more requests the adapter's
 * current page as it is. Replies go to onSuccess, which replaces the list on the first page and
 * appends otherwise, or to onError, which ends the refresh state and shows a toast.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.ui.activity.shop.HcSearchActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

class HcNyGoodsListFragment : BaseTitleFragment(), View.OnClickListener {
    private var hcShopItemAdapter: HcBaseShopPageAdapter? = null
    private var hcModel: HcModel? = null
    /**
     * Current sort, which starts as ALL_SELECTED; its key and value are sent with every request,
     * so upLayout and req must always see the same value.
     */
    private var order: ORDER = ORDER.ALL_SELECTED
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null
    private var noneDrawable: Drawable? = null
    /**
     * Position given through resetPost; createInit loads data only when it is 0, so other
     * positions need reqData to fill the list.
     */
    private var mPos = 0

    /**
     * Each constant pairs a sort field with a direction, passed as the first two arguments of
     * reqHcFarmingCateGoodsList.
     */
    enum class ORDER(val key: String, val value: String) {
        ALL_SELECTED("", ""),
        SALE_DOWN_SELECTED("volume", "desc"),
        SALE_UP_SELECTED("volume", "asc"),
        PRICE_DOWN_SELECTED("price", "desc"),
        PRICE_UP_SELECTED("price", "asc");
    }

    companion object {
        /**
         * Sets titleId and mPos on the new instance before it is attached, so both are ready when
         * createInit and req run.
         */
        fun getInstance(title: String?, pos: Int): HcNyGoodsListFragment {
            val hcShopGoodsListFragment = HcNyGoodsListFragment()
            hcShopGoodsListFragment.resetPost(title, pos)
            return hcShopGoodsListFragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_hc_cate_ny_list
    }

    /**
     * Every drawable gets bounds from its intrinsic size because setCompoundDrawables draws with
     * the bounds already set, and a drawable without them would not show.
     */
    override fun createInit() {


        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        var drawable = noneDrawable
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        upDrawable = resources.getDrawable(R.mipmap.up_png)
        upDrawable?.setBounds(0, 0, upDrawable!!.intrinsicWidth, upDrawable!!.intrinsicHeight)
        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable?.setBounds(0, 0, downDrawable!!.intrinsicWidth, downDrawable!!.intrinsicHeight)


        // Runs after the three drawables are loaded, since upLayout hands them to the tab
        // TextViews.
        upLayout(order)
        // Pull-to-refresh resets the adapter's page first, so the request restarts from the reset
        // page and does not continue from the last loaded one.
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).setOnRefreshListener {
            hcShopItemAdapter?.resetCurrent()
            req()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).setEnableLoadMore(true)
        // Load-more skips the reset, so the adapter's currentPage is sent as it stands.
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).setOnLoadMoreListener {
            req()
        }
        val recyclerView: RecyclerView = view!!.findViewById(R.id.recycler_view)

        // GridLayoutManager is a subclass of LinearLayoutManager, which lets onClick cast it when
        // it scrolls back to the top.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        // A spacing of 5 dp is converted to pixels for the current screen density before it is
        // given to the item decoration.
        val spacingInPixels = DensityUtil.dip2px(activity, 5)
        val itemDecoration = SpacesItemDecoration(spacingInPixels)
        recyclerView.addItemDecoration(itemDecoration)


        hcShopItemAdapter = HcBaseShopPageAdapter(activity)
        hcShopItemAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)
        hcShopItemAdapter?.setShopType(HcBaseShopPageAdapter.HC_FAIMING)

        // Opens the detail screen for the tapped item with the brand and search type extras and
        // its goods id; if getItem returns null, the id extra is null.
        hcShopItemAdapter?.setOnItemClickListener(BaseRecycleAdapter.OnItemClickListener { p0 ->
            val item: IShopMolList? = hcShopItemAdapter?.getItem(p0)
            var intent = Intent(activity, ShopDeliteActivity::class.java)
            intent?.putExtra(
                HcSearchActivity.HC_BRAND_TYPE,
                HcSearchActivity.TYPE_BRAND_NY
            )
            intent?.putExtra(
                HcSearchActivity.HC_SEARCH_TYPE,
                HcSearchActivity.TYPE_SEARCH_NY
            )
            intent?.putExtra("id", item?.getGoodID())
            startActivity(intent)

        })
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = hcShopItemAdapter

        setOnClickListener()

        // Only the fragment at position 0 loads while it is being built; the others load when
        // reqData is called.
        if (mPos == 0) {
            req()
        }
    }

    private fun setOnClickListener() {
        view!!.findViewById<TextView>(R.id.tv_all).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.layout_sale).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.layout_price).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Sale and price toggle between ascending and descending on repeated taps
        when (v?.id) {
            R.id.tv_all -> {
                order = ORDER.ALL_SELECTED
                upLayout(order)
            }
            R.id.layout_sale -> {
                // Example: the first sale tap from ALL gives SALE_UP, the second gives SALE_DOWN,
                // and a third gives SALE_UP again, because any order other than SALE_UP switches
                // to SALE_UP.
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

        // Every tap, including a repeated ALL tap, jumps back to the first item. The offset call
        // then pins that item to the top edge.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        val layoutManager = view!!.findViewById<RecyclerView>(R.id.recycler_view).getLayoutManager()
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0);

        // The page is reset before req, so the new order is loaded from the reset page and not
        // appended to the old list.
        hcShopItemAdapter?.resetCurrent()
        req()
    }


    /**
     * Callable from outside to show the list in ALL order. Example: while PRICE_UP is active,
     * orderChanged is true, so the order becomes ALL and the list is loaded again from the reset
     * page.
     */
    fun reqData() {
        val orderChanged = order != ORDER.ALL_SELECTED
        order = ORDER.ALL_SELECTED
        upLayout(order)
        // Data is fetched when the adapter holds nothing yet or the order was changed. A list
        // already loaded in ALL order stays as it is.
        if (orderChanged || hcShopItemAdapter?.count == 0) {
            hcShopItemAdapter?.resetCurrent()
            req()
        }
    }

    /**
     * HcModel is created on first use. The adapter's page number is sent as a string together with
     * titleId, and the subscription is handed to addSubscription.
     */
    private fun req() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        showLoading()
        addSubscription(
            hcModel?.reqHcFarmingCateGoodsList(
                order.key,
                order.value,
                titleId,
                "${hcShopItemAdapter?.currentPage}"
            )
                ?.subscribe({
                    onSuccess(it.data)
                }, {
                    onError(ExceptionHandle.handleException(it))
                })
        )
    }

    /**
     * Both finish calls run because either a refresh or a load-more may have started this request.
     * setNoMoreData takes entity.isEmpty(), so the footer's no-more state follows each reply.
     */
    private fun onSuccess(entity: HcNyBean) {
        dismissLoading()
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).setNoMoreData(entity.isEmpty())
        // Page 1 replaces the adapter's contents and any other page appends to them, so the page
        // reset done before a refresh or order change is what clears the old items.
        if (hcShopItemAdapter?.currentPage == 1) {
            hcShopItemAdapter?.resetData(entity.goods)

        } else {
            hcShopItemAdapter?.addAllData(entity.goods)
        }
    }

    /**
     * Each branch selects exactly one of the three tabs. The active sort tab shows the up or down
     * arrow that matches its direction, and the other tab shows the neutral icon; ALL shows the
     * neutral icon on both.
     */
    private fun upLayout(order: ORDER) {
        when (order) {
            ORDER.ALL_SELECTED -> {
                view!!.findViewById<TextView>(R.id.tv_all).isSelected = true
                view!!.findViewById<TextView>(R.id.tv_sale).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_price).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_sale)
                    .setCompoundDrawables(null, null, noneDrawable, null);
                view!!.findViewById<TextView>(R.id.tv_price)
                    .setCompoundDrawables(null, null, noneDrawable, null);
            }
            ORDER.SALE_UP_SELECTED -> {
                view!!.findViewById<TextView>(R.id.tv_all).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_sale).isSelected = true
                view!!.findViewById<TextView>(R.id.tv_price).isSelected = false

                view!!.findViewById<TextView>(R.id.tv_sale)
                    .setCompoundDrawables(null, null, upDrawable, null);
                view!!.findViewById<TextView>(R.id.tv_price)
                    .setCompoundDrawables(null, null, noneDrawable, null);
            }

            ORDER.SALE_DOWN_SELECTED -> {
                view!!.findViewById<TextView>(R.id.tv_all).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_sale).isSelected = true
                view!!.findViewById<TextView>(R.id.tv_price).isSelected = false

                view!!.findViewById<TextView>(R.id.tv_sale)
                    .setCompoundDrawables(null, null, downDrawable, null);
                view!!.findViewById<TextView>(R.id.tv_price)
                    .setCompoundDrawables(null, null, noneDrawable, null);


            }
            ORDER.PRICE_DOWN_SELECTED -> {
                view!!.findViewById<TextView>(R.id.tv_all).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_sale).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_price).isSelected = true

                view!!.findViewById<TextView>(R.id.tv_sale)
                    .setCompoundDrawables(null, null, noneDrawable, null);
                view!!.findViewById<TextView>(R.id.tv_price)
                    .setCompoundDrawables(null, null, downDrawable, null);
            }
            ORDER.PRICE_UP_SELECTED -> {
                view!!.findViewById<TextView>(R.id.tv_all).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_sale).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_price).isSelected = true

                view!!.findViewById<TextView>(R.id.tv_sale)
                    .setCompoundDrawables(null, null, noneDrawable, null);
                view!!.findViewById<TextView>(R.id.tv_price)
                    .setCompoundDrawables(null, null, upDrawable, null);
            }
        }
    }

    /**
     * Leaves the adapter data and the no-more-data state unchanged, so the list already shown
     * stays visible; the message comes from ExceptionHandle.handleException.
     */
    private fun onError(msg: String) {
        dismissLoading()
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.fresh_layout).finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
    /**
     * A null title is stored as an empty string; titleId is sent as the category argument in req.
     */
    fun resetPost(title: String?, pos: Int) {
        titleId= title ?: ""
        mPos= pos
    }
}
