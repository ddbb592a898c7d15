/*
 * Shows a promotional activity page with a banner image, a horizontal strip of items, a paged
 * vertical product list and an optional red image, all filled by one request method keyed by a
 * type string. createInit sizes views from the window width and wires the click, refresh,
 * load-more and scroll listeners, then fires the banner, top and bottom requests. reqActivityList
 * routes each successful reply by its type to onBanner, onSaleSuccess, onSuccess or onRedImage.
 * Failures go to onError, which also stops the refresh spinners. bannerEntity keeps the last
 * banner reply for the banner click and for reqPart, and every subscription is handed to
 * addSubscription.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.ActivityPointDialog
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.ActivityRootBean
import com.solnono.hicreate.ui.adapter.HcReturnAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils

import io.reactivex.functions.Consumer

class ActivityListActivity : BaseActivity() {

    private var hcModel: HcModel? = null
    /**
     * Stays null until onBanner runs, so until the banner reply arrives a banner tap does nothing
     * and reqPart shows no dialog.
     */
    private var bannerEntity: ActivityRootBean? = null
    private var saleAdapter: HcReturnAdapter? = null
    /**
     * Its currentPage is sent with bottom-list requests, and onSuccess reads it to choose between
     * replacing and appending the list.
     */
    private var hcStuffAdapter: HcBaseShopAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_activity_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
    }

    private fun createInit() {
        initLayout()
        //设置状态栏浅色模式
        StatusBarUtils.setStatusBarLightMode(this)
        setIvBack()
        // The spacer view_top gets the status bar height only on M and above; on older versions it
        // keeps its inflated size.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(application)
            val statusLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            findViewById<View>(R.id.view_top).layoutParams = statusLP
        }
        val paddingSize = DensityUtil.dip2px(application, 10)
        val windowWidth = DensityUtil.getWindowWidth(this)
        // This is the ad's width, the window less 10dp on each side. For example, with a 1080 px
        // window and 30 px padding, it is 1020, and the height becomes 1020*47/357 = 134.28,
        // truncated to 134.
        val adHeight = windowWidth - paddingSize *2
        val w = adHeight * 47 * 1.0 / 357
        val adLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w.toInt())
        adLP.leftMargin = paddingSize
        adLP.rightMargin = paddingSize
        findViewById<ImageView>(R.id.iv_ad).layoutParams = adLP
        // The banner keeps a 357:204 ratio to the full window width; a 1080 px window gives
        // 1080*204/357 = 617 px.
        val bannerLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (windowWidth * 204 * 1.0 /357).toInt())
        findViewById<ImageView>(R.id.iv_icon).layoutParams = bannerLP
        findViewById<ImageView>(R.id.iv_icon).setOnClickListener {
            if(bannerEntity != null) {
                // Any jump_type other than "0", null included, opens ShopDeliteActivity with
                // jump_content as the id.
                if(bannerEntity?.jump_type != "0") {
                    val intent = Intent(this, ShopDeliteActivity::class.java)
                    intent.putExtra("id", bannerEntity?.jump_content)
                    startActivity(intent)
                }
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // resetCurrent runs before the bottom request, so the page number read in
            // reqActivityList is taken after the reset. The banner is not requested again on
            // refresh.
            hcStuffAdapter?.resetCurrent()
            reqActivityList(ACTIVITY_TOP)
            reqActivityList(ACTIVITY_BOTTOM)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // Load-more asks only for the bottom list, using the adapter's current page.
            reqActivityList(ACTIVITY_BOTTOM)
        }
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val bannerHeight = DensityUtil.dip2px(application, 48)
                // Under 3 px of scroll the title bar is fully transparent. Past that it fades in
                // linearly: if bannerHeight is 144 px, a scrollY of 72 gives 255*72/144 = 127. At
                // bannerHeight and beyond it is opaque.
                if (scrollY < 3){
                    findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(Color.argb(0, 250, 250, 250))
                } else if (scrollY < bannerHeight) {
                    val alpha = (255 * scrollY * 1.0 / bannerHeight).toInt()
                    findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(Color.argb(if(alpha > 255) 255 else alpha, 250, 250, 250))
                } else {
                    findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(Color.argb(255, 250, 250, 250))
                }

                // The back icon and title swap at the same bannerHeight threshold as the full
                // opacity above.
                findViewById<ImageView>(R.id.iv_back).setImageResource(if(scrollY < bannerHeight) R.mipmap.back_white else R.mipmap.back_icon)
                findViewById<TextView>(R.id.tv_title).visibility = if(scrollY < bannerHeight) View.INVISIBLE else View.VISIBLE

            }
        })
        //活动专 属1
        saleAdapter = HcReturnAdapter(this)
        saleAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                val data = saleAdapter?.getItem(position)
                val intent = Intent(this@ActivityListActivity, ShopDeliteActivity::class.java)
                intent.putExtra("id", data?.id)
                startActivity(intent)
            }

        })
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Items in the horizontal strip are spaced by the same 10dp used for the ad margins.
        val itemDecoration: RecyclerView.ItemDecoration = SpacesItemDecoration(paddingSize)
        findViewById<RecyclerView>(R.id.recycler_act).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler_act).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.recycler_act).adapter = saleAdapter
        //================================推荐产品=========================================================
        hcStuffAdapter = HcBaseShopAdapter(this)
        hcStuffAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                val data = hcStuffAdapter?.getItem(position)
                val intent = Intent(this@ActivityListActivity, ShopDeliteActivity::class.java)
                intent.putExtra("id", data?.goodID)
                startActivity(intent)
            }

        })
        hcStuffAdapter?.setItemType(HcBaseShopAdapter.HORIZONTAL)

        val horizontalItemDecoration: RecyclerView.ItemDecoration = SpacesItemDecoration(paddingSize/2)
        // 列表嵌在 NestedScrollView 中，禁止自身纵向滚动
        val horizontalLayoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        horizontalLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = horizontalLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(horizontalItemDecoration)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = hcStuffAdapter
        findViewById<ImageView>(R.id.iv_ad).setOnClickListener {
            // Tapping the red image requests the part; the dialog opens only after that reply
            // succeeds.
            reqPart()
        }
        // The three requests are independent, so their replies may arrive and be applied in any
        // order.
        reqActivityList(ACTIVITY_BANNER)
        reqActivityList(ACTIVITY_TOP)
        reqActivityList(ACTIVITY_BOTTOM)
    }

    /**
     * Only the bottom list is paged. For it, currentPage 2 is sent as "2" with page size "10".
     * Every other type sends empty strings for both.
     */
    private fun reqActivityList(activityType : String){
        if(hcModel == null) {
            hcModel = HcModel()
        }
        // getStringExtra returns null when the launching intent lacks ACTIVITY_ID, and that null
        // is passed on to the request.
        val id = intent.getStringExtra(ACTIVITY_ID)
        val currentPage = if(ACTIVITY_BOTTOM == activityType) "${hcStuffAdapter?.currentPage}" else ""
        val pageSize = if(ACTIVITY_BOTTOM == activityType) "10" else ""
        val disposable = hcModel?.reqActivityList(activityType, id, currentPage, pageSize)
            ?.subscribe(Consumer { result: Base<ActivityRootBean>? ->
                if (result != null && HttpConstant.HTTP_REQUESET_CODE == result.result) {
                    if (ACTIVITY_TOP == activityType) {
                        onSaleSuccess(result.data)
                    } else if (ACTIVITY_BOTTOM == activityType) {
                        onSuccess(result.data)
                    } else if (ACTIVITY_BANNER == activityType) {
                        onBanner(result.data)
                    } else {
                        onRedImage(result.data)
                    }
                } else {
                    onError(result?.msg)
                }
            }, Consumer { e: Throwable ->
                onError(ExceptionHandle.handleException(e))
            })
        // The disposable goes to addSubscription together with every other request made by this
        // screen.
        addSubscription(disposable)
    }

    /**
     * The reply's name also becomes the title that the scroll listener reveals past bannerHeight.
     */
    private fun onBanner(entity: ActivityRootBean) {
        bannerEntity = null
        bannerEntity = entity
        entity.image?.let {
            GlideEngine.createGlideEngine().loadImage(this, it, findViewById(R.id.iv_icon))
        }
        findViewById<TextView>(R.id.tv_title).text = entity.name
    }

    private fun onRedImage(entity: ActivityRootBean) {
        // The red image is shown only when red_image is non-empty, and it is loaded only when
        // non-null.
        findViewById<ImageView>(R.id.iv_ad).visibility = if(TextUtils.isEmpty(entity.red_image)) View.GONE else View.VISIBLE
        entity.red_image?.let {
            GlideEngine.createGlideEngine().loadImage(this, it, findViewById(R.id.iv_ad))
        }
    }

    private fun onSaleSuccess(result: ActivityRootBean) {
        var list =  result.location_tweet?.list

        // The horizontal strip is always replaced as a whole, never appended to.
        saleAdapter?.resetData(list)
    }


    private fun onSuccess(entity: ActivityRootBean) {
        // The red image is hidden on every page load. It can come back only through the empty-list
        // request below.
        findViewById<ImageView>(R.id.iv_ad).visibility = View.GONE
        var list = entity.location_good_cargo?.list

        // Page 1 replaces the list and any later page appends to it, so the refresh path depends
        // on resetCurrent having set the page back.
        if(hcStuffAdapter?.currentPage== 1){
            hcStuffAdapter?.resetData(list)
        }else {
            hcStuffAdapter?.addAllData(list)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // Both spinners are stopped here whichever action started them. isEmpty then decides
        // whether load-more stays available.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty)
        if(entity.isEmpty){
            // An empty type string routes the reply to onRedImage, so the red image is requested
            // only once the product list runs out.
            reqActivityList("")
        }
    }

    private fun reqPart() {
        if(hcModel == null) {
            hcModel = HcModel()
        }
        // The loading state is cleared on success inside the consumer, and on failure through
        // onError.
        showLoading()
        val id = intent.getStringExtra(ACTIVITY_ID)
        val disposable = hcModel?.reqPart(id)
            ?.subscribe(Consumer { result: Base<Any>? ->
                dismissLoading()
                if (result != null && HttpConstant.HTTP_REQUESET_CODE == result.result) {
                    findViewById<ImageView>(R.id.iv_ad).visibility = View.GONE
                    // The dialog needs both a banner reply and a non-empty part. Otherwise a
                    // successful reply only hides the red image.
                    if(bannerEntity != null && !TextUtils.isEmpty(bannerEntity?.part)){
                        ActivityPointDialog(this, bannerEntity?.part, bannerEntity?.red_jump_content)
                    }
                } else {
                    onError(result?.msg)
                }
            }, Consumer { e: Throwable ->
                onError(ExceptionHandle.handleException(e))
            })
        addSubscription(disposable)
    }

    /**
     * This is shared by both request paths, so it dismisses the loading state and finishes the
     * refresh spinners even when neither is active.
     */
    private fun onError(msg: String?) {
        dismissLoading()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    companion object{

        /**
         * This is the intent extra key the caller must set with the activity id; the three values
         * below are the type strings sent to the server.
         */
        val ACTIVITY_ID = "activity_id"
        val ACTIVITY_TOP = "1"
        val ACTIVITY_BOTTOM = "2"
        val ACTIVITY_BANNER = "banner"
    }
}
