/*
 * Shows one shop's page: a two-column grid of its goods, loaded page by page with pull-to-refresh
 * and load-more, and a second tab with the shop's description, category and phone number. The shop
 * id comes from the launching intent and is sent by both requests. reqGoodsList feeds onSuccess,
 * which replaces or appends adapter data. reqGoodsInfo feeds onInfoSuccess, which caches
 * shopHomeBean and fills the text views. Failures from either request go through onError. Tapping
 * the phone number places a call, and request code 100 ties the permission annotation, the request
 * and the result handler together.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.ShopHomeModle
import com.solnono.hicreate.mvp.model.bean.ShopHomeBean
import com.solnono.hicreate.mvp.model.bean.ShopInfoBean
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_hc_shop.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so EasyPermissions can report the outcome of the call permission
 * request back to this activity.
 */
class ShopInfoActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Intent extra key for the header title; when the extra is absent, tv_title keeps whatever
         * text the layout gives it.
         */
        val SHOP_TITLE = "shop_name"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hc_shop
    }

    /**
     * The adapter holds both the goods list and currentPage, which is the paging cursor sent with
     * every list request.
     */
    private var shopAdapter: HcBaseShopPageAdapter? = null
    /**
     * Both models are created lazily on their first request and then reused for later ones.
     */
    private var hcModel: HcModel? = null
    private var homeModle: ShopHomeModle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
    }

    /**
     * Cached shop details, null until reqGoodsInfo succeeds; the right tab uses this null to
     * decide whether to request again.
     */
    private var shopHomeBean: ShopHomeBean? = null

    private fun createInit() {

        initLayout()

        setIvBack()

        // Nullable because the extra may be missing.
        var title = intent.getStringExtra(SHOP_TITLE)

        if (title != null) {
            tv_title.text = title
        }

        // Keeps the header background at a 375:150 width-to-height ratio; for example, a 1080 px
        // wide window gives 1080 * 150 / 375.0 = 432 px.
        val bgHeight = (DensityUtil.getWindowWidth(application) * 150 / 375.0).toInt()
        val bgParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bgHeight)
        bg_layout.layoutParams = bgParam


        // On API 23 and up, view_top is sized to the status bar height so content starts below it;
        // older versions keep the layout's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(application)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            view_top.layoutParams = lp
        }

        shopAdapter = HcBaseShopPageAdapter(this)
        shopAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)

        shopAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // The item can be null, in which case a null SHOP_ID extra is put.
                val item = shopAdapter?.getItem(position)

                val intent = Intent(this@ShopInfoActivity, ShopDeliteActivity::class.java)
                intent.putExtra(ShopDeliteActivity.SHOP_ID, if (item != null) item.goodID else null)
                // Brand and search type extras are copied unchanged from this activity's intent,
                // so the detail screen gets the same context this screen was opened with.
                intent.putExtra(
                    HcSearchActivity.HC_BRAND_TYPE, getIntent()
                        .getStringExtra(HcSearchActivity.HC_BRAND_TYPE)
                )
                intent.putExtra(
                    HcSearchActivity.HC_SEARCH_TYPE, getIntent()
                        .getStringExtra(HcSearchActivity.HC_SEARCH_TYPE)
                )
                startActivity(intent)
            }
        })

        // 5 dp spacing, converted to pixels for the current density.
        val decoration = SpacesItemDecoration(DensityUtil.dip2px(application, 5))

        recycler_view.addItemDecoration(decoration)

        recycler_view.layoutManager = GridLayoutManager(this, 2)
        recycler_view.adapter = shopAdapter

        fresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(v: RefreshLayout) {
                // The page is reset before the request, so both the request and onSuccess read the
                // adapter's reset page and the list is replaced rather than appended.
                shopAdapter?.resetCurrent()
                reqGoodsList()
            }
        })
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(v: RefreshLayout) {
                // Requests with the adapter's currentPage as it stands; this code does not change
                // the page before the call.
                reqGoodsList()
            }
        })

        setOnclickListener()

        // A single loading dialog covers startup; each success path and onError call
        // dismissLoading.
        showLoading()

        reqGoodsList()
        // Details are fetched at startup as well, so the info tab usually has data before it is
        // first opened.
        reqGoodsInfo()
    }

    private fun setOnclickListener() {
        tv_left.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        tv_mobile.setOnClickListener(this)
    }

    /**
     * tv_left and tv_right switch between the goods panel and the info panel, toggle the matching
     * underline views, and enlarge the selected label to 16 sp against 15 sp for the other.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_left -> {
                layout_left.visibility = View.VISIBLE
                layout_right.visibility = View.GONE
                view_left.visibility = View.VISIBLE
                view_right.visibility = View.GONE
                tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }

            R.id.tv_right -> {
                layout_left.visibility = View.GONE
                layout_right.visibility = View.VISIBLE
                view_left.visibility = View.GONE
                view_right.visibility = View.VISIBLE
                tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                // Details are fetched only when none are cached. Switching tabs after a successful
                // load makes no request, while after a failure the cache stays null and the next
                // switch retries.
                if (shopHomeBean == null) {
                    reqGoodsInfo()
                }
            }
            R.id.iv_right -> {
                val intent = Intent(this@ShopInfoActivity, HcSearchActivity::class.java)
                // Scopes the search screen to this shop by passing on its id.
                intent.putExtra(HcSearchActivity.HC_SHOP_ID, getIntent().getStringExtra(HcSearchActivity.HC_SHOP_ID))
                startActivity(intent)
            }
            R.id.tv_mobile -> {
                call()
            }
        }
    }

    private fun reqGoodsInfo() {
        if (homeModle == null) {
            homeModle = ShopHomeModle()
        }

        showLoading()
        val shopID = intent.getStringExtra(HcSearchActivity.HC_SHOP_ID)

        val disPosble = homeModle?.shop_dateils(SPUtils.getInstance().token, shopID)?.subscribe(
            object : Consumer<Base<ShopHomeBean>> {
                override fun accept(base: Base<ShopHomeBean>?) {
                    dismissLoading()
                    // Only the success result code reaches onInfoSuccess; any other result shows
                    // the server's msg through onError.
                    if (HttpConstant.HTTP_REQUESET_CODE == base!!.result) {
                        onInfoSuccess(base.data)
                    } else {
                        onError(base.msg)
                    }
                }
            },
            object : Consumer<Throwable> {
                // Transport and parsing errors are turned into a message by ExceptionHandle before
                // being shown.
                override fun accept(e: Throwable) {
                    onError(
                        ExceptionHandle.handleException(
                            e
                        )
                    )
                }
            })

        // Hands the disposable to the base activity.
        addSubscription(disPosble)
    }

    /**
     * Null fields leave the text view's existing text in place rather than clearing it.
     */
    private fun onInfoSuccess(shopHomeBean: ShopHomeBean) {

        this.shopHomeBean = shopHomeBean

        if (shopHomeBean.list.introduce != null) {
            tv_desc.text = shopHomeBean.list.introduce
        }
        if (shopHomeBean.list.cate_val != null) {
            tv_type.text = shopHomeBean.list.cate_val
        }
        if (shopHomeBean.list.phone != null) {
            // call() dials whatever text tv_mobile holds, so the shop's number becomes callable
            // only after this runs.
            tv_mobile.text = shopHomeBean.list.phone
        }
    }

    private fun reqGoodsList() {
        if (hcModel == null) {
            hcModel = HcModel()
        }

        val shopID = intent.getStringExtra(HcSearchActivity.HC_SHOP_ID)

        val disPosble = hcModel?.reqShopInfoGoodsList(shopID, shopAdapter?.currentPage.toString())?.subscribe(
            object : Consumer<Base<ShopInfoBean>> {
                override fun accept(base: Base<ShopInfoBean>?) {
                    dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE == base!!.result) {
                        onSuccess(base.data)
                    } else {
                        onError(base.msg)
                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    onError(
                        ExceptionHandle.handleException(
                            e
                        )
                    )
                }
            })

        addSubscription(disPosble)
    }

    /**
     * Ends both the refresh and load-more indicators whichever one started the request. An empty
     * result marks no more data, which stops further load-more. Page 1 replaces the adapter's list
     * and any other page appends to it.
     */
    private fun onSuccess(shopInfoBean: ShopInfoBean) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(shopInfoBean.isEmpty())
        if (shopAdapter?.currentPage == 1) {
            shopAdapter?.resetData(shopInfoBean.list as List<IShopMolList>)
        } else {
            shopAdapter?.addAllData(shopInfoBean.list as List<IShopMolList>)
        }
    }

    /**
     * Dismisses the dialog and stops both indicators, so a failed refresh or load-more does not
     * stay spinning.
     */
    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }


    /**
     * Request code 100 is shared by this annotation, the permission request below and
     * onRequestPermissionsResult.
     */
    @AfterPermissionGranted(100)
    private fun call() {
        val phone = tv_mobile.text.toString()
        // With no number shown, the tap does nothing and no permission is asked for.
        if (TextUtils.isEmpty(phone)) return
        val perms = arrayOf(Manifest.permission.CALL_PHONE)
        // If the call permission is already held, the number is dialed directly. Otherwise a
        // rationale is shown and the permission is requested with code 100.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phone")
            startActivity(intent)
        } else {
            //没权限,去获取权限
            EasyPermissions.requestPermissions(
                this,
                "该功能需要权限才能使用", 100, *perms
            )
        }
    }

    //没全部同意后回调的方法
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        //如果用户选择了拒绝不再询问
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //弹出提示用户去找到相关的权限开启
            AppSettingsDialog.Builder(this)
                .setTitle("嗨创")
                .setRationale("此功能需要拨打电话权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show()
        }
    }

    //当全部同意了回调的方法
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Handles only code 100. A single granted permission dials the current tv_mobile text
     * directly. Any other outcome is forwarded to EasyPermissions, which reports it through
     * onPermissionsDenied; that opens a settings dialog only when the permission is permanently
     * denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (100 == requestCode) {
            if (permissions.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val phone = tv_mobile.text.toString()
                //直接调用系统的拨号功能即可，实例化一个意图
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)
            } else {
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
            }
        }
    }

}
