/*
 * Shows a paged two-column grid of goods for one category, fetched through HcModel with an
 * optional sort field and direction. createInit wires refresh, load-more, the grid and the sort
 * tabs; tab clicks, refresh, load-more and reqData all end in req, which asks for the adapter's
 * current page and routes the reply to onSuccess or onError. The order field is shared state:
 * onClick and reqData change it, upLayout mirrors it in the tabs, and req sends its key and value.
 * resetPost must run before the view is built, since it sets the category id that req sends and
 * mPos, which decides whether createInit loads at once.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_tb_nine.*

/**
 * Goods list of one shop category, sortable by sales volume or price.
 */
class HcGoodsListFragment:BaseTitleFragment(), View.OnClickListener{

    private var hcModel:HcModel?=null
    private var noneDrawable:Drawable?=null
    private var upDrawable:Drawable?=null
    private var downDrawable:Drawable?=null
    // Position from resetPost; only 0 makes createInit load immediately, other positions wait for
    // a reqData call.
    private var mPos:Int=0

    companion object {
        /**
         * Builds the fragment and stores the category id and position through resetPost.
         */
        fun getInstance(title:String?,pos:Int):HcGoodsListFragment{
            val hcGoodsListFragment=HcGoodsListFragment()
            hcGoodsListFragment.resetPost(title,pos)
            return hcGoodsListFragment
        }
    }

    private var hcShopItemAdapter: HcBaseShopPageAdapter? = null

    private var order =ORDER.ALL_SELECTED

    // key is sent as the sort field and value as the direction; ALL_SELECTED sends an empty string
    // for both.
    enum class ORDER(val key:String,val value:String){
        ALL_SELECTED("",""),
        SALE_DOWN_SELECTED("volume","desc"),
        SALE_UP_SELECTED("volume","asc"),
        PRICE_DOWN_SELECTED("price","desc"),
        PRICE_UP_SELECTED("price","asc")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tb_nine
    }

    override fun createInit() {
        // setCompoundDrawables draws a drawable within its bounds, so each icon gets its intrinsic
        // size here before upLayout uses it.
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        noneDrawable?.let { it.setBounds(0, 0, it.getIntrinsicWidth(), it.getIntrinsicHeight()) }

        upDrawable= resources.getDrawable(R.mipmap.up_png)
        upDrawable?.let { it.setBounds(0, 0, it.getIntrinsicWidth(), it.getIntrinsicHeight()) }

        downDrawable= resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable?.let { it.setBounds(0, 0, it.getIntrinsicWidth(), it.getIntrinsicHeight()) }
        upLayout(order)

        // A refresh calls resetCurrent before req, while load-more calls req alone and so asks for
        // whatever page the adapter reports as current.
        fresh_layout.setOnRefreshListener {
            hcShopItemAdapter?.resetCurrent()
            req()
        }
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener {
            req()
        }

        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // Half-gap of 5 dp, converted to pixels for the item decoration.
        var spaceHalf=5
        val spaceItemDecoration = SpacesItemDecoration(DensityUtil.dip2px(activity,spaceHalf))
        recycler_view.addItemDecoration(spaceItemDecoration)

        hcShopItemAdapter = HcBaseShopPageAdapter(activity)
        hcShopItemAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)
        // Opens the detail screen, passing the tapped item's goods id under the "id" extra.
        hcShopItemAdapter?.onItemClickListener=object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = hcShopItemAdapter?.getItem(position)
                val intent=Intent(this@HcGoodsListFragment.activity, ShopDeliteActivity::class.java)
                intent.putExtra("id",item?.getGoodID())
                startActivity(intent)
            }
        }

        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = hcShopItemAdapter

        setOnClickListener()

        if (mPos == 0) {
            req()
        }
    }

    private fun setOnClickListener() {
        tv_all.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_price.setOnClickListener(this)
    }

    // The sale and price tabs toggle direction: from any other order the first tap picks
    // ascending, and a tap while ascending switches to descending. Example: ALL, tap sale gives
    // SALE_UP, tap again gives SALE_DOWN, tap again gives SALE_UP, then tap price gives PRICE_UP.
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
            else-> {
            }
        }
        // Every click, including an unmatched id, jumps to the top and reloads. The cast holds
        // because GridLayoutManager extends LinearLayoutManager.
        recycler_view.scrollToPosition(0)
        (recycler_view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

        hcShopItemAdapter?.resetCurrent()
        req()
    }

    // Puts the sort back to ALL and records first whether it was something else, so the check
    // below can reload a list that was sorted differently.
    fun reqData() {
        val orderChanged = order != ORDER.ALL_SELECTED
        order=ORDER.ALL_SELECTED
        upLayout(order)

        // A request is made while the list is still empty or the order was changed. A list
        // already loaded in ALL order is not reloaded.
        if (hcShopItemAdapter != null && (orderChanged || hcShopItemAdapter!!.count == 0)) {
            hcShopItemAdapter?.resetCurrent()
            req()
        }
    }

    private fun req() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        showLoading()
        // The page number comes from the adapter as a string and the category from titleId; the
        // disposable is handed to addSubscription.
        val disposable = hcModel?.reqHcGoodsList(hcShopItemAdapter?.currentPage.toString(),titleId,order.key,order.value,null)
                ?.subscribe(Consumer<Base<HcHomeBean>> { base -> onSuccess(base!!.data) }, Consumer<Throwable> { t -> onError(ExceptionHandle.handleException(t)) })
        addSubscription(disposable)
    }

    private fun onSuccess(entity: HcHomeBean) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // An empty reply marks the list as having no more data, which stops further load-more.
        fresh_layout.setNoMoreData(entity.isEmpty())
        // A reply for page 1 replaces the list; any other page is appended to what is shown.
        if (hcShopItemAdapter != null && hcShopItemAdapter!!.currentPage == 1) {
            hcShopItemAdapter?.resetData(entity.goods)
        } else {
            hcShopItemAdapter?.addAllData(entity.goods)
        }
    }

    // Both spinners are finished so a later pull can start again; the text shown comes from
    // ExceptionHandle.
    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    // Exactly one of the three tabs is selected for each order; the active sort tab shows an up or
    // down arrow and the inactive one shows the neutral icon.
    private fun upLayout(order: ORDER) {
        when (order) {
            ORDER.SALE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null,null,upDrawable,null)
                tv_price.setCompoundDrawables(null,null,noneDrawable,null)
            }
            ORDER.SALE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null,null,downDrawable,null)
                tv_price.setCompoundDrawables(null,null,noneDrawable,null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price.setCompoundDrawables(null,null,upDrawable,null)
            }
            ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_sale.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price.setCompoundDrawables(null,null,downDrawable,null)
            }
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_sale.isSelected = false
                tv_price.isSelected = false
                tv_sale.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price.setCompoundDrawables(null,null,noneDrawable,null)
            }
        }
    }

    // A null title is stored as an empty string.
    fun resetPost(title: String?, pos: Int) {
        titleId = title ?: ""
        mPos = pos
    }

}
