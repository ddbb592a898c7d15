/*
 * Shows goods found by a keyword in a two-column grid, with a brand filter in a side drawer and
 * sorting by price or sales. Pull-to-refresh and every change of keyword, sort or brand call
 * resetCurrent on the adapter and then req. Load-more calls req alone, so the adapter's
 * currentPage decides whether onSuccess replaces or appends the list. Each req reads its store,
 * type and shop ids from the launching intent and adds the drawer selection, sort value, page and
 * keyword. createInit must run first, because it builds the drawables and the adapter and makes
 * the first req, which creates the model.
 */
package com.solnono.hicreate.ui.activity.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.SearchGoodsBean
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.screen.ListItem
import com.solnono.hicreate.view.screen.screenLayout

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_hc_search.*

class HcSearchActivity : BaseNewActivity() {


    // Holds the loaded goods and the currentPage sent by req; it is created in createInit, and
    // every call on it goes through a safe call.
    private var hcStuffAdapter: HcBaseShopPageAdapter? = null
    // Created by the first req and reused after that. reqBrandList does not create it, so it
    // relies on the req that createInit has already made.
    private var hcModel: HcModel? = null

    // Sort choices whose value is sent as the order argument of the goods search. Price and sales
    // each have an ascending and a descending state, and onClick switches between them.
    enum class ORDER(val value: String) {
        ALL_SELECTED(""),
        PRICE_UP_SELECTED("price_asc"),
        PRICE_DOWN_SELECTED("price_desc"),
        SALE_UP_SELECTED("sales_asc"),
        SALE_DOWN_SELECTED("sales_desc"),
    }


    // The single source for the sort tabs: upLayout redraws them from it, and a new keyword search
    // puts it back to ALL_SELECTED.
    private var order: ORDER = ORDER.ALL_SELECTED

    // Arrow icons on the price and sales tabs. setCompoundDrawables draws them with the bounds
    // they already have, so createInit sizes them before upLayout first runs.
    private var noneDrawable: Drawable? = null
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null

    override fun getLayoutId(): Int = R.layout.activity_hc_search


    // Intent extra keys, read from this screen's intent and also forwarded to the detail screen.
    companion object {
        val HC_SEARCH_KEY: String = "search_key"
        val HC_SEARCH_TYPE: String = "search_TYPE"
        val HC_BRAND_TYPE: String = "brand_TYPE"
        val HC_SHOP_ID: String = "shop_id"


        val TYPE_MAKE: String = "1"


        val TYPE_BRAND_NY: String = "3"


        val TYPE_BRAND_HC: String = "4"


        val TYPE_SEARCH_HC: String = "5"


        /**
         * A HC_SEARCH_TYPE equal to this switches the adapter to HC_FAIMING and shows the sales
         * tab in place of the drawer button.
         */
        val TYPE_SEARCH_NY: String = "4"

        val TYPE_SEARCH_LP: String = "6"

    }

    override fun createInit() {

        setIvBack()
        setOnclickListener()

        // Bounds are set to the intrinsic size; without bounds, setCompoundDrawables would draw
        // nothing.
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        noneDrawable?.setBounds(
            0,
            0,
            noneDrawable?.intrinsicWidth!!,
            noneDrawable?.intrinsicHeight!!
        )


        upDrawable = resources.getDrawable(R.mipmap.up_png)
        upDrawable?.setBounds(0, 0, upDrawable?.intrinsicWidth!!, upDrawable?.intrinsicHeight!!)


        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        downDrawable?.setBounds(
            0,
            0,
            downDrawable?.intrinsicWidth!!,
            downDrawable?.intrinsicHeight!!
        )


        // Prefills the keyword, so the first req already searches for it.
        val searchKey = intent.getStringExtra(HC_SEARCH_KEY)
        if (!TextUtils.isEmpty(searchKey)) {
            ev_key.setText(searchKey)
        }


        // A refresh starts paging over. Load-more below skips resetCurrent, so its results are
        // appended to the list.
        fresh_layout.setOnRefreshListener {
            hcStuffAdapter?.resetCurrent()
            req()
        }
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener {
            req()
        }


        // The drawer cannot be opened by swiping; only reqBrandList opens it, once brand data has
        // arrived.
        drawer_view.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Picking a brand closes the drawer and queries again from the start, and req picks the
        // choice up through getSelectId.
        screen_layout.setOnOnLabelItemClickLister(object : screenLayout.OnOnLabelClickLister {
            override fun onLabelClick() {
                drawer_view.closeDrawers()


                hcStuffAdapter?.resetCurrent()
                req()
            }
        })

        ev_key.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key clears the page, the drawer selection and the sort before
                // querying. Returning true consumes the action, and any other action returns false
                // so its default handling still runs.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    AppUtils.closeKeyBord(ev_key, this@HcSearchActivity)

                    hcStuffAdapter?.resetCurrent()

                    screen_layout.retSetPos()

                    order = ORDER.ALL_SELECTED
                    upLayout(order)

                    req()
                    return true
                }
                return false
            }
        })



        val spaceItemDecoration = SpacesItemDecoration(AppUtils.dp2Px(this, 5))

        hcStuffAdapter = HcBaseShopPageAdapter(this)
        hcStuffAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)

        var searchType = intent.getStringExtra(HC_SEARCH_TYPE)
        if (TYPE_SEARCH_NY.equals(searchType)) {
            hcStuffAdapter?.setShopType(HcBaseShopPageAdapter.HC_FAIMING)
        }

        // Forwards the brand and search type extras of this screen's own intent, plus the tapped
        // item's goodID under "id".
        hcStuffAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                val item: IShopMolList? = hcStuffAdapter?.getItem(pos)

                val intent = Intent(this@HcSearchActivity, ShopDeliteActivity::class.java);
                intent.putExtra(HC_BRAND_TYPE, this@HcSearchActivity.getIntent().getStringExtra(HC_BRAND_TYPE));
                intent.putExtra(HC_SEARCH_TYPE, this@HcSearchActivity.getIntent().getStringExtra(HC_SEARCH_TYPE));
                intent.putExtra("id", item?.goodID)
                startActivity(intent)
            }
        })



        // GridLayoutManager extends LinearLayoutManager, so the cast in onClick succeeds.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL


        recycler_view.addItemDecoration(spaceItemDecoration)
        recycler_view.layoutManager = gridLayoutManager
        recycler_view.adapter = hcStuffAdapter

        // When a shop id is given or the type is TYPE_SEARCH_NY, the drawer button is hidden, so
        // the brand filter cannot be reached.
        if (!TextUtils.isEmpty(intent.getStringExtra(HC_SHOP_ID)) || TYPE_SEARCH_NY == searchType) {
            layout_sale.visibility = View.VISIBLE
            layout_drawer.visibility = View.GONE
        }

        // Draws the initial ALL_SELECTED tabs before the first request.
        upLayout(order)

        req()
    }

    // Sets which tab is selected and gives the arrow only to the active tab; the others get
    // noneDrawable. For example, PRICE_DOWN_SELECTED selects tv_price with the down arrow and
    // gives tv_sale the neutral icon.
    private fun upLayout(order: ORDER) {
        when (order) {
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_price.isSelected = false
                tv_sale.isSelected = false

                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = true
                tv_sale.isSelected = false
                tv_price.setCompoundDrawables(null, null, upDrawable, null)

                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = true
                tv_sale.isSelected = false
                tv_price.setCompoundDrawables(null, null, downDrawable, null)

                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = false
                tv_sale.isSelected = true
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
                tv_sale.setCompoundDrawables(null, null, upDrawable, null)

            }
            ORDER.SALE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = false
                tv_sale.isSelected = true
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
                tv_sale.setCompoundDrawables(null, null, downDrawable, null)

            }
        }
    }


    // The second listener on layout_drawer replaces the first, so drawer taps go to reqBrandList
    // and never reach onClick.
    private fun setOnclickListener() {
        layout_drawer.setOnClickListener(this)


        tv_all.setOnClickListener(this)
        layout_price.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_drawer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reqBrandList()
            }
        })
    }

    // After any click that reaches here, including ids not matched below, the list scrolls to the
    // top and req runs.
    @SuppressLint("WrongConstant")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_all -> {
                order = ORDER.ALL_SELECTED
                upLayout(order)

                hcStuffAdapter?.resetCurrent()
            }
            // Starting from any other order the first tap gives ascending, and the next tap gives
            // descending. Sequence: ALL → PRICE_UP → PRICE_DOWN → PRICE_UP.
            R.id.layout_price -> {
                if (order != ORDER.PRICE_UP_SELECTED) {
                    order = ORDER.PRICE_UP_SELECTED
                } else {
                    order = ORDER.PRICE_DOWN_SELECTED
                }

                upLayout(order)

                hcStuffAdapter?.resetCurrent()
            }
            R.id.layout_sale -> {
                if (order != ORDER.SALE_UP_SELECTED) {
                    order = ORDER.SALE_UP_SELECTED
                } else {
                    order = ORDER.SALE_DOWN_SELECTED
                }

                upLayout(order)

                hcStuffAdapter?.resetCurrent()
            }

        }

        // Scrolls to the top so the replaced first page is visible.
        recycler_view.scrollToPosition(0)
        (recycler_view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

        req()
    }

    // Shows loading, which onSuccess or onError dismisses. The page, keyword, sort and drawer
    // selection are read fresh on every call.
    private fun req() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        showLoading()

        var searchStoreId = intent.getStringExtra(HC_SEARCH_TYPE)

        var storeId = intent.getStringExtra(HC_SHOP_ID)


        var type = intent.getStringExtra(MakeShopActivity.MAKE_TYPE)
        // Read from the extra whose key is the value of TYPE_MAKE.
        var isOrder = intent.getStringExtra(TYPE_MAKE)


        val subscribe = hcModel?.reqSearchGoodsList(
            screen_layout.getSelectId(),
            order.value,
            hcStuffAdapter?.currentPage.toString(),
            ev_key.text.toString(),
            searchStoreId,
            storeId,
            type,
            isOrder
        )
            ?.subscribe(Consumer {
                // A matching result code passes the data on. Any other code shows the server msg,
                // and a thrown error is turned into text by ExceptionHandle.
                if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    onSuccess(it.data)
                } else {
                    onError(it.msg)
                }

            }, Consumer {

                onError(ExceptionHandle.handleException(it))
            })
        // Registers the Disposable with the base activity.
        addSubscription(subscribe)
    }


    @SuppressLint("WrongConstant")
    private fun reqBrandList() {
        showLoading()

        var storeId = intent.getStringExtra(HC_BRAND_TYPE)

        if (TextUtils.isEmpty(storeId)) {
            storeId = TYPE_BRAND_HC
        }

        val subscribe: Disposable? = hcModel?.reqSearchBrandList(storeId)
            ?.subscribe(Consumer {
                dismissLoading()

                // On a null response or another code, onError runs only when a msg is present;
                // otherwise only the loading indicator is dismissed.
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {


                    // An empty brand list shows a toast and leaves the drawer closed.
                    if (it.data == null || it.data.size == 0) {
                        ToastUtils.getInstance().showToast("暂无品牌数据")
                        return@Consumer
                    }

                    screen_layout.resetData(it.data as MutableList<out ListItem>?)

                    drawer_view.openDrawer(Gravity.END);

                } else {
                    it?.msg?.let {
                        onError(it)
                    }
                }

            }, Consumer {
                // On a network failure a toast is shown and the refresh state is left untouched.
                dismissLoading()

                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))

            })
        addSubscription(subscribe)
    }


    // On page 1 the list is replaced; otherwise the page is appended. With a null adapter the else
    // branch's safe call does nothing.
    private fun onSuccess(t: SearchGoodsBean) {
        dismissLoading()


        if (hcStuffAdapter != null && hcStuffAdapter?.currentPage == 1) {
            hcStuffAdapter?.resetData(t.getList() as MutableList<out IShopMolList>?)
        } else {
            hcStuffAdapter?.addAllData(t.getList() as MutableList<IShopMolList>)
        }

        // Both are finished because either a refresh or a load-more may have started this request.
        // An empty page turns off further load-more.
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(t.isEmpty())
    }


    // Leaves the list and the no-more-data flag as they were; it only stops the loading and
    // refresh indicators.
    private fun onError(text: String?) {
        dismissLoading()

        ToastUtils.getInstance().showToast(text)

        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
    }


}
