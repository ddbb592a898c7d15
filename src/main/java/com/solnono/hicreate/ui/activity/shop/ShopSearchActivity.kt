/*
 * Runs a product search screen: the keyword from the launching intent fills the search box, and
 * req() fetches a page of results filtered by channel (SEARCH_TYPE), sort order, coupon checkbox
 * and price range. When page 1 of the results arrives, success() decides what comes next. No hits
 * fills the lower recommendation list, 1–8 hits fetches similar items keyed on the first result,
 * and more hits just shows the results. Sort tabs, filter buttons, search actions and
 * pull-to-refresh reset the result adapter's page before calling req(), so that adapter's page
 * counter is the shared cursor between requests. Load-more instead continues according to how many
 * items page 1 held, and item taps route by shopType, with a login check for one channel before a
 * detail screen opens.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.ShopSearchBean
import com.solnono.hicreate.mvp.model.bean.sale.SearchItemList
import com.solnono.hicreate.ui.adapter.RecommendSearchShopAdapter
import com.solnono.hicreate.ui.adapter.ShopSearchAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_shop_search.*

class ShopSearchActivity : BaseNewActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_shop_search

    // Created lazily by whichever request method runs first, then reused by every later request.
    private var hcModel: TShopModel? = null
    // Main results list; its current page is the paging value sent by req() and reqSimilar(), and
    // calling resetCurrent() before a request makes success() replace the list rather than append
    // to it.
    private var shopSearchAdapter: ShopSearchAdapter? = null

    // Lower list filled only when a first-page search returns nothing; it keeps its own page
    // counter, separate from the result adapter's.
    private var recommendAdapter: RecommendSearchShopAdapter? = null

    // Sort-arrow icons for the sale and price tabs, bounded once in createInit; upLayout chooses
    // which one each tab shows.
    private var noneDrawable: Drawable? = null
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null

    // Current sort choice; its value string is sent with every req(). It starts as ALL_SELECTED,
    // whose value is empty.
    private var orderEntity = ORDER.ALL_SELECTED

    // Sets up the icons, refresh callbacks, both adapters and their click routing, then fills the
    // search box from the intent and fires the first request with loading shown. The channel read
    // into searchType here is captured by both click listeners.
    override fun createInit() {
        val searchType = intent.getStringExtra(SEARCH_TYPE)

        //初始化默认图标
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        // setCompoundDrawables draws a drawable inside its own bounds, so each icon gets bounds
        // equal to its intrinsic size at the origin; without them it would draw at zero size.
        if (noneDrawable != null) {
            val minOne = 0
            val widthOne = noneDrawable!!.intrinsicWidth
            val heightOne = noneDrawable!!.intrinsicHeight
            noneDrawable!!.setBounds(minOne, minOne, widthOne, heightOne)
        }
        upDrawable = resources.getDrawable(R.mipmap.up_png)
        if (upDrawable != null) {
            val minUpOne = 0
            val widthUpOne = upDrawable!!.intrinsicWidth
            val heightUpOne = upDrawable!!.intrinsicHeight
            upDrawable!!.setBounds(minUpOne, minUpOne, widthUpOne, heightUpOne)
        }
        downDrawable = resources.getDrawable(R.mipmap.down_png_desc)
        if (downDrawable != null) {
            val minDownOne = 0
            val widthDownOne = downDrawable!!.intrinsicWidth
            val heightDownOne = downDrawable!!.intrinsicHeight
            downDrawable!!.setBounds(minDownOne, minDownOne, widthDownOne, heightDownOne)
        }
        fresh_layout.setEnableRefresh(true)
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the page first makes success() see page 1 and replace the list instead
                // of appending to it.
                shopSearchAdapter?.resetCurrent()
                req() }

        })
        fresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more chooses what to fetch from how many items the first page held
                // (isFirstLength). A length of 0 loads recommendations, 1–8 loads items similar to
                // the first result's goodID, and more loads the next search page. For example, a
                // first page of 5 items makes every load-more call reqSimilar.
                val currentLen = shopSearchAdapter?.isFirstLength()?:0
                if (0 == currentLen) {
                    //请求猜你喜欢
                    reqRecommendList()
                } else if (currentLen > 0 && currentLen <= 8) {
                    //请求相似推荐
                    val firstId = shopSearchAdapter?.getItem(0)?.goodID
                    reqSimilar(firstId)
                } else {
                    req()
                }
            }

        })
        shopSearchAdapter = ShopSearchAdapter(this)
        shopSearchAdapter?.setEmptyView(R.layout.view_search_empty)
        // An item whose shopType equals SHOP_CHANEL_VPH opens ChanelShopDetailActivity. Otherwise,
        // when the screen's channel is SHOP_CHANEL_PDD, LoginHelper checks authorization first,
        // and any other channel opens GoodsDetailActivity directly. Both detail screens receive
        // the "type" and "id" extras.
        shopSearchAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val entity = shopSearchAdapter?.getItem(position)
                if (Constant.SHOP_CHANEL_VPH == entity?.shopType) {
                    val intent = Intent(this@ShopSearchActivity, ChanelShopDetailActivity::class.java)
                    intent.putExtra("type", entity?.shopType)
                    intent.putExtra("id", entity?.goodID)
                    startActivity(intent)
                } else {
                    if (Constant.SHOP_CHANEL_PDD == searchType) {
                        // LoginHelper drives the loading spinner through showAuthDialog and
                        // dismissAuthDialog. The detail screen opens only in authSuccess, while
                        // authLogin passes a non-null authorization URL to ForwardUtil instead.
                        LoginHelper.reqCheckPddLogin(this@ShopSearchActivity, object : LoginHelper.OnPddAuthListener {
                            override fun showAuthDialog() {
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {
                                val intent = Intent(this@ShopSearchActivity, GoodsDetailActivity::class.java)
                                intent.putExtra("type", entity?.shopType)
                                intent.putExtra("id", entity?.goodID)
                                startActivity(intent)
                            }

                            override fun authLogin(authUrl: String?) {
                                authUrl?.let {
                                    ForwardUtil.toPinDuoDuo(this@ShopSearchActivity, authUrl)
                                }
                            }
                        })
                    } else {
                        val intent = Intent(this@ShopSearchActivity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", entity?.shopType)
                        intent.putExtra("id", entity?.goodID)
                        startActivity(intent)
                    }
                }
            }

        })
        recycler_view.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(this, 5)))
        // This manager reports that it cannot scroll vertically, so the list does not scroll on
        // its own.
        val linearLayoutManager = object : LinearLayoutManager(this@ShopSearchActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = shopSearchAdapter

        recommendAdapter = RecommendSearchShopAdapter(this)
        // Same routing as the result list's listener, but items are read from recommendAdapter.
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val entity = recommendAdapter?.getItem(position)
                if (Constant.SHOP_CHANEL_VPH == entity?.shopType) {
                    val intent = Intent(this@ShopSearchActivity, ChanelShopDetailActivity::class.java)
                    intent.putExtra("type", entity?.shopType)
                    intent.putExtra("id", entity?.goodID)
                    startActivity(intent)
                } else {
                    if (Constant.SHOP_CHANEL_PDD == searchType) {
                        LoginHelper.reqCheckPddLogin(this@ShopSearchActivity, object : LoginHelper.OnPddAuthListener {
                            override fun showAuthDialog() {
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {
                                val intent = Intent(this@ShopSearchActivity, GoodsDetailActivity::class.java)
                                intent.putExtra("type", entity?.shopType)
                                intent.putExtra("id", entity?.goodID)
                                startActivity(intent)
                            }

                            override fun authLogin(authUrl: String?) {
                                authUrl?.let {
                                    ForwardUtil.toPinDuoDuo(this@ShopSearchActivity, authUrl)
                                }
                            }
                        })
                    } else {
                        val intent = Intent(this@ShopSearchActivity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", entity?.shopType)
                        intent.putExtra("id", entity?.goodID)
                        startActivity(intent)
                    }
                }
            }
        })
        recycler_recommend.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(this, 5)))
        val linearLayoutManager2 = object : LinearLayoutManager(this@ShopSearchActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_recommend.layoutManager = linearLayoutManager2
        recycler_recommend.adapter = recommendAdapter

        // The layout_coup row is hidden when the channel is SHOP_CHANEL_VPH and shown for every
        // other channel.
        layout_coup.visibility = if (Constant.SHOP_CHANEL_VPH == searchType) View.GONE else View.VISIBLE
        val value = intent.getStringExtra(SEARCH_KEY)
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // as empty, so the box gets "" in that case.
        val valueFinal = if (TextUtils.isEmpty(value)) "" else value
        ev_value.setText(valueFinal)
        // Paints the tabs for the initial ALL_SELECTED order before the first request goes out.
        upLayout(orderEntity)
        setOnclickListener()
        showLoading()
        req()
    }

    // Keeps search history as a single preference string under "his_search", joined by "@_@", and
    // adds the current box text only if it is not already one of the parts. For example, stored
    // "a@_@b" with key "c" becomes "a@_@b@_@c", while key "b" leaves it unchanged.
    fun saveHisData() {
        val key = ev_value.text.toString()
        val data = SPUtils.getInstance().getString("his_search")
        if (TextUtils.isEmpty(data)) {
            SPUtils.getInstance().put("his_search", key)
        } else {
            if (!data.split("@_@").contains(key)) {
                SPUtils.getInstance().put("his_search", "$data@_@$key")
            }
        }
    }

    private fun setOnclickListener() {
        setIvBack()
        tv_all.setOnClickListener(this)
        layout_sale.setOnClickListener(this)
        layout_price.setOnClickListener(this)

        // Only toggles the price-filter panel; the filtered search runs when tv_center is tapped.
        tv_filter.setOnClickListener {
            layout_select.visibility = if (layout_select.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Handles the keyboard's search action. Returning true consumes it, and any other action
        // returns false so the default handling still runs.
        ev_value.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    //搜索功能
                    saveHisData()
                    shopSearchAdapter?.resetCurrent()
                    showLoading()
                    req()
                    return true
                }
                return false
            }
        })
        // Same sequence as the keyboard search: save history, return to page 1, show loading,
        // request.
        tv_search.setOnClickListener {
            saveHisData()
            shopSearchAdapter?.resetCurrent()
            showLoading()
            req()
        }
        // Checks the price bounds before searching. A non-empty bound that AppUtils.isZero accepts
        // shows a toast and stops, as does isPriceCompare returning 1 for min against max. Empty
        // bounds pass through and reach req() as empty text.
        tv_center.setOnClickListener {
            val min = ev_min.text.toString()
            val max = ev_max.text.toString()
            if ((!TextUtils.isEmpty(min) && AppUtils.isZero(min))
                    || (!TextUtils.isEmpty(max) && AppUtils.isZero(max))) {
                ToastUtils.getInstance().showToast("\u4ef7\u683c\u533a\u95f4\u4e0d\u53ef\u4e3a0")
                return@setOnClickListener
            }

            if (1 == AppUtils.isPriceCompare(min, max)) {
                ToastUtils.getInstance().showToast("\u4ef7\u683c\u533a\u95f4\u3010\u6700\u4f4e\u4ef7\u3011\u4e0d\u53ef\u5927\u4e8e\u3010\u6700\u9ad8\u4ef7\u3011")
                return@setOnClickListener
            }
            val minFinal = min
            val maxFinal = max
            // A bound typed with a leading dot is rewritten in its box by replacing the dot with
            // "0.", so ".5" becomes "0.5"; req() then reads the rewritten box text.
            if (!TextUtils.isEmpty(min) && min.startsWith(".")) {

                val minFinal = min.replace(".", "0.")

                ev_min.setText(minFinal)

            }
            if (!TextUtils.isEmpty(max) && max.startsWith(".")) {
                val maxFinal = max.replace(".", "0.")

                ev_max.setText(maxFinal)
            }

            // The filter label is marked selected whenever either bound is non-empty, signalling
            // that a price filter is active.
            tv_filter.isSelected = !TextUtils.isEmpty(minFinal) || !TextUtils.isEmpty(maxFinal)
            layout_select.visibility = View.GONE
            shopSearchAdapter?.resetCurrent()
            showLoading()
            req()
        }
        // Clears both bounds and the selected mark, closes the panel, then reruns the search
        // without a price filter from page 1.
        rv_reset.setOnClickListener {
            ev_min.setText("")
            ev_max.setText("")
            tv_filter.isSelected = false
            layout_select.visibility = View.GONE
            shopSearchAdapter?.resetCurrent()
            showLoading()
            req()
        }
        // Any change to the coupon checkbox reruns the search from page 1; req() sends "1" when
        // checked and "0" otherwise.
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            shopSearchAdapter?.resetCurrent()
            showLoading()
            req()
        }
        // Switches both lists between a single column and a two-column grid. When layout_up is
        // selected, the lists get ShopSearchAdapter.HORIZONTAL with a linear manager; otherwise
        // they get VERTICAL with a 2-span grid. Each adapter is reassigned so its items are laid
        // out again under the new manager.
        layout_up.setOnClickListener {
            if (layout_up.isSelected) {
                shopSearchAdapter?.setViewType(ShopSearchAdapter.HORIZONTAL)
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = RecyclerView.VERTICAL
                recycler_view.layoutManager = linearLayoutManager
                recycler_view.adapter = shopSearchAdapter

                recommendAdapter?.setViewType(ShopSearchAdapter.HORIZONTAL)
                val linearLayoutManager2 = LinearLayoutManager(this)
                linearLayoutManager.orientation = RecyclerView.VERTICAL
                recycler_recommend.layoutManager = linearLayoutManager2
                recycler_recommend.adapter = recommendAdapter
            } else {
                shopSearchAdapter?.setViewType(ShopSearchAdapter.VERTICAL)
                var gridLayoutManager = GridLayoutManager(this, 2)
                gridLayoutManager.orientation = RecyclerView.VERTICAL
                recycler_view.layoutManager = gridLayoutManager
                recycler_view.adapter = shopSearchAdapter

                recommendAdapter?.setViewType(ShopSearchAdapter.VERTICAL)
                var gridLayoutManager2 = GridLayoutManager(this, 2)
                gridLayoutManager.orientation = RecyclerView.VERTICAL
                recycler_recommend.layoutManager = gridLayoutManager2
                recycler_recommend.adapter = recommendAdapter
            }
            // Flipping the selection last means each tap alternates the layout, starting from the
            // grid.
            layout_up.isSelected = !layout_up.isSelected

        }
    }

    // tv_all resets to the unsorted order. The sale and price tabs toggle between ascending and
    // descending, and switching in from another tab starts at ascending. For example, from ALL,
    // two taps on price give PRICE_UP and then PRICE_DOWN. Every tab then repaints the tabs and
    // searches from page 1.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_all -> {
                orderEntity = ORDER.ALL_SELECTED
                upLayout(orderEntity)
                shopSearchAdapter?.resetCurrent()
                showLoading()
                req()
            }
            R.id.layout_sale -> {
                orderEntity = if (orderEntity == ORDER.SALE_UP_SELECTED) ORDER.SALE_DOWN_SELECTED else ORDER.SALE_UP_SELECTED
                upLayout(orderEntity)
                shopSearchAdapter?.resetCurrent()
                showLoading()
                req()
            }
            R.id.layout_price -> {
                orderEntity = if (orderEntity == ORDER.PRICE_UP_SELECTED) ORDER.PRICE_DOWN_SELECTED else ORDER.PRICE_UP_SELECTED
                upLayout(orderEntity)
                shopSearchAdapter?.resetCurrent()
                showLoading()
                req()
            }
        }
    }

    // Sends the search with the stored token, box text, channel, the result adapter's current page
    // as a string, sort value, coupon flag and the raw min and max text. The subscription is
    // handed to addSubscription. A result equal to HTTP_REQUESET_CODE goes to success(), while any
    // other code or a thrown error goes to onError().
    private fun req() {
        if (null == hcModel) {
            hcModel = TShopModel()
        }
        val token = SPUtils.getInstance().token
        // The channel is read from the intent again on every call, so it matches the value the
        // click listeners captured.
        var searchType = intent.getStringExtra(SEARCH_TYPE)
        val checkCoup = if (checkbox.isChecked) "1" else "0"
        var min = ev_min.text.toString()
        var max = ev_max.text.toString()
        addSubscription(hcModel?.reqShopSearchList(token, ev_value.text.toString(), searchType,
                shopSearchAdapter?.getCurrentPage().toString(), orderEntity.value, checkCoup, min, max).let {
            it?.subscribe(object : Consumer<Base<ShopSearchBean>> {
                override fun accept(entity: Base<ShopSearchBean>?) {
                    dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                        success(entity?.data)
                    } else {
                        onError(entity?.msg)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    val exp = ExceptionHandle.handleException(error)
                    onError(exp)
                }

            })
        })
    }

    // Fetches items similar to shopId, paged by the result adapter's page counter. A successful
    // response is passed to similarSuccess, which appends it to the result list; a failure or
    // thrown error goes to onError.
    private fun reqSimilar(shopId: String?) {
        if (null == hcModel) {
            hcModel = TShopModel()
        }
        var searchType = intent.getStringExtra(SEARCH_TYPE)
        addSubscription(hcModel?.reqSimilarList(shopSearchAdapter?.getCurrentPage().toString(), shopId, searchType)?.let {
            it?.subscribe(object : Consumer<Base<ShopSearchBean>> {
                override fun accept(entity: Base<ShopSearchBean>?) {
                    dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                        similarSuccess(entity?.data?.list)
                    } else {
                        onError(entity?.msg)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    val exp = ExceptionHandle.handleException(error)
                    onError(exp)
                }

            })
        })
    }


    // Paged by recommendAdapter's own counter. For SHOP_CHANEL_TB and SHOP_CHANEL_TM it calls
    // reqRecommendKeyList2, typed as a RecommendSearchEntity list; other channels call
    // reqRecommendKeyList, typed as a ShopSearchEntity list. Both responses feed recommendSuccess,
    // which takes List<SearchItemList>.
    private fun reqRecommendList() {
        if (null == hcModel) {
            hcModel = TShopModel()
        }
        var searchType = intent.getStringExtra(SEARCH_TYPE)
        if (Constant.SHOP_CHANEL_TB == searchType || Constant.SHOP_CHANEL_TM == searchType) {
            //淘宝和天猫分开请求
            addSubscription(hcModel?.reqRecommendKeyList2(application, recommendAdapter?.getCurrentPage().toString(), searchType)?.let {
                it?.subscribe(object : Consumer<Base<List<ShopSearchBean.RecommendSearchEntity>>?> {
                    override fun accept(entity: Base<List<ShopSearchBean.RecommendSearchEntity>>?) {
                        dismissLoading()
                        if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                            recommendSuccess(entity?.data)
                        } else {
                            onError(entity?.msg)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        val exp = ExceptionHandle.handleException(error)
                        onError(exp)
                    }

                })
            })
        } else {
            addSubscription(hcModel?.reqRecommendKeyList(application, recommendAdapter?.getCurrentPage().toString(), searchType)?.let {
                it?.subscribe(object : Consumer<Base<List<ShopSearchBean.ShopSearchEntity>>?> {
                    override fun accept(entity: Base<List<ShopSearchBean.ShopSearchEntity>>?) {
                        dismissLoading()
                        if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                            recommendSuccess(entity?.data)
                        } else {
                            onError(entity?.msg)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        val exp = ExceptionHandle.handleException(error)
                        onError(exp)
                    }

                })
            })
        }
    }

    // Stops both refresh indicators and then only appends, so similar items follow whatever the
    // result list already holds; the loading spinner is dismissed earlier, in reqSimilar's
    // consumer.
    private fun similarSuccess(entity: List<SearchItemList>?) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        shopSearchAdapter?.addAllData(entity as MutableList<SearchItemList>?)
    }

    // When recommendAdapter is on page 1 its list is replaced; later pages append. success()
    // resets that page before its first call, so a fresh empty search shows only new
    // recommendations.
    private fun recommendSuccess(entity: List<SearchItemList>?) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        if (null != recommendAdapter && 1 == recommendAdapter?.getCurrentPage()) {
            recommendAdapter?.resetData(entity as MutableList<SearchItemList>?)
        } else {
            recommendAdapter?.addAllData(entity as MutableList<SearchItemList>?)
        }

    }

    // Marks exactly one of the three tabs selected. The active sale or price tab gets the up or
    // down arrow matching the order, and the other gets the neutral icon; ALL_SELECTED gives both
    // the neutral icon.
    private fun upLayout(order: ORDER) {
        when (order) {
            ORDER.ALL_SELECTED -> {
                tv_all.isSelected = true
                tv_price.isSelected = false
                tv_sale.isSelected = false
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = false
                tv_sale.isSelected = true
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
                tv_sale.setCompoundDrawables(null, null, upDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = true
                tv_sale.isSelected = false
                tv_price.setCompoundDrawables(null, null, upDrawable, null)
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = false
                tv_sale.isSelected = true
                tv_price.setCompoundDrawables(null, null, noneDrawable, null)
                tv_sale.setCompoundDrawables(null, null, downDrawable, null)
            }
            ORDER.PRICE_DOWN_SELECTED -> {
                tv_all.isSelected = false
                tv_price.isSelected = true
                tv_sale.isSelected = false
                tv_price.setCompoundDrawables(null, null, downDrawable, null)
                tv_sale.setCompoundDrawables(null, null, noneDrawable, null)
            }
            else -> {

            }
        }
    }

    // When the result adapter reads page 1, the list is replaced. Then, unless the channel is
    // SHOP_CHANEL_JD or SHOP_CHANEL_VPH, searchLength() picks the follow-up: 0 shows and reloads
    // recommendations, 1–8 hides them and requests similar items, and more than 8 hides them. Any
    // other page simply appends its items.
    private fun success(entity: ShopSearchBean?) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        if (null != shopSearchAdapter && 1 == shopSearchAdapter?.getCurrentPage()) {
            shopSearchAdapter?.resetData(entity?.list)
            var searchType = intent.getStringExtra(SEARCH_TYPE)
            if (Constant.SHOP_CHANEL_JD == searchType || Constant.SHOP_CHANEL_VPH == searchType) {
                //京东和VPH渠道不显示推荐
                return
            }
            var searchLength = entity?.searchLength()
            if (0 == searchLength) {
                //显示推荐布局
                option_recommend.visibility = View.VISIBLE
                recycler_recommend.visibility = View.VISIBLE
                // Returning the recommendation adapter to its first page makes recommendSuccess
                // replace that list rather than append to it.
                recommendAdapter?.resetCurrent()
                reqRecommendList()
            } else if (searchLength!! > 0 && searchLength!! <= 8) {
                //隐藏推荐布局，请求相似推荐
                option_recommend.visibility = View.GONE
                recycler_recommend.visibility = View.GONE
                // The first result's goodID is taken after resetData, so it comes from the page
                // that just arrived.
                var firstId = shopSearchAdapter?.getItem(0)?.goodID
                // If the page counter reads 2 at this point, it is reset with resetCurrent. That
                // way reqSimilar sends the reset page rather than 2.
                if (null != shopSearchAdapter && 2 == shopSearchAdapter?.getCurrentPage()) {
                    shopSearchAdapter?.resetCurrent()
                }
                reqSimilar(firstId)
            } else {
                //隐藏推荐
                option_recommend.visibility = View.GONE
                recycler_recommend.visibility = View.GONE
            }
        } else {
            shopSearchAdapter?.addAllData(entity?.list as MutableList<SearchItemList>?)
        }
    }

    // Shows msg as a toast only when it is non-null, then hides loading and stops both refresh
    // indicators, so a failed request does not leave the spinner or pull animations running.
    private fun onError(msg: String?) {
        if (null != msg) {
            ToastUtils.getInstance().showToast(msg)
        }
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
    }

    // Intent extra keys: SEARCH_TYPE carries the channel value compared against the
    // Constant.SHOP_CHANEL_ values, and SEARCH_KEY carries the initial search text.
    companion object {

        val SEARCH_TYPE = "search_type"
        val SEARCH_KEY = "search_key"
    }

    // Sort orders, where value is the string req() sends as the order parameter and is empty for
    // ALL_SELECTED. Sale and price each have an ascending and a descending member, and onClick
    // toggles between them.
    enum class ORDER constructor(val value: String) {
        ALL_SELECTED(""),
        SALE_UP_SELECTED("sales_asc"),
        SALE_DOWN_SELECTED("sales_desc"),
        PRICE_UP_SELECTED("price_asc"),
        PRICE_DOWN_SELECTED("price_desc")
    }
}
