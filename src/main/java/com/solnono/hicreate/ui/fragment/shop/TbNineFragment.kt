/*
 * Shows goods in a two-column grid under a sort bar (all, sales, price) and pages through them
 * with a cursor held by the adapter. Every load goes through req, which sends the saved token, the
 * adapter's minId, the title id and the current order code. onSuccess replaces the list when the
 * cursor was empty and otherwise appends, then stores the returned min_id as the next cursor.
 * Refresh, sort clicks and reqData clear the cursor first so their response replaces the list,
 * while load-more keeps it so pages append. The position given to getInstance decides whether
 * createInit loads at once.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TbNineBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.TbNineAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import kotlinx.android.synthetic.main.fragment_tb_nine.*

class TbNineFragment : BaseTitleFragment() {

    // Created on the first call to req and reused after that.
    private var shopModel: TShopModel? = null
    private var taNineAdapter: TbNineAdapter? = null

    // The value string is sent as the order argument of reqNineShopList; sales and price each
    // switch between their UP and DOWN entries.
    enum class ORDER(val value: String) {
        ALL_SELECTED("1"),                  //综合

        PRICE_DOWN_SELECTED("2"),
        PRICE_UP_SELECTED("3"),

        SALE_DOWN_SELECTED("4"),
        SALE_UP_SELECTED("5"),
    }

    // Bounds are set in createInit before upLayout first runs, because setCompoundDrawables draws
    // a drawable only at bounds already set on it.
    private var noneDrawable : Drawable? = null
    private var upDrawable : Drawable? = null
    private var downDrawable : Drawable? = null

    private var order = ORDER.ALL_SELECTED
    // Stays -1 until resetPost runs; createInit loads at once only when it is 0.
    private var mPos = -1

    override fun createInit() {

        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        noneDrawable?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        upDrawable = resources.getDrawable(R.mipmap.up_png)
        upDrawable?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        // 初始样式
        upLayout(order)

        // Clearing the cursor makes onSuccess treat the response as a first page and replace the
        // list.
        fresh_layout.setOnRefreshListener { layout -> //刷新
            taNineAdapter?.clearMinId()
            req()
        }

        // 启用上拉加载
        fresh_layout.setEnableLoadMore(true);
        // The cursor is kept here, so the response is appended after the current items.
        fresh_layout.setOnLoadMoreListener { layout -> //加载
            req()
        }

        val layoutManager = GridLayoutManager(activity ,2)
        layoutManager.orientation = RecyclerView.VERTICAL

        val spacing = DensityUtil.dip2px(activity,5)
        recycler_view.addItemDecoration(SpacesItemDecoration(spacing))

        taNineAdapter = TbNineAdapter(activity)
        taNineAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {

                // If the item is null, "type" gets the string "null" and "id" gets null.
                val item = taNineAdapter?.getItem(position)

                startActivity(Intent(activity, GoodsDetailActivity::class.java).apply {
                    putExtra("type", item?.type.toString())
                    putExtra("id", item?.goods_id)
                })
            }

        })

        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = taNineAdapter

        setOnClickListener()

        // Only the fragment at position 0 loads when created; the others load when reqData is
        // called.
        if(mPos == 0){
            req()
        }

    }

    private fun setOnClickListener(){
        tv_all.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_price.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_all -> {
                taNineAdapter?.clearMinId()
                order = ORDER.ALL_SELECTED
                upLayout(order)
            }
            R.id.layout_sale -> {
                taNineAdapter?.clearMinId()
                // Example: from ALL a first click gives SALE_UP, a second gives SALE_DOWN and a
                // third gives SALE_UP again; price works the same way.
                order = if (order != ORDER.SALE_UP_SELECTED) {
                    ORDER.SALE_UP_SELECTED
                } else{
                    ORDER.SALE_DOWN_SELECTED
                }
                upLayout(order)
            }
            R.id.layout_price -> {
                taNineAdapter?.clearMinId()
                order = if (order != ORDER.PRICE_UP_SELECTED) {
                    ORDER.PRICE_UP_SELECTED
                } else{
                    ORDER.PRICE_DOWN_SELECTED
                }
                upLayout(order)
            }
        }

        // The list returns to the top for the new sort; the cast works because GridLayoutManager
        // extends LinearLayoutManager.
        recycler_view.scrollToPosition(0)
        recycler_view.layoutManager.apply {
            (recycler_view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }

        // Runs for any click this handler receives, after the cursor and order were set above.
        req()
    }

    // Full reload: sort back to ALL, cursor cleared, then the first page is requested.
    fun reqData() {
        order = ORDER.ALL_SELECTED
        upLayout(order)
        taNineAdapter?.clearMinId()
        req()
    }

    companion object {

        fun getInstance(title: String?,pos: Int): TbNineFragment {
            val sf = TbNineFragment()
            // Stores title and position before the fragment is shown, so createInit can read mPos.
            sf.resetPost(title,pos)
            return sf
        }
    }

    private fun req(){
        if(shopModel == null) shopModel = TShopModel()

        showLoading()

        // The token is read from SPUtils on every request, so a changed value takes effect on the
        // next load.
        val afUserToken = SPUtils.getInstance().getString("token")
        val disposable = shopModel?.reqNineShopList(afUserToken,
            taNineAdapter?.minId(),
            getTitleId(),
            order.value)?.subscribe({ baseResponse: Base<TbNineBean>? ->
            onSuccess(baseResponse!!.data)
        }) { e: Throwable ->
            onError(ExceptionHandle.handleException(e))
        }
        // The subscription is handed to the base class through addSubscription.
        addSubscription(disposable)
    }

    private fun onSuccess(entity: TbNineBean) {
        dismissLoading()

        fresh_layout.finishRefresh() //关闭刷新组件
        fresh_layout.finishLoadMore() //关闭加载组件
        // When the response is empty, load-more is switched off until a later response sets it
        // back.
        fresh_layout.setNoMoreData(entity.isEmpty)

        // An empty cursor means this request started a new list (first load, refresh, sort change
        // or reqData).
        if (TextUtils.isEmpty(taNineAdapter?.minId())) {
            taNineAdapter?.resetData(entity.goods?.toMutableList())
        } else {
            taNineAdapter?.addAllData(entity.goods?.toMutableList())
        }
        // The returned min_id becomes the cursor for the next load-more.
        taNineAdapter?.resetMinId(entity.min_id)

    }

    // Stops both indicators and shows the message; the list and cursor stay as they were, so the
    // same page can be tried again.
    private fun onError(msg: String) {
        dismissLoading()

        fresh_layout.finishRefresh() //关闭刷新组件
        fresh_layout.finishLoadMore() //关闭加载组件

        ToastUtils.getInstance().showToast(msg)
    }

    // Selects exactly one of the three labels; the active column shows an up or down arrow and the
    // other shows the neutral icon, and ALL gives both the neutral icon.
    private fun upLayout(order: ORDER){
        when(order){
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_sale.isSelected = false
                tv_price.isSelected = false

                tv_sale.setCompoundDrawables(null,null, noneDrawable,null)
                tv_price.setCompoundDrawables(null,null, noneDrawable,null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true

                tv_sale.setCompoundDrawables(null,null, noneDrawable,null)
                tv_price.setCompoundDrawables(null,null, upDrawable,null)

            }
            ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true

                tv_sale.setCompoundDrawables(null,null, noneDrawable,null)
                tv_price.setCompoundDrawables(null,null, downDrawable,null)
            }
            ORDER.SALE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false

                tv_sale.setCompoundDrawables(null,null, upDrawable,null)
                tv_price.setCompoundDrawables(null,null, noneDrawable,null)
            }
            ORDER.SALE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false

                tv_sale.setCompoundDrawables(null,null, downDrawable,null)
                tv_price.setCompoundDrawables(null,null, noneDrawable,null)
            }
        }
    }

    // Sets the title id used by req and the position checked in createInit.
    fun resetPost(title: String?,pos: Int){
        this.setTitleId(title)
        this.mPos = pos
    }

    override fun getLayoutId() = R.layout.fragment_tb_nine
}
