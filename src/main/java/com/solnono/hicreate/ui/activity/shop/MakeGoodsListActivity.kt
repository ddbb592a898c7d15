/*
 * Shows a paged, sortable list of goods for one entity passed in through the launching intent, and
 * opens a detail screen when an item is tapped. createInit sets up the arrow drawables, the
 * RecyclerView, the refresh, load-more and click listeners, and then makes the first request.
 * Every fetch goes through req, which sends the entity id, the current sort key and the adapter's
 * current page to MakeModel. onSuccess replaces or appends list data depending on the page, and
 * onError ends the indicators and shows a toast. The shared order field drives both the sort key
 * that is sent and which tab and arrow upLayout highlights.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.MakeModel
import com.solnono.hicreate.mvp.model.bean.MakeGoodRootBean
import com.solnono.hicreate.mvp.model.bean.MakeRootBean
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_make_goods.*

class MakeGoodsListActivity : BaseActivity() {
    private var makeModel: MakeModel?=null
    private var adapter: HcBaseShopPageAdapter? = null
    // Current sort choice, starting at ALL_SELECTED. Only onClick changes it, and both req (for
    // the sort key) and upLayout (for the tab state) read it.
    private var order:ORDER= ORDER.ALL_SELECTED
    companion object {
        /**
         * Intent extra key under which the caller puts a Parcelable MakeRootBean.MakeEntity. If
         * the extra is absent, entity stays null, so the title and the request id are both null.
         */
        val BRAND_ENTITY = "brand_entity"
    }
    private var entity :MakeRootBean.MakeEntity?=null

    override fun getLayoutId(): Int = R.layout.activity_make_goods

    // Arrow icons for the sale and price tabs: none when unselected, up for ascending, down for
    // descending.
    private var upDrawable: Drawable?= null
    private var downDrawable: Drawable?= null
    private var noneDrawable: Drawable?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
    }

    private fun createInit() {
        initLayout()
        // On API 23 and up, view_top is resized to the status bar height; on older versions it
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(application)
            val lp2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            view_top.layoutParams = lp2
        }
        // Bounds are set to the intrinsic size because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        noneDrawable?.setBounds(0, 0, noneDrawable!!.intrinsicWidth, noneDrawable!!.intrinsicHeight)
        upDrawable = resources.getDrawable(R.mipmap.up_png)
        upDrawable!!.setBounds(0, 0, upDrawable!!.intrinsicWidth, upDrawable!!.intrinsicHeight)
        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable!!.setBounds(0,0,downDrawable!!.intrinsicWidth,downDrawable!!.intrinsicHeight)
        val mContext: Context = this
        // Converts 5 dp to pixels for the item spacing.
        val space = DensityUtil.dip2px(this,5)
        entity = intent.getParcelableExtra<MakeRootBean.MakeEntity>(BRAND_ENTITY)
        tv_title.text = entity?.name
        val itemDecoration = SpacesItemDecoration(space)

        adapter = HcBaseShopPageAdapter(mContext)
        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // The tapped item's goodID is passed as the "id" extra to the detail screen.
                val item = adapter?.getItem(position)
                val intent = Intent(this@MakeGoodsListActivity, ShopDeliteActivity::class.java)
                intent.putExtra("id",item?.goodID)
                startActivity(intent)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation  = LinearLayoutManager.VERTICAL

        recycle_view.layoutManager = layoutManager
        recycle_view.addItemDecoration(itemDecoration)
        recycle_view.adapter = adapter
        makeModel = MakeModel()
        // Paints the initial ALL state before any click happens.
        upLayout(order)
        fresh_layout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh calls resetCurrent before fetching, whereas load-more below
                // fetches with the adapter's currentPage as it stands.
                adapter?.resetCurrent()
                req()
            }

        })
        fresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                req()
            }
        })
        setIvBack()
        //click
        setOnClickListener()
        // First fetch, made after all listeners are attached, using the ALL order.
        req()



    }

    private fun setOnClickListener() {
        tv_all.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_price.setOnClickListener(this)
        iv_search.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@MakeGoodsListActivity, PlatformSearchActivity::class.java)
                startActivity(intent)
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id){
            layout_sale.id ->{
                order = if (order != ORDER.SALE_UP_SELECTED){
                    ORDER.SALE_UP_SELECTED
                } else {
                    ORDER.SALE_DOWN_SELECTED
                }
                upLayout(order)
            }
            layout_price.id ->{
                order = if (order != ORDER.PRICE_UP_SELECTED){
                    ORDER.PRICE_UP_SELECTED
                } else {
                    ORDER.PRICE_DOWN_SELECTED
                }
                upLayout(order)
            }
            tv_all.id ->{
                order = ORDER.ALL_SELECTED
                upLayout(order)
            }
        }
        adapter?.resetCurrent()
        req()
    }
    private fun req(){
        showLoading()
        // A loading indicator is shown first and dismissed in both outcomes. A failure is turned
        // into a message by ExceptionHandle and passed to onError.
        addSubscription(makeModel?.reqMakeGoodsList(
            entity?.id,
            order.value,
            adapter?.currentPage.toString()
        )?.subscribe(
                {
                    onSuccess(it.data)
                },{
                    onError(ExceptionHandle.handleException(it))
                }
            ))

    }

    private fun onSuccess(data: MakeGoodRootBean) {
        dismissLoading()
        // Page 1 replaces the list, for example after a refresh or a tab change; any other page
        // appends to it.
        if (adapter != null && 1 == adapter?.currentPage){
            adapter?.resetData(data.list)
        } else {
            adapter?.addAllData(data.list)
        }
        // Both indicators are finished whichever gesture started the fetch.
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // An empty reply marks the footer as having no more data; a later non-empty reply clears
        // that flag.
        fresh_layout.setNoMoreData(data.isEmpty())
    }

    // Leaves the current list untouched, stops both spinners so neither stays stuck, and shows the
    // message.
    private fun onError(error: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(error)
    }
    // Selects exactly one of the three tabs. The inactive sort tab shows the none arrow, and ALL
    // shows none on both.
    private fun upLayout(order: ORDER){
        when (order) {
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_sale.isSelected = false
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED ->
            {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, upDrawable, null)
            }
            ORDER.PRICE_DOWN_SELECTED ->
            {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
                tv_price.setCompoundDrawables(null, null, downDrawable, null)
            }
            ORDER.SALE_UP_SELECTED ->
            {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, upDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_DOWN_SELECTED ->
            {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null, null, downDrawable, null)
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
            }
        }
    }

     // The value is the sort key that req sends. Sale and price each have an ascending and a
     // descending variant, and onClick always enters the UP variant first.
     enum class ORDER(val value:String){
         ALL_SELECTED(""),SALE_UP_SELECTED("sales_asc"),
         SALE_DOWN_SELECTED("sales_desc"),PRICE_UP_SELECTED("price_asc"),
         PRICE_DOWN_SELECTED("price_desc")
     }
}
