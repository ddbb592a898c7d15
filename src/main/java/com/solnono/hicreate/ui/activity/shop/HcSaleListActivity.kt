/*
 * Shows a best-seller page for one product on one shopping channel, chosen by the "type" extra,
 * with a header card for that product above a paged list of related goods. createInit reads the
 * extras, builds the adapter, wires the scroll-driven header fade, pull-to-refresh and load-more,
 * then asks the presenter for the single product and the first list page of that channel. The
 * presenter answers through the onXxSingle callbacks, which fill the header card, and the
 * onXxItemList callbacks, which end the refresh indicators and either replace or append adapter
 * rows. Paging state (currentPage and, for PDD, minId) lives in the adapter and is read by every
 * list request here. Clicks open a detail screen; on the PDD channel a login/auth check through
 * LoginHelper runs first.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseBarMvpActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.HcSaleContract
import com.solnono.hicreate.mvp.model.bean.SaleJdItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleJdSingleBean
import com.solnono.hicreate.mvp.model.bean.SalePddItemListBean
import com.solnono.hicreate.mvp.model.bean.SalePddSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleTbItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleTbSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleVphItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleVphSingleBean
import com.solnono.hicreate.mvp.model.bean.sale.SaleItemList
import com.solnono.hicreate.mvp.presenter.HcSaleListPresenter
import com.solnono.hicreate.ui.adapter.HcSaleAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

class HcSaleListActivity : BaseBarMvpActivity<HcSaleListPresenter>(), HcSaleContract.View {
    private var hcSaleAdapter: HcSaleAdapter? = null
    /**
     * Filled by hcSaleAdapter.resetType(type) in createInit before any request is sent, and later
     * drawn over the "icon" placeholder in the header shop name.
     */
    private var imageSpan: ImageSpan? = null

    /**
     * Intent extra keys that a caller must use to pass the goods id, channel type and page title.
     */
    companion object {
        val GOODS_ID = "goods_id"
        val GOODS_TYPE = "type"
        val GOODS_TITLE = "title"

    }

    override fun createPresenter(): HcSaleListPresenter {
        return HcSaleListPresenter(this)

    }

    override fun createInit() {
        initLayout()
        setIvBack()
        // The status-bar spacer is sized only on API 23 and up; below that view_top keeps its
        // layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(application)
                )
            findViewById<View>(R.id.view_top).layoutParams = params
        }
        // Any of these extras may be null; a type that matches no channel constant sends no
        // request, sets no colour, and leaves the screen empty.
        val title = intent.getStringExtra(GOODS_TITLE)
        val type = intent.getStringExtra(GOODS_TYPE)
        val goodsId = intent.getStringExtra(GOODS_ID)
        setTvTitle(title)

        hcSaleAdapter = HcSaleAdapter(this)
        // Row clicks pick the target by channel: VPH opens ChanelShopDetailActivity with a fixed
        // VPH type, PDD needs an auth check first, and every other type opens GoodsDetailActivity
        // with the original type.
        hcSaleAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(
                position: Int
            ) {
                // getItem can return null, in which case the "id" extra is put as null.
                val item: SaleItemList? =
                    hcSaleAdapter?.getItem(position)
                if (Constant.SHOP_CHANEL_VPH.equals(type)) {
                    val intent =
                        Intent(this@HcSaleListActivity, ChanelShopDetailActivity::class.java)
                    intent.putExtra("id", item?.getGoodID())
                    intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                    startActivity(intent)
                } else if (Constant.SHOP_CHANEL_PDD.equals(type)) {
                    // The auth listener shows and hides the loading dialog around the check, opens
                    // the detail screen on success, and otherwise forwards to PDD with the
                    // returned auth URL, doing nothing when that URL is null.
                    LoginHelper.reqCheckPddLogin(
                        this@HcSaleListActivity,
                        object : LoginHelper.OnPddAuthListener {
                            override fun showAuthDialog() {
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {
                                val intent =
                                    Intent(this@HcSaleListActivity, GoodsDetailActivity::class.java)
                                intent.putExtra("type", type)
                                intent.putExtra("id", item?.getGoodID())
                                startActivity(intent)
                            }

                            override fun authLogin(authUrl: String?) {
                                if (authUrl != null) {
                                    ForwardUtil.toPinDuoDuo(this@HcSaleListActivity, authUrl)
                                }
                            }
                        })

                } else {
                    val intent = Intent(this@HcSaleListActivity, GoodsDetailActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("id", item?.getGoodID())
                    startActivity(intent)
                }
            }
        })
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int,
                oldScrollY: Int
            ) {
                //scrollY 滑动距离
                if (scrollY < 3) {
                    findViewById<LinearLayout>(R.id.layout).setBackgroundColor(
                        Color.argb(
                            0,
                            255, 255, 255
                        )
                    )
                } else {
                    // Header alpha grows linearly over the first 30dp of scroll; the 1.0 factor
                    // forces floating division. Example at density 3 (30dp = 90px): scrollY 45
                    // gives 45*255/90 = 127.5, truncated to 127; scrollY 90 or more is clamped to
                    // 255, fully opaque white.
                    var alpha: Int =
                        (scrollY * 255 * 1.0 / DensityUtil.dip2px(application, 30)).toInt()
                    if (alpha > 255) {
                        alpha = 255
                    }
                    findViewById<LinearLayout>(R.id.layout).setBackgroundColor(
                        Color.argb(
                            alpha,
                            255, 255,
                            255
                        )
                    )
                }
            }
        })

        // Must run before the requests below, because onSingleEntity and onVphSingleEntity read
        // imageSpan when the header response arrives.
        imageSpan = hcSaleAdapter?.resetType(type)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object :
            OnRefreshListener {
            // Refresh resets the adapter's page and PDD cursor first, so the list response is seen
            // as page 1 and replaces the rows instead of appending; it also reloads the header
            // product.
            override fun onRefresh(it: RefreshLayout) {
                hcSaleAdapter?.resetCurrent()
                hcSaleAdapter?.clearMinId()
                when (type) {
                    Constant.SHOP_CHANEL_TB, Constant.SHOP_CHANEL_TM -> {
                        basePresenter?.reqTBSingle(goodsId)
                        basePresenter?.reqTBList(hcSaleAdapter?.currentPage.toString())
                    }
                    Constant.SHOP_CHANEL_JD -> {
                        basePresenter?.reqJdSingle(goodsId)
                        basePresenter?.reqJdList(hcSaleAdapter?.currentPage.toString())
                    }
                    Constant.SHOP_CHANEL_PDD -> {
                        basePresenter?.reqPddSingle(goodsId)
                        // PDD lists take the adapter's minId as an extra cursor next to the page
                        // number; clearMinId on refresh sends the first page without the old
                        // cursor.
                        basePresenter?.reqPddList(
                            hcSaleAdapter?.currentPage.toString(),
                            hcSaleAdapter?.minId()
                        )
                    }
                    Constant.SHOP_CHANEL_VPH -> {
                        basePresenter?.reqVphSingle(goodsId)
                        basePresenter?.reqVphList(hcSaleAdapter?.currentPage.toString())
                    }
                }

            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            // Load-more requests only the list, never the header; the page number is whatever the
            // adapter holds, and nothing in this activity changes it except resetCurrent on
            // refresh.
            override fun onLoadMore(it: RefreshLayout) {
                when (type) {
                    Constant.SHOP_CHANEL_TB, Constant.SHOP_CHANEL_TM -> {
                        basePresenter?.reqTBList(hcSaleAdapter?.currentPage.toString())
                    }
                    Constant.SHOP_CHANEL_JD -> {
                        basePresenter?.reqJdList(hcSaleAdapter?.currentPage.toString())
                    }
                    Constant.SHOP_CHANEL_PDD -> {
                        basePresenter?.reqPddList(
                            hcSaleAdapter?.currentPage.toString(),
                            hcSaleAdapter?.minId()
                        )
                    }
                    Constant.SHOP_CHANEL_VPH -> {
                        basePresenter?.reqVphList(hcSaleAdapter?.currentPage.toString())
                    }
                }
            }
        })
        // Vertical scrolling is turned off in the list so the outer NestedScrollView scrolls
        // header and list together, and its scrollY drives the header fade above.
        findViewById<RecyclerView>(R.id.recycler_view)
            ?.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // 5dp gap between rows.
        var decoration: SpacesItemDecoration = SpacesItemDecoration(DensityUtil.dip2px(this, 5))
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = hcSaleAdapter

        // First load per channel: tint the SaleBgView with a channel colour, then request the
        // header product and the first list page. TB and TM share one branch.
        if (type == Constant.SHOP_CHANEL_TB || type == Constant.SHOP_CHANEL_TM) {
            findViewById<com.solnono.hicreate.view.SaleBgView>(R.id.sale_view).setPaintColor(
                resources.getColor(
                    R.color.tt_bg
                )
            )
            basePresenter?.reqTBSingle(goodsId)
            basePresenter?.reqTBList(hcSaleAdapter?.currentPage.toString())
        } else if (type == Constant.SHOP_CHANEL_JD) {
            findViewById<com.solnono.hicreate.view.SaleBgView>(R.id.sale_view).setPaintColor(
                resources.getColor(
                    R.color.jd_bg
                )
            )
            basePresenter?.reqJdSingle(goodsId)
            basePresenter?.reqJdList(hcSaleAdapter?.currentPage.toString())
        } else if (type == Constant.SHOP_CHANEL_PDD) {
            findViewById<com.solnono.hicreate.view.SaleBgView>(R.id.sale_view).setPaintColor(
                resources.getColor(
                    R.color.jd_bg
                )
            )
            basePresenter?.reqPddSingle(goodsId)
            basePresenter?.reqPddList(hcSaleAdapter?.currentPage.toString(), hcSaleAdapter?.minId())
        }  else if (type == Constant.SHOP_CHANEL_VPH) {
            findViewById<com.solnono.hicreate.view.SaleBgView>(R.id.sale_view).setPaintColor(
                resources.getColor(
                    R.color.vph_color
                )
            )
            // Only VPH swaps the coupon tag background, since that tag shows a discount there
            // instead of a coupon.
            findViewById<TextView>(R.id.tv_juan).setBackgroundResource(R.drawable.bg_vph)
            basePresenter?.reqVphSingle(goodsId)
            basePresenter?.reqVphList(hcSaleAdapter?.currentPage.toString())
        }
    }

    /**
     * A response without goods leaves the header as the layout defines it.
     */
    override fun onTbSingle(entity: SaleTbSingleBean) {
        entity.goods?.let { onSingleEntity(it) }
    }

    /**
     * Fills the header card for TB/TM, JD and PDD and binds its click; each call replaces the
     * earlier click listener, so a refresh rebinds it to the newest product.
     */
    private fun onSingleEntity(entity: SaleItemList) {
        val dp7 = DensityUtil.dip2px(getApplication(), 7)
        entity.imageUrl?.let {
            GlideEngine.createGlideEngine().loadRoundImage(
                getApplication(),
                dp7,
                it, findViewById<ImageView>(R.id.iv_icon)
            )
        }
        // The first four characters "icon" are a placeholder covered by imageSpan, and the space
        // separates it from the name. Example: shop "ABC" gives "icon ABC", with indices 0 to 3
        // drawn as the image.
        val span = SpannableString("icon ${entity.shopName}")
        span.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_name).text = span
        findViewById<TextView>(R.id.tv_number).text = "爆卖${entity.saleNum}"
        // The coupon tag is shown only when AppUtils.isZero says the coupon amount is non-zero,
        // and is removed from layout (GONE) otherwise.
        if (!AppUtils.isZero(entity.couponNum)) {
            findViewById<TextView>(R.id.tv_juan).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_juan).text = "${entity.couponNum}元券"
        } else {
            findViewById<TextView>(R.id.tv_juan).visibility = View.GONE

        }
        findViewById<TextView>(R.id.tv_return).text =
            "返¥${AppUtils.formatPrice(entity.returnPrice)}"

        // The "¥" at index 0 keeps the view's text size while the digits from index 1 to the end
        // are set to 15dp (true means dip units). Example: "¥19.9" draws "19.9" at 15dp.
        var spannableString = SpannableString("¥${entity.buyPrice}")

        spannableString.setSpan(
            AbsoluteSizeSpan(15,true), 1,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        findViewById<TextView>(R.id.tv_price).text = spannableString
        findViewById<TextView>(R.id.tv_money).text = "¥${entity.mallPrice}"
        // OR-ing keeps the existing paint flags and adds strike-through; repeating it on later
        // calls changes nothing.
        findViewById<TextView>(R.id.tv_money).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        //点击商品
        findViewById<RelativeLayout>(R.id.layout_goods_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The channel is read again from the launching intent; this local shadows
                    // nothing from createInit, which is out of scope here.
                    val type = intent.getStringExtra(GOODS_TYPE)
                    if (Constant.SHOP_CHANEL_PDD.equals(type)) {
                        LoginHelper.reqCheckPddLogin(
                            this@HcSaleListActivity,
                            object : LoginHelper.OnPddAuthListener {
                                override fun showAuthDialog() {
                                    showLoading()
                                }

                                override fun dismissAuthDialog() {
                                    dismissLoading()
                                }

                                override fun authSuccess() {
                                    val intent = Intent(
                                        this@HcSaleListActivity,
                                        GoodsDetailActivity::class.java
                                    )
                                    // Inside the anonymous listener, plain "intent" would mean the
                                    // new local Intent, so the activity's launching intent is
                                    // named explicitly.
                                    intent.putExtra("type", this@HcSaleListActivity.intent.getStringExtra(GOODS_TYPE))
                                    intent.putExtra("id", entity.getGoodID())
                                    startActivity(intent)
                                }

                                override fun authLogin(authUrl: String?) {
                                    if (authUrl != null) {
                                        ForwardUtil.toPinDuoDuo(this@HcSaleListActivity, authUrl)
                                    }
                                }
                            })
                        // Stops the click from also running the non-PDD path below, which would
                        // open the detail screen without the auth check.
                        return
                    }
                    val intent = Intent(this@HcSaleListActivity, GoodsDetailActivity::class.java)
                    intent.putExtra("type", this@HcSaleListActivity.intent.getStringExtra(GOODS_TYPE))
                    intent.putExtra("id", entity.getGoodID())
                    startActivity(intent)
                }
            })

    }

    /**
     * VPH variant of the header card: the sale count is hidden with INVISIBLE so its space stays,
     * the tag shows couponNum as a discount with "折" and is never hidden here, and a click opens
     * ChanelShopDetailActivity with no auth check.
     */
    private fun onVphSingleEntity(entity: SaleItemList) {
        val dp7 = DensityUtil.dip2px(getApplication(), 7)
        entity.imageUrl?.let {
            GlideEngine.createGlideEngine().loadRoundImage(
                getApplication(),
                dp7,
                it, findViewById<ImageView>(R.id.iv_icon)
            )
        }
        val span = SpannableString("icon ${entity.shopName}")
        span.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_name).text = span
        findViewById<TextView>(R.id.tv_number).visibility= View.INVISIBLE
        findViewById<TextView>(R.id.tv_juan).text = "${AppUtils.formatReturnDiscount(entity.couponNum)}折"
        findViewById<TextView>(R.id.tv_return).text =
            "返¥${AppUtils.formatPrice(entity.returnPrice)}"

        var spannableString = SpannableString("¥${entity.buyPrice}")

        spannableString.setSpan(
            AbsoluteSizeSpan(15,true), 1,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        findViewById<TextView>(R.id.tv_price).text = spannableString
        findViewById<TextView>(R.id.tv_money).text = "¥${entity.mallPrice}"
        findViewById<TextView>(R.id.tv_money).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        //点击商品
        findViewById<RelativeLayout>(R.id.layout_goods_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@HcSaleListActivity, ChanelShopDetailActivity::class.java)
                    intent.putExtra("id", entity.getGoodID())
                    intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                    startActivity(intent)
                }
            })

    }

    /**
     * Ends whichever indicator is running, marks no more data when the response is empty, then
     * replaces rows when the adapter is on page 1 and appends otherwise.
     */
    override fun onTbItemList(entity: SaleTbItemListBean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty())
        if (hcSaleAdapter?.currentPage == 1) {
            hcSaleAdapter?.resetData(entity.goods as List<SaleItemList>?)
        } else {
            hcSaleAdapter?.addAllData(entity.goods as List<SaleItemList>?)
        }
    }

    /**
     * Same header path as TB; JD goods use the shared onSingleEntity.
     */
    override fun onJdSingle(entity: SaleJdSingleBean) {
        entity.goods?.let { onSingleEntity(it) }

    }

    /**
     * Same flow as onTbItemList, for JD.
     */
    override fun onJdItemList(entity: SaleJdItemListBean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty())
        if (hcSaleAdapter?.currentPage == 1) {
            hcSaleAdapter?.resetData(entity.goods as List<SaleItemList>?)
        } else {
            hcSaleAdapter?.addAllData(entity.goods as List<SaleItemList>?)
        }
    }

    override fun onPddSingle(entity: SalePddSingleBean) {
        entity.goods?.let { onSingleEntity(it) }
    }

    /**
     * Same flow as onTbItemList; the next PDD request reads minId from the adapter again.
     */
    override fun onPddItemList(entity: SalePddItemListBean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty())
        if (hcSaleAdapter?.currentPage == 1) {
            hcSaleAdapter?.resetData(entity.goods as List<SaleItemList>?)
        } else {
            hcSaleAdapter?.addAllData(entity.goods as List<SaleItemList>?)
        }
    }

    override fun onVphSingle(entity: SaleVphSingleBean) {
        entity.goods?.let { onVphSingleEntity(it) }
    }

    /**
     * Same flow as onTbItemList; this bean exposes isEmpty as a property.
     */
    override fun onVphItemList(entity: SaleVphItemListBean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.isEmpty)
        if (hcSaleAdapter?.currentPage == 1) {
            hcSaleAdapter?.resetData(entity.goods as List<SaleItemList>?)
        } else {
            hcSaleAdapter?.addAllData(entity.goods as List<SaleItemList>?)
        }
    }

    /**
     * Both indicators are stopped so a failed refresh or load-more does not leave a spinner
     * running; rows and paging state are left as they were.
     */
    override fun onError(msg: String?) {
        ToastUtils.getInstance().showToast(msg)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * Layout used by the base activity; it must contain every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_chanel_sale

    }
}
