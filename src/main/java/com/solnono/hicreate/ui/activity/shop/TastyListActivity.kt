/*
 * Shows a screen of food goods: a header with a banner image and a horizontal strip of recommended
 * goods, followed by a two-column grid of goods that can be sorted by default order, sales or
 * price. Two requests feed it: reqHome fills the banner and the strip, and req fetches one page of
 * the grid using the current sort order and the grid adapter's currentPage. Pull-to-refresh and
 * every sort-tab tap reset the adapter's page and run both requests, while load-more runs only
 * req. The sort tabs exist twice, once in the header and once in a featured bar that appears after
 * the scroll view passes the header, and upLayout keeps both copies in step with the shared order
 * field.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.FoodBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.CateFoodAdapter
import com.solnono.hicreate.ui.adapter.FoodListAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

/**
 * Implements View.OnClickListener itself so the six sort views registered in setOnClickListener
 * share one onClick handler.
 */
class TastyListActivity:BaseNewActivity(), View.OnClickListener {

    /**
     * Sort modes, where value is the string passed as the order argument of reqFoodGoodsList.
     * Sales and price each have an up mode and a down mode, and onClick toggles between them.
     */
    enum class ORDER(val value: String){
        ALL_SELECTED("0"),
        SALE_DOWN_SELECTED("9"),
        SALE_UP_SELECTED("10"),
        PRICE_DOWN_SELECTED("2"),
        PRICE_UP_SELECTED("1")
    }

    /**
     * Grid adapter. It also holds currentPage, which req sends and onSuccess reads to choose
     * between replacing and appending.
     */
    private var fooddAdapter: FoodListAdapter? = null
    /**
     * Adapter for the horizontal recommended-goods strip. Only onHomeSuccess fills it.
     */
    private var cateFoodAdapter: CateFoodAdapter? = null

    /**
     * Created lazily by whichever of reqHome or req runs first, then shared by both.
     */
    private var hcModel: HcModel? = null

    /**
     * Arrow icons for the sort tabs. Their bounds are set in createInit because upLayout uses
     * setCompoundDrawables, which draws each drawable with the bounds it already has.
     */
    private var noneDrawable: Drawable? = null
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null

     /**
      * Current sort mode, read by req and upLayout and changed only in onClick. It starts as
      * ALL_SELECTED and is kept across refreshes.
      */
     private var order = ORDER.ALL_SELECTED

    override fun getLayoutId(): Int {
        return R.layout.activity_tasty
    }

    /**
     * Wires views, adapters and listeners, then applies the initial tab state and fires the first
     * home and list requests. The requests come last so the adapters they fill already exist.
     */
    override fun createInit() {
        // A missing title extra leaves both title views with the text from the layout.
        val intent = getIntent()
        val title = intent.getStringExtra(TITLE)
        if (title != null) {
            val textTitle = findViewById<TextView>(R.id.tv_title)
            textTitle.setText(title)
        }
        if (title != null) {
            val textTitleView = findViewById<TextView>(R.id.tv_title_view)
            textTitleView.setText(title)
        }

        // Each drawable gets bounds equal to its intrinsic size, because setCompoundDrawables
        // would otherwise draw it with empty bounds. A null drawable falls back to 0 by 0.
        noneDrawable = resources.getDrawable(R.mipmap.nor_png)
        val w0 = noneDrawable?.intrinsicWidth ?: 0
        val h0 = noneDrawable?.intrinsicHeight ?: 0
        noneDrawable?.setBounds(0, 0, w0, h0)
        upDrawable = resources.getDrawable(R.mipmap.yellow_up_png)
        val w1 = upDrawable?.intrinsicWidth ?: 0
        val h1 = upDrawable?.intrinsicHeight ?: 0
        upDrawable?.setBounds(0, 0, w1, h1)
        downDrawable = resources.getDrawable(R.mipmap.yellow_down_png)
        val w2 = downDrawable?.intrinsicWidth ?: 0
        val h2 = downDrawable?.intrinsicHeight ?: 0
        downDrawable?.setBounds(0, 0, w2, h2)

        // Refresh reloads the header data and resets the grid adapter's page before req, so the
        // page number sent belongs to the reset state and onSuccess replaces the grid when that
        // page is 1.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            reqHome()
            fooddAdapter?.resetCurrent()
            req()
        }
        // Load-more only requests the next grid page and leaves the header data as it is.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            req()
        }

         //设置标题布局的高度
         val layoutGroupHeight = DensityUtil.getWindowWidth(application)*280*1.0/375
        // The header height is the window width times 280/375. For a 1080 px window that is 806.4,
        // truncated to 806. topViewHeight subtracts 48 dp (144 px at density 3), giving 662, the
        // scroll offset at which the featured bar appears.
        val topViewHeight = layoutGroupHeight.toInt()-DensityUtil.dip2px(application,48)
        val p = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            layoutGroupHeight.toInt()
        )
        // Replaces layout_group's params so its height follows the screen width, while the width
        // stays match parent.
        val layoutGroup = findViewById<RelativeLayout>(R.id.layout_group)
        layoutGroup.layoutParams=p

        // Shows the duplicate sort bar once the header has scrolled to topViewHeight and hides it
        // again above that, so the sort tabs stay reachable. With the numbers above, a scrollY of
        // 662 or more shows it.
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            run {
                if (scrollY>=topViewHeight){
                    findViewById<LinearLayout>(R.id.layout_featured).visibility=View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.layout_featured).visibility=View.GONE
                }
            }
        }
        val ctx = this
        fooddAdapter = FoodListAdapter(ctx)
        // Grid item taps open goods detail with the tapped item's own type and goods_id.
        fooddAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = fooddAdapter?.getItem(position)
                val intent = Intent(this@TastyListActivity, GoodsDetailActivity::class.java)
                intent.putExtra("type", item?.type)
                intent.putExtra("id", item?.goods_id)
                startActivity(intent)
            }
        })
        // One decoration instance adds 3 dp spacing and is shared by the grid and the horizontal
        // strip.
        val itemDecoration = SpacesItemDecoration(DensityUtil.dip2px(application,3))
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)

        // Two columns with vertical scrolling turned off, so vertical drags are handled by the
        // enclosing NestedScrollView instead of the grid.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =object :GridLayoutManager(ctx, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.recycler_view).adapter=fooddAdapter

        cateFoodAdapter = CateFoodAdapter(ctx)
        // Recommended goods always open with SHOP_CHANEL_TB as the type, unlike the grid, which
        // passes each item's own type.
        cateFoodAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = cateFoodAdapter?.getItem(position)
                val intent = Intent(this@TastyListActivity, GoodsDetailActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                intent.putExtra("id", item?.goods_id)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_goods).addItemDecoration(itemDecoration)
        // Horizontal strip with vertical scrolling off, leaving vertical drags to the outer scroll
        // view.
        val linearLayoutManager =object : LinearLayoutManager(ctx){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        linearLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_goods).layoutManager=linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler_goods).adapter=cateFoodAdapter

        // Applies the initial ALL_SELECTED look to both tab bars before any request is sent.
        upLayout(order)
        setOnClickListener()
        reqHome()
        req()

    }

    /**
     * Handles the six sort views, and each header tab shares a branch with its featured twin.
     * Every click, even re-tapping the already active All tab, falls through to the reload below.
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: -1
        when(id){
            R.id.tv_all,R.id.tv_all_featured->{
                order = ORDER.ALL_SELECTED
                upLayout(order)
            }
            R.id.layout_sale,R.id.layout_sale_feature->{
                // Toggle: any mode other than SALE_UP, such as ALL or SALE_DOWN, becomes SALE_UP,
                // and SALE_UP becomes SALE_DOWN. Repeated taps therefore alternate up, down, up.
                order = if (order != ORDER.SALE_UP_SELECTED) {
                    ORDER.SALE_UP_SELECTED
                } else {
                    ORDER.SALE_DOWN_SELECTED
                }
                upLayout(order)

            }
            R.id.layout_price,R.id.layout_price_featured->{
                // Same toggle for price. The first tap gives PRICE_UP, the next PRICE_DOWN, then
                // PRICE_UP again, and switching over from a sales mode always starts at PRICE_UP.
                order = if (order != ORDER.PRICE_UP_SELECTED) {
                    ORDER.PRICE_UP_SELECTED
                } else {
                    ORDER.PRICE_DOWN_SELECTED
                }
                upLayout(order)
            }
        }
        //刷新数据回到顶端
        //恢复到初始值
        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        (findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0,0)
        // The page is reset before req so the new sort starts from the first page. reqHome also
        // reruns, reloading the banner and the strip.
        fooddAdapter?.resetCurrent()
        reqHome()
        req()
    }

    /**
     * Fetches the header data (banner and recommended goods). A result equal to HTTP_REQUESET_CODE
     * goes to onHomeSuccess, while any other code, or a thrown error converted by ExceptionHandle,
     * goes to onError with a message.
     */
    private fun reqHome() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        // showLoading is paired with dismissLoading, either in the success consumer or inside
        // onError.
        showLoading()
        val disposable = hcModel?.reqHomeFoodList()?.subscribe(object : Consumer<Base<FoodBean>> {
            override fun accept(base: Base<FoodBean>?) {
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == base!!.result) {
                    onHomeSuccess(base.data)
                } else {
                    onError(base.msg)
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                onError(ExceptionHandle.handleException(t))
            }
        })
        // The disposable is registered through addSubscription.
        addSubscription(disposable)
    }

    /**
     * Fetches one grid page for the current order and the adapter's currentPage, both sent as
     * strings. Outcomes are routed as in reqHome, except that success goes to onSuccess.
     */
    private fun req() {
        if (hcModel == null) {
            hcModel = HcModel()
        }
        showLoading()
        val disposable = hcModel?.reqFoodGoodsList(order.value,fooddAdapter?.currentPage.toString())?.subscribe(
            object : Consumer<Base<FoodBean>> {
                override fun accept(base: Base<FoodBean>?) {
                    dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE
                        ==base!!.result) {
                        onSuccess(base.data)
                    } else {
                        onError(base.msg)
                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    onError(ExceptionHandle.handleException(t))
                }
            })
        // Registered through addSubscription, like the header request.
        addSubscription(disposable)
    }

    /**
     * Ends both the refresh and the load-more indicators, since either gesture may be waiting on
     * this response. onSuccess also sets the no-more-data flag from its own entity, so whichever
     * of the two responses arrives last decides it.
     */
    private fun onHomeSuccess(entity: FoodBean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty())

        // The strip is replaced, not appended, on every header load.
        cateFoodAdapter?.resetData(entity.recommend_goods)

        // A null banner image leaves the previously loaded image in place, but the click listener
        // below is still replaced.
        val image = entity.banner?.image
        if (image != null) {
            GlideEngine.createGlideEngine().loadImage(this, image, findViewById<ImageView>(R.id.iv_banner))
        }
        // entity.banner is read when the banner is tapped. Types not listed below, and a null
        // banner, fall through with no action.
        findViewById<ImageView>(R.id.iv_banner).setOnClickListener {
            when (entity.banner?.type) {
                "1" -> {
                   return@setOnClickListener
                }
                "2","11" -> {
                    val intent = Intent(this, ShopDeliteActivity::class.java)
                    intent.putExtra("id", entity.banner?.goods_id)
                    startActivity(intent)
                }
                //4,网页
                "4"-> {
                    val intent = Intent(this, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, entity.banner?.url)
                    startActivity(intent)
                }
                //5,商品京东
                "5"-> {
                    val intent = Intent(this, GoodsDetailActivity::class.java)
                    intent.putExtra("type", Constant.SHOP_CHANEL_JD)
                    intent.putExtra("id", entity.banner?.goods_id)
                    startActivity(intent)
                }
                //6,商品拼多多
                "6"-> {
                    val intent = Intent(this, GoodsDetailActivity::class.java)
                    intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                    intent.putExtra("id", entity.banner?.goods_id)
                    startActivity(intent)
                }
                //7,商品淘宝
                "7"-> {
                    val intent = Intent(this, GoodsDetailActivity::class.java)
                    intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                    intent.putExtra("id", entity.banner?.goods_id)
                    startActivity(intent)
                }
                //8,商品天猫
                "8"-> {
                    val intent = Intent(this, GoodsDetailActivity::class.java)
                    intent.putExtra("type", Constant.SHOP_CHANEL_TM)
                    intent.putExtra("id", entity.banner?.goods_id)
                    startActivity(intent)
                }
                //9,商品唯品会
                "9"-> {
                    val intent = Intent(this, ChanelShopDetailActivity::class.java)
                    intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                    intent.putExtra("id", entity.banner?.goods_id)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * When currentPage is 1 the grid contents are replaced, and any other page appends. Both
     * refresh indicators are then ended, and load-more stops once entity.isEmpty() is true.
     */
    private fun onSuccess(entity: FoodBean) {
        if (fooddAdapter?.currentPage==1) {
            fooddAdapter?.resetData(entity.goods)
        } else {
            fooddAdapter?.addAllData(entity.goods)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty())
    }

    /**
     * Shared by both requests for server-code failures and exceptions. It clears the loader and
     * both indicators so the refresh layout is not left spinning, then shows msg as a toast.
     */
    private fun onError(msg: String?) {
        dismissLoading()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    /**
     * Both back buttons finish the activity, and the six sort views are routed to this activity's
     * onClick. layout_click is disabled here.
     */
    private fun setOnClickListener() {
        findViewById<RelativeLayout>(R.id.layout_click).setEnabled(false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.iv_back_style).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
               finish()
            }

        })
        findViewById<TextView>(R.id.tv_all).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_sale).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_price).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all_featured).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_sale_feature).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_price_featured).setOnClickListener(this)
    }

    /**
     * Mirrors the mode onto both tab bars. The active tab is selected in both its header and
     * featured copies, inactive arrow tabs show noneDrawable, and the active sales or price tab
     * shows upDrawable or downDrawable. ALL shows noneDrawable on both arrow tabs. The parameter
     * shadows the order field.
     */
    private fun upLayout(order: TastyListActivity.ORDER) {
        when (order) {
            ORDER.ALL_SELECTED -> {
                findViewById<TextView>(R.id.tv_all).isSelected=true
                findViewById<TextView>(R.id.tv_sale).isSelected=false
                findViewById<TextView>(R.id.tv_price).isSelected=false
                findViewById<TextView>(R.id.tv_all_featured).isSelected=true
                findViewById<TextView>(R.id.tv_sale_featured).isSelected=false
                findViewById<TextView>(R.id.tv_price_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_price).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_sale_featured).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_price_featured).setCompoundDrawables(null, null, noneDrawable, null)

            }
            ORDER.SALE_DOWN_SELECTED -> {
                findViewById<TextView>(R.id.tv_all).isSelected=false
                findViewById<TextView>(R.id.tv_sale).isSelected=true
                findViewById<TextView>(R.id.tv_price).isSelected=false
                findViewById<TextView>(R.id.tv_all_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale_featured).isSelected=true
                findViewById<TextView>(R.id.tv_price_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale).setCompoundDrawables(null, null, downDrawable, null)
                findViewById<TextView>(R.id.tv_price).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_sale_featured).setCompoundDrawables(null,null, downDrawable, null)
                findViewById<TextView>(R.id.tv_price_featured).setCompoundDrawables(null, null, noneDrawable, null)
            }
            ORDER.SALE_UP_SELECTED -> {
                findViewById<TextView>(R.id.tv_all).isSelected=false
                findViewById<TextView>(R.id.tv_sale).isSelected=true
                findViewById<TextView>(R.id.tv_price).isSelected=false
                findViewById<TextView>(R.id.tv_all_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale_featured).isSelected=true
                findViewById<TextView>(R.id.tv_price_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale).setCompoundDrawables(null, null, upDrawable, null)
                findViewById<TextView>(R.id.tv_price).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_sale_featured).setCompoundDrawables(null,null, upDrawable, null)
                findViewById<TextView>(R.id.tv_price_featured).setCompoundDrawables(null, null, noneDrawable, null)

            }
            ORDER.PRICE_DOWN_SELECTED -> {
                findViewById<TextView>(R.id.tv_all).isSelected=false
                findViewById<TextView>(R.id.tv_sale).isSelected=false
                findViewById<TextView>(R.id.tv_price).isSelected=true
                findViewById<TextView>(R.id.tv_all_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale_featured).isSelected=false
                findViewById<TextView>(R.id.tv_price_featured).isSelected=true
                findViewById<TextView>(R.id.tv_sale).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_price).setCompoundDrawables(null, null, downDrawable, null)
                findViewById<TextView>(R.id.tv_sale_featured).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_price_featured).setCompoundDrawables(null, null, downDrawable, null)
            }
            ORDER.PRICE_UP_SELECTED -> {
                findViewById<TextView>(R.id.tv_all).isSelected=false
                findViewById<TextView>(R.id.tv_sale).isSelected=false
                findViewById<TextView>(R.id.tv_price).isSelected=true
                findViewById<TextView>(R.id.tv_all_featured).isSelected=false
                findViewById<TextView>(R.id.tv_sale_featured).isSelected=false
                findViewById<TextView>(R.id.tv_price_featured).isSelected=true
                findViewById<TextView>(R.id.tv_sale).setCompoundDrawables(null,null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_price).setCompoundDrawables(null, null, upDrawable, null)
                findViewById<TextView>(R.id.tv_sale_featured).setCompoundDrawables(null, null, noneDrawable, null)
                findViewById<TextView>(R.id.tv_price_featured).setCompoundDrawables(null, null, upDrawable, null)
            }
        }
    }

    companion object {
        /**
         * Intent extra key for the screen title, read in createInit.
         */
        val TITLE="title"
    }
}
