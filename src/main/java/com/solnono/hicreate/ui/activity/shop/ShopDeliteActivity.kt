/*
 * Shows one goods-detail screen in two modes, chosen by whether the SHOP_KILL_ID extra is empty:
 * an ordinary product layout, or a flash-sale (秒杀) layout driven by the killStatus state. initView
 * asks ShopDelite2Presenter for the goods details. The presenter's callbacks (success,
 * xuan_ckusuccess, placeordersuccess and the others) then fill the page, the spec popup built by
 * Builder, and the share poster. initData fetches share data on its own request; the poster is
 * drawn by success in ordinary mode, and drawn again when the share reply arrives after the
 * details. Flash-sale countdowns run on two RxJava interval streams held in disposable and
 * sleepDisposable, which are disposed before restarting and in onDestroy.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.azhon.appupdate.utils.LogUtil
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.CustomTabEntity
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.mvp.model.bean.TabEntity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils.Companion.formatSingleTime
import com.hazz.kotlinmvp.utils.AppUtils.Companion.formatToPrice
import com.makeramen.roundedimageview.RoundedImageView
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.contract.ShopDelite2Contract
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.mvp.model.bean.KuCunBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.RulesInfo
import com.solnono.hicreate.mvp.model.bean.ShareBean
import com.solnono.hicreate.mvp.model.bean.ShopDeliteBean
import com.solnono.hicreate.mvp.model.bean.ShopSelectBean
import com.solnono.hicreate.mvp.model.bean.Sku
import com.solnono.hicreate.mvp.presenter.ShopDelite2Presenter
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity
import com.solnono.hicreate.ui.adapter.ShopDeliteCanshuAdapter
import com.solnono.hicreate.ui.adapter.ShopSkuAdapter
import com.solnono.hicreate.ui.fragment.shop.ShopDeliteInfoFragment
import com.solnono.hicreate.ui.fragment.shop.ShopDeliteOptimalFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.MessageHelper
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ShareUtils
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.solnono.hicreate.view.bannerview.ImageCycleView
import com.solnono.hicreate.view.wegith.AddView
import com.umeng.socialize.UMShareAPI
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_shop_delite1.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 *商品详情
 * */
class ShopDeliteActivity : BaseActivity(), View.OnClickListener, ShopDelite2Contract.View , ShopDeliteCanshuAdapter.OnFlowItemClikLister, ShareUtils.OnShareListener {

    /**
     * These four popup views stay null until Builder first creates the PopupWindow and looks them
     * up inside contentView, which is why xuan_ckusuccess reaches them only through safe calls.
     */
    var add_view: AddView? = null
    var tv_kucun: TextView? = null
    var tv_select_format: TextView? = null
    var tv_pop_money: TextView? = null
    /**
     * Created on the first showPop and reused on every later open; placeordersuccess,
     * orderExistSuccess and onDestroy dismiss it.
     */
    var mPopupWindow: PopupWindow? = null
    /**
     * Inflated once in initView from pop_shopdelite. success dereferences it with !! to load the
     * popup image, so initView must have run before any detail reply is handled.
     */
    var contentView: RelativeLayout? = null
    /**
     * Holds the countdown to the sale start started by downTime. sleepDisposable holds the
     * countdown to the sale end started by reqSleepKill. onResume re-requests details only while
     * both are null or disposed.
     */
    private var disposable: Disposable? = null
    var shopDelitefragment: ShopDeliteInfoFragment? = null
    var shopDeliteOptimalfragment: ShopDeliteOptimalFragment? = null
    private var sleepDisposable: Disposable? = null
    private var goodsEntity: GoodsDetailBean? = null
    /**
     * Filled in onCreate, from the goods_id query parameter of a deep-link Uri or else from the
     * SHOP_ID extra. Presenter calls pass shopId.toInt(), so the value must be integer text by
     * then.
     */
    private var shopId = ""
    /**
     * Created on first use; initView attaches the view and onDestroy detaches it.
     */
    val mPresenter: ShopDelite2Presenter by lazy { ShopDelite2Presenter() }
    var mActivity = WeakReference<ShopDeliteActivity>(this)
    /**
     * The spec groups from bean.list.sku_list. The same list instance backs mCanshuAdapter, so
     * clear plus addAll in success changes the adapter's data directly. Its size picks the buy
     * path: 0 means the goods have no spec and orders send an empty spec id; 1 lets Builder
     * auto-select the first value.
     */
    public var mCanshuList = arrayListOf<Sku>()
        get() = field
    private var logoBm: Bitmap? = null
    /**
     * Item clicks in this adapter reach onItem, because initView registers this activity with
     * setOnFlowItemLister.
     */
    var mCanshuAdapter = ShopDeliteCanshuAdapter(R.layout.item_shop_delite_canshu, mCanshuList)
    /**
     * Chosen spec id. -1 means nothing chosen yet, -2 means the chosen spec reported zero stock
     * (set in xuan_ckusuccess), and any other value is KuCunBean's id. The popup's cart and buy
     * buttons branch on these two sentinels.
     */
    var mShopSpecificationId = -1
    var mShopId = ""
    /**
     * Set from is_cang in success and flipped after each successful add or delete. Its current
     * value decides whether the collect button calls addCollect or delCollect.
     */
    var isCollect = false
    var mFragment = arrayListOf<Fragment>()
    var mTabCustom = arrayListOf<CustomTabEntity>()
    var mImage = ""
    var mPhone = ""
    /**
     * Stock shown and checked by the buy buttons. It stays -1 until details arrive, and both -1
     * and 0 are treated as out of stock.
     */
    private var mKucun = -1
    /**
     * mUrl, mName, mTitle and mShareImage come from the share request in initData. createShareCode
     * does nothing while mUrl is still empty.
     */
    private var mUrl = ""
    private var mName = ""
    private var mTitle = ""
    private var mShareImage = ""
    /**
     * Price text for the popup, reset with setLength(0) on every detail reply. Kill mode stores
     * the market price. Ordinary mode stores the selling price, or the market price for types "6"
     * and "7".
     */
    private val priceText = StringBuffer()
    var shopDetail: ShopDeliteBean? = null
    /**
     * Both bitmaps are recycled in onDestroy; shareBitmap is also recycled before each new poster
     * is rendered.
     */
    private var codeBitmap: Bitmap? = null
    private var shareBitmap: Bitmap? = null
    private val mAdCycleViewListener = object : ImageCycleView.ImageCycleViewListener {
        override fun onImageClick(imgUrl: String, postion: Int, imageView: View) {}

        override fun displayImage(imageURL: String?, imageView: ImageView, position: Int) {
            val s = if (imageURL?.startsWith("https://")!! || imageURL!!.startsWith("http://")) {
                imageURL
            } else {
                "http:$imageURL"
            }
            Glide.with(this@ShopDeliteActivity).load(s).into(imageView)
        }
    }
    var mList = arrayListOf<ShopSelectBean>()

    /**
     * A deep-link Uri takes priority over the SHOP_ID extra. If reading goods_id throws, the
     * exception is swallowed and shopId keeps its empty default. Both reads happen before
     * super.onCreate is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val data = intent.data
        if (data == null) {
            shopId = intent.getStringExtra(SHOP_ID)
        } else {
            try {
                val queryParameter = data.getQueryParameter("goods_id")
                shopId = queryParameter
            } catch (e: Exception) {

            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Both share outcomes only close the loading dialog. ShareUtils reaches them because initView
     * registers this activity as its share listener.
     */
    override fun onShareSuccess() {
        getMLoadingDialog()?.dismiss()
    }

    override fun onShareError() {
        getMLoadingDialog()?.dismiss()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }
    
    /**
     * Called by the spec adapter with the ids of the selected values. The presenter answers
     * through xuan_ckusuccess with the matching stock, price and spec id.
     */
    override fun onItem(ids: String) {
        mPresenter.xuan_cku(ids, shopId.toInt())
    }
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_shop_delite1
    }

    /**
     * Handles the goods-detail reply. A non-empty SHOP_KILL_ID selects the flash-sale branch,
     * which fills the kill views and the SKU layout and then sets killStatus. Otherwise the
     * ordinary layout is filled and the share poster is drawn. The reply is also stored in
     * shopDetail, which the click handlers, the popup and the poster read later.
     */
    override fun success(bean: ShopDeliteBean) {
        shopDetail = bean
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        if (!TextUtils.isEmpty(killId)) {
            // Kill branch: shows the subtitle, banner, struck-through market price and kill price.
            tv_shop_title.text = bean.list.subname
            if (bean.list.image_list != null && !bean.list.image_list.isEmpty()) {
                bganner.setImageResources(bean.list.image_list, mAdCycleViewListener, 1)
            }
            tv_shop_money.text = "价值 ¥" + formatToPrice(bean.list.market_price)
            // The strike-through flag is OR-ed into the existing paint flags so the other flags
            // already set on the text are kept.
            tv_shop_money.paint.flags = tv_shop_money.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            val killPrice = formatToPrice(bean.list.selling_price.toString())
            val spanKillPrice = SpannableString("秒杀价¥$killPrice")
            // The span covers everything after the three-character prefix 秒杀价. For 秒杀价¥19.90,
            // "¥19.90" is drawn at 22dp and the prefix stays at its normal size.
            spanKillPrice.setSpan(AbsoluteSizeSpan(22, true), 3, spanKillPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tv_shop_price.text = spanKillPrice
            val ruleEntity: RulesInfo = bean.list.rules_info
            iv_kill.visibility = if (ruleEntity != null) View.VISIBLE else View.GONE
            // Keeps a 345:107 ratio over the window width minus 20dp (10dp margin on each side).
            // For example, on a 1080px-wide window where 20dp is 60px: 1020 × 107 / 345 = 316.35,
            // truncated to 316px.
            val killImageHeight = ((DensityUtil.getWindowWidth(application)
                    - DensityUtil.dip2px(application, 20)) * 107 * 1.0 / 345).toInt()
            val killParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, killImageHeight)
            val margin = DensityUtil.dip2px(application, 10)
            killParams.leftMargin = margin
            killParams.topMargin = margin
            killParams.rightMargin = margin
            killParams.bottomMargin = margin
            iv_kill.layoutParams = killParams
            // The rounded-corner radius is half the 10dp margin.
            GlideEngine.createGlideEngine().loadRoundImage(application, margin / 2, ruleEntity.image, iv_kill)
            // Tapping the banner opens the rule's url in XHtmlActivity.
            iv_kill.setOnClickListener {
                val url = ruleEntity.url
                val intent = Intent(this@ShopDeliteActivity, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, url)
                startActivity(intent)
            }
            // The SKU layout gets the total stock, the spec list and the goods id. Its loading
            // callbacks are routed to this activity's showLoading and dismissLoading.
            sku_layout.resetStock(bean.list.stock)
            sku_layout.resetData(bean.list.sku_list, shopId.toInt())
            sku_layout.resetListener(object : ShopSkuAdapter.OnLoadListener {
                override fun showLoadSelectedDialog() {
                    showLoading()
                }

                override fun dismissSelectedLoading() {
                    dismissLoading()
                }
            })
            shopDelitefragment?.setData(bean.list.details)
            shopDeliteOptimalfragment?.setData(bean.list.evaluate, bean.list.eval_count)
            // The customer-service entry opens the in-app client only when LoginHelper.checkLogin
            // passes.
            layout_client.setOnClickListener {
                if (LoginHelper.checkLogin()) {
                    LoginHelper.openMqClient(this@ShopDeliteActivity)
                }
            }
            mShopId = bean.list.shop_id.toString()
            mImage = bean.list.image
            val popImage = contentView!!.findViewById<View>(R.id.im_image) as ImageView
            Glide.with(this).load(mImage).into(popImage)
            // Refills the list shared with mCanshuAdapter, so the popup shows the new specs
            // without building a new adapter.
            mCanshuList.clear()
            mCanshuList.addAll(bean.list.sku_list)
            mKucun = bean.list.stock
            val marketPrice = formatToPrice(bean.list.market_price)
            priceText.setLength(0)
            priceText.append(marketPrice)
            // Brand kill pages, where the kill id equals KillListActivity.KILL_SHOP, decide the
            // status from order_id and stock alone. They return before any countdown starts.
            // Priority is: an existing order, then no stock, then a buyable state.
            if (KillListActivity.KILL_SHOP == killId) {
                if (!TextUtils.isEmpty(bean.list.order_id) && "0" != bean.list.order_id) {
                    killStatus = KILL_ORDER
                    killStatus()
                } else if (mKucun <= 0) {
                    killStatus = KILL_FINISH_TIME
                    killStatus()
                } else {
                    killStatus = KILL_SHOP
                    killStatus()
                }
                return
            }
            // Any earlier countdowns are disposed first. A repeat reply, from onActivityResult or
            // onResume, would otherwise leave two streams writing the same clock views.
            if (null != disposable && !disposable!!.isDisposed) {
                disposable?.dispose()
            }
            if (null != sleepDisposable && !sleepDisposable!!.isDisposed) {
                sleepDisposable?.dispose()
            }
            // Both values are counted as seconds from now, one per interval tick. For start 120
            // and end 420, downTime counts down 120 seconds and then hands 300 to reqSleepKill.
            // For start 0 and end 300, the end countdown starts at once with 300.
            val startCountdown = bean.list.start_countdown
            val endCountdown = bean.list.end_countdown
            if (startCountdown > 0L) {
                downTime(startCountdown, endCountdown)
            } else {
                reqSleepKill(endCountdown - startCountdown)
            }
            // This runs after reqSleepKill may already have set KILL_SHOP or KILL_SUCCESS
            // synchronously, so the assignments below override it. When no branch matches, the
            // status stays at whatever the countdown code set.
            if (!TextUtils.isEmpty(bean.list.order_id) && "0" != bean.list.order_id) {
                killStatus = KILL_ORDER
                killStatus()
            } else if (2 == bean.list.kill_state) {
                //秒杀已结束
                if (endCountdown - startCountdown == 0L) {
                    killStatus = KILL_FINISH_TIME
                } else {
                    killStatus = KILL_FINISH_SHOP
                }
                killStatus()
            } else if (bean.list.kill_state == 0) {
                //秒杀未开始
                if (startCountdown > 0L && startCountdown <= 60) {
                    killStatus = KILL_DOWN_TIME
                    killStatus()
                } else {
                    killStatus = KILL_WAIT
                    killStatus()
                }
            } else if (1 == bean.list.kill_state) {
                // With kill_success 1 the button becomes 选择商品规格, and tapping it opens the spec
                // popup through showPop.
                if (1 == bean.list.kill_success) {
                    killStatus = KILL_SUCCESS
                    killStatus()
                } else {
                    killStatus = KILL_SHOP
                    killStatus()
                }
            }
        } else {
            // Ordinary branch: the kill layout is hidden and the regular product layout is shown.
            kill_layout.visibility = View.GONE
            shop_layout.visibility = View.VISIBLE
            bganner.setIconVisibility(View.VISIBLE)
            if ("6" == bean.list?.type) {
                btn_buy.text = "立即兑换"
            } else {
                // The first three characters 购买省 are drawn at 11dp above the amount. A buy_sheng
                // of 5 gives "购买省\n省¥5".
                val spanBuy = SpannableString("购买省\n省¥${bean.list?.buy_sheng}")
                spanBuy.setSpan(AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                btn_buy.text = spanBuy
            }
            if ("6" == bean.list?.type) {
                layout_exchange_label.visibility = View.VISIBLE
                val notices = listOf(
                    "赠品区商品属于限量抢换、数量有限、不支持加入购物车！",
                    "赠品区商品属于限量抢换、数量有限、不支持加入购物车！",
                    "赠品区商品属于限量抢换、数量有限、不支持加入购物车！"
                )
                // The same notice is passed three times to the scrolling notice view.
                home_notice.startWithList(notices)
            } else {
                layout_exchange_label.visibility = View.GONE
            }
            // The commission appears only when share_commission_show is "1" and share_commission
            // is non-empty; otherwise the button reads 点击分享.
            if ("1" == bean.list?.share_commission_show && !TextUtils.isEmpty(bean.list.share_commission)) {
                val spanShare = SpannableString("分享赚\n赚¥${bean.list?.share_commission}")
                spanShare.setSpan(AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                im_share.text = spanShare
            } else {
                im_share.text = "点击分享"
            }
            mShopId = bean.list.shop_id.toString()
            mImage = bean.list.image
            val popImage = contentView!!.findViewById<View>(R.id.im_image) as ImageView
            Glide.with(this).load(mImage).into(popImage)
            mCanshuList.clear()
            mCanshuList.addAll(bean.list.sku_list)
            mKucun = bean.list.stock
            // Types "6" and "7" count exchanges instead of purchases and hide both the price row
            // and the detail banner image.
            sales_volume_tv.text = if ("7" != bean.list.type && "6" != bean.list.type) {
                "${bean.list.sale_num}人购买"
            } else {
                "${bean.list.sale_num}人兑换"
            }
            layout_price.visibility = if ("7" != bean.list.type && "6" != bean.list.type) View.VISIBLE else View.GONE
            img_detail.visibility = if ("7" != bean.list.type && "6" != bean.list.type) View.VISIBLE else View.GONE
            // When the HC_SEARCH_TYPE extra equals TYPE_SEARCH_NY, the line shows production
            // province and city; any other value shows the brand name.
            val searchType = intent.getStringExtra(HcSearchActivity.HC_SEARCH_TYPE)
            if (HcSearchActivity.TYPE_SEARCH_NY == searchType) {
                tv_location.text = "产地:" + bean.list.production_province + bean.list.production_city
            } else {
                tv_location.text = "品牌:" + bean.list.brand_name
            }
            tv_name_style.text = bean.list.subname
            // INVISIBLE rather than GONE keeps the space of the pronoun label when it has no text.
            tv_pronoun_style.visibility = if (TextUtils.isEmpty(bean.list.pronoun)) View.INVISIBLE else View.VISIBLE
            tv_pronoun_style.text = bean.list.pronoun
            tv_shop_name.text = "商家:" + bean.list.shop_name + "  发货地:" +
                    bean.list.consignment_province + bean.list.consignment_city
            if (bean.list.image_list != null && !bean.list.image_list.isEmpty()) {
                bganner.setImageResources(bean.list.image_list, mAdCycleViewListener, 1)
            }
            val marketPrice = formatToPrice(bean.list.market_price)
            val sellingPrice = formatToPrice(bean.list.selling_price.toString())
            val point = formatToPrice(bean.list.point)
            // The popup's fallback price: the selling price for ordinary types, and the market
            // price for types "6" and "7".
            val shownPrice = if ("6" != bean.list.type && "7" != bean.list.type) sellingPrice else marketPrice
            priceText.setLength(0)
            priceText.append(shownPrice)
            val spanMoneys = SpannableString("红包后¥$sellingPrice")
            // Both spans start at index 3, just past 红包后, so only "¥" and the amount are enlarged
            // to 22dp and made bold.
            spanMoneys.setSpan(AbsoluteSizeSpan(22, true), 3, spanMoneys.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spanMoneys.setSpan(StyleSpan(Typeface.BOLD), 3, spanMoneys.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_moneys.text = spanMoneys
            if ("7" != bean.list?.type && "6" != bean.list?.type) {
                tv_point.visibility = View.VISIBLE
                tv_value.visibility = View.GONE
                tv_point.text = "红包${point}元"
            } else {
                tv_value.visibility = View.VISIBLE
                tv_point.visibility = View.GONE
                tv_value.text = "价值:${formatToPrice(bean.list.market_price)}元"
            }
            tv_moneys_old.text = "原价 ¥" + formatToPrice(bean.list.market_price)
            shopDelitefragment?.setData(bean.list.details)
            shopDeliteOptimalfragment?.setData(bean.list.evaluate, bean.list.eval_count)
            mPhone = bean.list.phone
            // Type "7" replaces the buy bar with layout_travel. tv_travel places an order for
            // quantity "1" straight away, sending mShopSpecificationId as it stands, which is -1
            // until a spec has been picked.
            if ("7" == bean.list.type) {
                layout_next.visibility = View.VISIBLE
                shop_iv.visibility = View.GONE
                text_ll.visibility = View.GONE
                layout_buy.visibility = View.GONE
                layout_travel.visibility = View.VISIBLE
                tv_travel.setOnClickListener {
                    // The stock guard applies only to goods without spec groups; goods with specs
                    // pass straight through to the can_exchange check.
                    if (mCanshuList.size == 0 && (mKucun == -1 || mKucun == 0)) {
                        showToast("库存不足")
                        return@setOnClickListener
                    }
                    // When can_exchange is 0, the server-supplied can_exchange_tips text is shown
                    // and no order is placed.
                    if (bean.list.can_exchange == 0) {
                        ToastUtils.getInstance().showToast(bean.list.can_exchange_tips)
                        return@setOnClickListener
                    }
                    mPresenter.place_order(getToken(), mShopSpecificationId.toString(), shopId.toInt(), "1")
                }
                // Opens travel_index_url in XHtmlActivity; an empty URL makes the tap do nothing.
                layout_next.setOnClickListener {
                    val travelUrl = bean.list.travel_index_url
                    if (TextUtils.isEmpty(travelUrl)) {
                        return@setOnClickListener
                    }
                    val intent = Intent(this@ShopDeliteActivity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, travelUrl)
                    startActivity(intent)
                }
            } else if ("6" == bean.list.type) {
                btn_join_car.visibility = View.GONE
                text_ll.visibility = View.GONE
            }
            //长按复制商品名称
            tv_name_style.setOnLongClickListener(ShopDeliteCopyLongClickListener(this, bean))
            Logger.d("二维码链接 = $mUrl")
            // Only switches the page to collected. An is_cang other than 1 leaves isCollect as it
            // was.
            if (bean.list.is_cang == 1) {
                isCollect = true
                Logger.d("二维码链接 = $mUrl")
                im_collection.setBackgroundResource(R.mipmap.sc_btn_pre)
            }
            // The detail image keeps a 375:53 ratio of the window width. A 1080px window gives
            // 1080 × 53 / 375 = 152.64, truncated to 152px.
            val detailHeight = (DensityUtil.getWindowWidth(application) * 1.0 * 53 / 375).toInt()
            img_detail.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, detailHeight)
            text1_tv.text = "自购返现¥${bean.list.zi_gou}"
            // The SKU summary row is shown only when sku_list_txt has text.
            if (TextUtils.isEmpty(bean.list.sku_list_txt)) {
                layout_sku.visibility = View.GONE
            } else {
                layout_sku.visibility = View.VISIBLE
                tv_sku_list_txt.text = bean.list.sku_list_txt.toString()
            }
            // This uses mUrl, mTitle and mShareImage from the share request in initData. If that
            // reply comes later, it draws the poster again.
            setPostViewData()
        }
    }

    /**
     * Requests share data with type 5, or 6 when the "hidecar" extra is non-empty. Only a reply
     * with result 1 fills the share fields, and its list is dereferenced with !!. A failure is
     * only logged, so mUrl stays empty and no QR code is drawn.
     */
    override fun initData() {
        val type = if (TextUtils.isEmpty(intent.getStringExtra("hidecar"))) 5 else 6
        addSubscription(
        RetrofitManager.getService().share(getToken(), type, shopId)
            .compose(SchedulerUtils.ioToMain<Base<ShareBean>>())
            .subscribe(Consumer { response ->
                if (response != null && response?.result == 1) {
                    mUrl = response?.data?.list!!.url
                    mName = response?.data?.list!!.name
                    mTitle = response?.data?.list!!.title
                    mShareImage = response?.data?.list!!.image
                    // If the details came first, the poster is redrawn now that the share data
                    // exists. If not, success draws it later with these fields already set.
                    if (shopDetail != null) setPostViewData()
                }
            }, Consumer<Throwable> { e ->
                Logger.d(ExceptionHandle.handleException(e))
            })
        )
    }

    /**
     * The two tab titles and the two fragments are added in matching order, so tab 0 shows the
     * info fragment and tab 1 the review fragment built for this goods id.
     */
    override fun initView() {
        mTabCustom.add(TabEntity("商品介绍", 0, 0))
        mTabCustom.add(TabEntity("商品评论", 0, 0))
        shopDelitefragment = ShopDeliteInfoFragment.getInstance()
        mFragment.add(shopDelitefragment!!)
        shopDeliteOptimalfragment = ShopDeliteOptimalFragment.getInstance(shopId.toInt())
        mFragment.add(shopDeliteOptimalfragment!!)
        mPresenter.attachView(this)
        ShareUtils.getInstance().setOnShareListener(this)
        LogUtil.d(
            "TAG",
            intent.getStringExtra("id") + " -   " + intent.getStringExtra("id") + "-  ${intent.getStringExtra(
                "goods_id"
            )}"
        )
        // The brand-kill marker KillListActivity.KILL_SHOP is sent as an empty culture id. Any
        // other kill id is sent unchanged, and ordinary pages send null.
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        val cultureId = if (KillListActivity.KILL_SHOP == killId) "" else killId
        mPresenter.goods_dateils(getToken(), shopId.toInt(), cultureId)
        shop_iv.setOnClickListener(this)
        btn_buy.setOnClickListener(this)
        btn_join_car.setOnClickListener(this)
        rl_shop_colletion.setOnClickListener(this)
        rl_shop_kefu.setOnClickListener(this)
        rl_shop_car.setOnClickListener(this)
        im_share.setOnClickListener(this)
        mCanshuAdapter.setOnFlowItemLister(this)
        tablayou.setTabData(mTabCustom, this, R.id.flFragment, mFragment)
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_shopdelite, null) as RelativeLayout
        // Marks the message this page was opened from as read. With no MESSAGE_POS extra (-1), an
        // EventBus Event(100, "message") is posted. Otherwise the position goes back to the caller
        // with RESULT_OK.
        val messageId = intent.getStringExtra(MessageHelper.MESSAGE_ID)
        addSubscription(
            MessageHelper.redMessageContent(
                messageId,
                object : MessageHelper.OnReadListener {
                    override fun onReadSuccess() {
                        val p = Intent()
                        val pos = intent.getIntExtra(MessageHelper.MESSAGE_POS, -1)
                        if (-1 == pos) {
                            EventBus.getDefault().post(Event(100, "message"))
                        } else {
                            p.putExtra(MessageHelper.MESSAGE_POS, pos)
                            setResult(RESULT_OK, p)
                        }
                    }
                })
        )
        // Kill pages hide the product layout and buy bars. Brand kill pages also hide the
        // countdown row and use the dpms background.
        if (!TextUtils.isEmpty(killId)) {
            if (KillListActivity.KILL_SHOP == killId) {
                layout_kill_time.visibility = View.GONE
                layout_kill_bg.setBackgroundResource(R.drawable.dpms)
            }
            kill_layout.visibility = View.VISIBLE
            shop_layout.visibility = View.GONE
            shop_iv.visibility = View.GONE
            layout_buy.visibility = View.GONE
            layout_travel.visibility = View.GONE
            layout_kill.visibility = View.VISIBLE
            bganner.setIconVisibility(View.GONE)
            // Every tap first checks login, then acts on the current killStatus, so a status
            // change from a countdown tick changes what the same button does.
            tv_kill.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!LoginHelper.checkLogin()) return
                    when (killStatus) {
                        KILL_WAIT -> {
                            ToastUtils.getInstance()
                                .showToast("该商品秒杀时间还没开始~")
                        }
                        KILL_DOWN_TIME -> {
                            // The toast reads the seconds currently shown by the countdown rather
                            // than computing them again.
                            val mSeconds = tv_second.text.toString()
                            ToastUtils.getInstance().showToast("距离秒杀开抢还有${mSeconds}秒~")
                        }
                        KILL_FINISH_SHOP, KILL_FINISH_TIME -> {
                            ToastUtils.getInstance().showToast("该商品已被抢完~")
                        }
                        KILL_IN_REGISTER -> {
                            reqCanKill()
                        }
                        // For brand kills, a spec must be chosen and in stock before the deposit
                        // check in reqBrandCanKill. Other kills go straight to reqShopKill.
                        KILL_SHOP -> {
                            if (KillListActivity.KILL_SHOP == killId) {
                                if (sku_layout.isEmpty) {
                                    ToastUtils.getInstance().showToast("请选择:规格")
                                    return
                                }
                                if (sku_layout.isOutOfStock) {
                                    ToastUtils.getInstance().showToast("库存不足")
                                    return
                                }
                                reqBrandCanKill()
                            } else {
                                //立即秒杀
                                reqShopKill()
                            }
                        }
                        KILL_SUCCESS -> {
                            showPop()
                        }
                        KILL_ORDER -> {
                            // Request code 100 makes onActivityResult reload the details when the
                            // order page returns RESULT_OK.
                            val intent = Intent(this@ShopDeliteActivity, OrderInfoActivity::class.java)
                            intent.putExtra(OrderInfoActivity.ORDER_ID, shopDetail?.list?.order_id)
                            this@ShopDeliteActivity.startActivityForResult(intent, 100)
                        }
                    }
                }
            })
        } else {
            bganner.setIconVisibility(View.VISIBLE)
        }
    }

    /**
     * 立即秒杀
     * */
    private fun reqShopKill() {
        // Reads both ids from the intent extras instead of the shopId field. The success consumer
        // receives this activity; only the error path here dismisses the loading dialog and shows
        // the handled message.
        showLoading()
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        val shopId = intent.getStringExtra(SHOP_ID)
        addSubscription(
            HcModel()
                .reqShopKill(killId, shopId)
                .subscribe(ShopDeliteShopKillConsumer(this), { e ->
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                })
        )
    }

    /**
     * 秒杀保证金
     * */
    private fun reqCanKill() {
        // After the deposit call succeeds, an order is placed only when sku_layout has a skuId and
        // the page is not a brand kill; otherwise the dialog just closes.
        showLoading()
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        val shopId = intent.getStringExtra(SHOP_ID)
        addSubscription(
            HcModel()
                .reqCanKill(killId, shopId)
                .subscribe({ bond ->
                    dismissLoading()
                    if (!TextUtils.isEmpty(sku_layout?.skuId) && KillListActivity.KILL_SHOP != killId) {
                        reqKillOrder()
                    }
                }, { e ->
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                })
        )
    }

    /**
     * 品牌商保证金
     * */
    private fun reqBrandCanKill() {
        // killStatus is checked again after the deposit reply, because a countdown tick may have
        // changed it while the request was in flight. Every state not listed falls through to
        // reqKillOrder.
        showLoading()
        addSubscription(
            HcModel()
                .reqCanKill()
                .subscribe({ bond ->
                    dismissLoading()
                    when (killStatus) {
                        KILL_WAIT -> {
                            ToastUtils.getInstance()
                                .showToast("该商品秒杀时间还没开始~")
                        }
                        KILL_DOWN_TIME -> {
                            val mSeconds = tv_second.text.toString()
                            ToastUtils.getInstance().showToast("距离秒杀开抢还有${mSeconds}秒~")
                        }
                        KILL_FINISH_SHOP, KILL_FINISH_TIME -> {
                            ToastUtils.getInstance().showToast("该商品已被抢完~")
                        }
                        else -> {
                            reqKillOrder()
                        }
                    }
                }, { e ->
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                })
        )
    }

    /**
     * Orders quantity "1" of the spec chosen in sku_layout. The presenter answers through
     * placeordersuccess, or through orderExistSuccess if an order already exists.
     */
    fun reqKillOrder() {
        mPresenter.place_order(
            getToken(),
            sku_layout.skuId,
            shopId.toInt(),
            "1"
        )
    }

    /**
     * 开始秒杀倒计时
     * */
    private fun downTime(current: Long, endTime: Long) {
        (tv_kill_time).text = "距离秒杀开抢时间还有"
        // intervalRange(0, current + 1) emits 0 through current, the first at once and then one
        // per second, so the clock shows current down to 0. For current 3 the emissions 0, 1, 2, 3
        // display 3, 2, 1, 0; completion then starts reqSleepKill(endTime - current). Every tick
        // at or below 60 seconds sets KILL_DOWN_TIME again.
        disposable = Flowable.intervalRange(0, current + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long?> {
                override fun accept(t: Long?) {
                    val mCurrent = current - t!!
                    if (mCurrent < 0) {
                        return
                    }
                    tv_hour.text = formatSingleTime(mCurrent, 0)
                    tv_minute.text = formatSingleTime(mCurrent, 1)
                    tv_second.text = formatSingleTime(mCurrent, 2)
                    if (mCurrent <= 60) {
                        killStatus = KILL_DOWN_TIME
                        killStatus()
                    }
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    reqSleepKill(endTime - current)
                }
            })
            .subscribe()
    }

    /**
     * 秒杀状态的注册,等待开抢,开抢准备中,已被抢完,已售罄....状态
     * */
    private fun reqSleepKill(currentMinute: Long) {
        // The status is set before counting. An existing order or finished sale is kept; any other
        // state becomes KILL_SUCCESS when kill_success is 1, or KILL_SHOP otherwise.
        when (killStatus) {
            KILL_ORDER, KILL_FINISH_SHOP, KILL_FINISH_TIME -> {
                //订单已生成..已被抢完....
            }
            else -> {
                if (null != shopDetail && shopDetail?.list?.kill_success == 1) {
                    killStatus = KILL_SUCCESS
                    killStatus()
                } else {
                    killStatus = KILL_SHOP
                    killStatus()
                }
            }
        }
        // currentMinute + 2 emissions make mCurrent run from currentMinute down to -1. The -1 tick
        // is skipped by the guard, so completion comes one second after 0 is shown. For 2, the
        // clock shows 2, 1, 0, then the fourth tick is ignored and KILL_FINISH_TIME is applied.
        sleepDisposable = Flowable.intervalRange(0, currentMinute + 2, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long?> {
                override fun accept(t: Long?) {
                    val mCurrent = currentMinute - t!!
                    if (mCurrent < 0) {
                        return
                    }
                    tv_hour.text = formatSingleTime(mCurrent, 0)
                    tv_minute.text = formatSingleTime(mCurrent, 1)
                    tv_second.text = formatSingleTime(mCurrent, 2)
                    (tv_kill_time).text = "距离秒杀结束时间还有"
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    killStatus = KILL_FINISH_TIME
                    killStatus()
                }
            })
            .subscribe()
    }

    /**
     * Renders the current killStatus onto the button's colour and text. Only the two finished
     * states touch tv_kill_time, and only KILL_FINISH_TIME resets the clock to 00:00:00. Callers
     * set the killStatus property first, then call this method with the same name.
     */
    internal fun killStatus() {
        when (killStatus) {
            KILL_IN_REGISTER -> {
                //进入秒杀
                tv_kill.setBackgroundColor(resources.getColor(R.color.color_FFFEC400))
                tv_kill.text = "进入秒杀"
            }
            KILL_WAIT -> {
                //等待秒杀
                tv_kill.setBackgroundColor(Color.GRAY)
                tv_kill.text = "等待秒杀"
            }
            KILL_DOWN_TIME -> {
                //即将秒杀
                tv_kill.setBackgroundColor(Color.RED)
                tv_kill.text = "即将秒杀"
            }
            KILL_SHOP -> {
                //立即秒杀
                tv_kill.setBackgroundColor(Color.RED)
                tv_kill.text = "立即秒杀"
            }
            KILL_SUCCESS -> {
                tv_kill.setBackgroundColor(Color.RED)
                tv_kill.text = "选择商品规格"
            }
            KILL_ORDER -> {
                tv_kill.setBackgroundColor(Color.RED)
                tv_kill.text = "查看订单"
            }
            KILL_FINISH_SHOP -> {
                //已被抢完
                tv_kill.setBackgroundColor(Color.GRAY)
                (tv_kill_time).text = "距离秒杀结束时间还有"
                tv_kill.text = "已抢完"
            }
            KILL_FINISH_TIME -> {
                //已被抢完
                tv_kill.setBackgroundColor(Color.GRAY)
                (tv_kill_time).text = "本场秒杀商品已抢完"
                tv_kill.text = "已抢完"
                tv_hour.text = "00"
                tv_minute.text = "00"
                tv_second.text = "00"
            }
        }
    }

    /**
     * Starts at -1, which matches no branch, so killStatus() leaves the button unchanged and
     * reqSleepKill's first call takes its else branch.
     */
    var killStatus = -1

    /**
     * Fills the poster views from shopDetail and the share fields, then builds the QR code. Types
     * "6" and "7" show the exchange line and value; other types show the cashback, the savings and
     * the price after the red packet.
     */
    private fun setPostViewData() {
        Logger.d("二维码链接 = $mUrl")
        val list = shopDetail?.list
        val image = findViewById<RoundedImageView>(R.id.image)
        GlideEngine.createGlideEngine().loadImage(this, mShareImage, image)
        val tvTitle = findViewById<TextView>(R.id.tv_titles)
        tvTitle.text = "\u3000 ${list?.subname}"
        if ("7".equals(list?.type) || "6".equals(list?.type)) {
            tv_exchange.visibility = View.VISIBLE
            tv_point_share.visibility = View.GONE
            tv_share_return.visibility = View.GONE
            share_earn_tv.visibility = View.GONE
            tv_exchange.text = "使用${formatToPrice(list?.market_price)}元红包兑换"
            tvOldPriceTexts.text = "已有${list?.sale_num}人兑换"
            val price = "价值¥${formatToPrice(list?.market_price)}"
            val spanMoney = SpannableString(price)
            // "价值¥" is three characters, so the 22dp-to-28dp enlargement starts at the amount,
            // while bold starts at "值".
            spanMoney.setSpan(AbsoluteSizeSpan(28, true), 3, price.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spanMoney.setSpan(StyleSpan(Typeface.BOLD), 1, spanMoney.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_money.text = spanMoney
        } else {
            tv_exchange.visibility = View.GONE
            tv_point_share.visibility = View.VISIBLE
            tv_share_return.visibility = View.VISIBLE
            share_earn_tv.visibility = View.VISIBLE
            tv_point_share.text = "红包${formatToPrice(list?.point)}元"
            tvOldPriceTexts.text = "市场价 ¥${formatToPrice(list?.market_price)}  月销量 ${list?.sale_num}"
            share_earn_tv.text = "自购省¥${list?.buy_sheng}"
            tv_share_return.text = "自购返现¥${formatToPrice(list?.zi_gou)}"
            val price = formatToPrice(list?.selling_price.toString())
            val spanMoney = SpannableString("红包后¥${price}")
            // price.length + 4 is the full string length, because 红包后¥ has four characters; for
            // "12.50" the span runs from 3 to 9.
            spanMoney.setSpan(AbsoluteSizeSpan(28, true), 3, price!!.length + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spanMoney.setSpan(StyleSpan(Typeface.BOLD), 1, spanMoney.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_money.text = spanMoney
        }
        share_text_tv.text = mTitle
        createShareCode()
    }

    private fun createShareCode() {
        // Without a share URL no QR code is made, so the poster keeps its previous or empty QR
        // image.
        if (TextUtils.isEmpty(mUrl)) {
            return
        }
        var disposable: Disposable? = null
        // No scheduler is given, so the encoding runs on the calling thread. The QR code is 120dp
        // square with the app logo placed over it, and the result goes to ivQRCodes and is kept in
        // codeBitmap. logoBm holds the most recently decoded logo and is recycled in onDestroy.
        Observable.just(mUrl)
            .map(object : Function<String, Bitmap> {
                override fun apply(url: String): Bitmap? {
                    logoBm = BitmapFactory.decodeResource(resources, R.mipmap.hilogo)
                    val dp = SizeUtils.dip2px(application, 120f)
                    return CodeUtils.createImage(url, dp, dp, logoBm)
                }
            })
            .subscribe(object : Observer<Bitmap> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(bitmap: Bitmap) {
                    ivQRCodes.setImageBitmap(bitmap)
                    codeBitmap = bitmap
                }

                override fun onError(e: Throwable) {
                    ToastUtils.getInstance().showToast("二维码生成失败")
                }

                override fun onComplete() {
                    disposable?.let { if (!it.isDisposed) { it.dispose() } }
                }
            })
    }

    /**
     * Renders a view at its current size into an ARGB_8888 bitmap, drawing the background (or
     * white) before the view's own content. The view must already be laid out, since
     * Bitmap.createBitmap rejects a width or height of 0.
     */
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val drawable = view.background
        // 避免将透明区域绘画成黑色
        if (drawable != null)
            drawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    private fun createShareFile() {
        var disposables: Disposable? = null
        showLoading()
        // The render and the file write run on the io scheduler. The bitmap is compressed as JPEG
        // at quality 100 into the file from ShareHelper.createStableImageFile.
        Observable.just(rlPostLayouts)
            .subscribeOn(Schedulers.io())
            .map(object : Function<LinearLayout, File> {
                @Throws(IOException::class)
                override fun apply(view: LinearLayout): File? {
                    //保存图片
                    shareBitmap = viewToBitmap(rlPostLayouts)
                    val stableImageFile = ShareHelper.createStableImageFile(this@ShopDeliteActivity)!!
                    FileOutputStream(stableImageFile).use { shareBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    return stableImageFile
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {
                    disposables = d
                }

                // On the main thread, SharePosterActivity is opened with the file's absolute path
                // and ShareType "2"; the loading dialog closes on completion or error.
                override fun onNext(file: File) {
                    val intent = Intent(this@ShopDeliteActivity, SharePosterActivity::class.java)
                    intent.putExtra("imgUrl", file.absolutePath)
                    intent.putExtra("ShareType", "2")
                    startActivity(intent)
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    disposables?.let { it.dispose() }
                    ToastUtils.getInstance().showToast("文件生成失败")
                }

                override fun onComplete() {
                    dismissLoading()
                    disposables?.let { it.dispose() }
                }
            })
    }

    //已收藏
    override fun soucangsuccess(bean: Any) {
        // Presenter-side collection result: shows the reply text, then flips isCollect and the
        // icon together. The buttons in onClick use direct Retrofit calls instead of this
        // callback.
        Logger.d("${shopId}返回 = ${bean.toString()}")
        ToastUtils.getInstance().showToast(bean.toString())
        if (isCollect) {
            isCollect = false
            im_collection.setBackgroundResource(R.mipmap.sc_icon)
        } else {
            im_collection.setBackgroundResource(R.mipmap.sc_btn_pre)
            isCollect = true
        }
    }

    //选择库存
    override fun xuan_ckusuccess(bean: KuCunBean) {
        // A spec with zero stock sets the id to -2 so the popup buttons refuse it. mKucun is then
        // replaced by sku_stock at the end, so it finishes at 0.
        mShopSpecificationId = bean.list.id
        if (bean.list.sku_stock == 0) {
            mShopSpecificationId = -2
            mKucun = -1
            showToast("库存不足")
        }
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        if (tv_pop_money != null) {
            // Ordinary goods of any type other than "6" show the spec price. Kill pages and type
            // "6" show "价值¥" followed by priceText.
            tv_pop_money?.text =
                if (TextUtils.isEmpty(killId) &&
                    !"6".equals(if (null != shopDetail && shopDetail?.list != null) shopDetail?.list?.type else null)
                ) {
                    "¥${formatToPrice(bean.list.sku_price)}"
                } else {
                    "价值¥$priceText"
                }
        }
        // The quantity is reset to 1 each time a spec is chosen.
        add_view?.setMText("1")
        mKucun = bean.list.sku_stock
        tv_kucun?.text = "库存${bean.list.sku_stock}"
        tv_select_format?.text = "已选:" + bean.list.sku_val
    }

    override fun selectSuccess(bean: KuCunBean) {
        // Answer to the reqSelect sent by Builder. When there is exactly one spec group, its first
        // value is marked selected and the reply is applied as if the user had picked it.
        if (mCanshuList.size == 1) {
            val valList = mCanshuList[0].val_list
            if (valList != null && valList.size > 0) {
                valList[0].isSelect = true
                mCanshuAdapter.notifyDataSetChanged()
                xuan_ckusuccess(bean)
            }
        }
    }

    //加入购物车
    override fun add_carsuccess(bean: Any) {
        showToast("加入购物车成功")
    }

    //立即购买
    override fun placeordersuccess(bean: RegisterBean) {
        // Kill orders carry ORDER_SHOP_KILL and the kill id and are started with request code 100,
        // so a RESULT_OK return reloads the details. Other orders map type "7" to travel, "6" to
        // exchange and everything else to an ordinary shop order.
        mPopupWindow?.dismiss()
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        val intent = Intent(this@ShopDeliteActivity, OrderBuildActivity::class.java)
        intent.putExtra(OrderBuildActivity.ORDER_NO, bean.order)
        if (!TextUtils.isEmpty(killId)) {
            intent.putExtra(OrderBuildActivity.ORDER_TYPE, OrderBuildActivity.ORDER_SHOP_KILL)
            intent.putExtra(OrderBuildActivity.ORDER_SHOP_KILL_ID, killId)
            startActivityForResult(intent, 100)
            return
        }
        when {
            "7" == shopDetail?.list?.type -> {
                intent.putExtra(OrderBuildActivity.ORDER_TYPE, OrderBuildActivity.ORDER_TRAVEL)
            }
            "6" == shopDetail?.list?.type -> {
                intent.putExtra(OrderBuildActivity.ORDER_TYPE, OrderBuildActivity.ORDER_EXCHANGE_SHOP)
            }
            else -> {
                intent.putExtra(OrderBuildActivity.ORDER_TYPE, OrderBuildActivity.ORDER_SHOP)
            }
        }
        startActivity(intent)
    }

    override fun orderExistSuccess(bean: RegisterBean) {
        // When the server reports an existing order, its details open with request code 100, so a
        // RESULT_OK return also reloads the goods.
        mPopupWindow?.dismiss()
        val intent = Intent(this@ShopDeliteActivity, OrderInfoActivity::class.java)
        intent.putExtra(OrderInfoActivity.ORDER_ID, bean.order_id)
        this.startActivityForResult(intent, 100)
    }

    override fun addcarerror() {

    }

    override fun showLoading() {
        // The dialog can be dismissed by the back key or by an outside touch, even while a request
        // is still running.
        getMLoadingDialog()?.setCancelable(true)
        getMLoadingDialog()?.setCanceledOnTouchOutside(true)
        getMLoadingDialog()?.show()
    }

    override fun dismissLoading() {
        getMLoadingDialog()?.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_shop_car -> {
                // Opens the shop page with the shop id, shop name and the brand and search type
                // extras this page received.
                val intent = Intent(this@ShopDeliteActivity, ShopInfoActivity::class.java)
                intent.putExtra(HcSearchActivity.HC_SHOP_ID, mShopId)
                intent.putExtra(
                    ShopInfoActivity.SHOP_TITLE,
                    if (null != shopDetail && shopDetail?.list != null) shopDetail?.list?.shop_name else null
                )
                intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, this@ShopDeliteActivity.intent.getStringExtra(HcSearchActivity.HC_BRAND_TYPE))
                intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, this@ShopDeliteActivity.intent.getStringExtra(HcSearchActivity.HC_SEARCH_TYPE))
                startActivity(intent)
            }
            R.id.btn_buy -> {
                // The buy button checks total stock whatever the spec state. The cart button below
                // checks it only for goods without spec groups.
                if (mKucun == -1 || mKucun == 0) {
                    showToast("库存不足")
                    return
                }
                showPop()
            }
            R.id.btn_join_car -> {
                if (mCanshuList.size == 0) {
                    if (mKucun == -1 || mKucun == 0) {
                        showToast("库存不足")
                        return
                    }
                }
                showPop()
            }
            R.id.rl_shop_kefu -> {
                // An empty token clears the stored token and starts LoginActivity from the
                // application context, which needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK removes the
                // existing task.
                if (getToken() == "") {
                    ToastUtils.getInstance().showToast("请登录");
                    val m = Intent(MyApplication.context, LoginActivity::class.java);
                    m.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK;
                    MyApplication.context.startActivity(m);
                    SPUtils.getInstance().put("token", "");
                    return;
                }
                // allow_customer "1" opens the in-app client; otherwise the shop's phone number is
                // called through call().
                if (null != shopDetail && shopDetail?.list != null && "1" == shopDetail?.list?.allow_customer)
                    LoginHelper.openMqClient(this)
                else {
                    call()
                }
            }
            R.id.shop_iv -> {
                if (LoginHelper.checkLogin()) {
                    startActivity(Intent(this@ShopDeliteActivity, ShopCartActivity::class.java))
                }
            }
            R.id.rl_shop_colletion -> {
                // A goods_type of "4" is sent as "5"; any other value is sent as it is, or null
                // when no details have arrived.
                val goods_type = if (null != shopDetail && shopDetail?.list != null) shopDetail?.list?.goods_type else null
                val type = if ("4" == goods_type) "5" else shopDetail?.list?.goods_type
                if (!isCollect) {
                    // Add and delete go straight through Retrofit. On result 1 each sets the icon
                    // and flips isCollect; other results show the server message.
                    RetrofitManager.getService().addCollect(getToken(), shopId, type)
                        .compose(SchedulerUtils.ioToMain<Base<Any>>())
                        .subscribe(object : Consumer<Base<Any>> {
                            override fun accept(base: Base<Any>?) {
                                if (base != null && base.result == 1) {
                                    ToastUtils.getInstance().showToast("收藏成功");
                                    findViewById<ImageView>(R.id.im_collection).setBackgroundResource(R.mipmap.sc_btn_pre)
                                    if (isCollect) {
                                        isCollect = false
                                    } else {
                                        isCollect = true
                                    }
                                } else {
                                    ToastUtils.getInstance().showToast(base?.msg);
                                }
                            }
                        }, Consumer<Throwable> { e ->
                            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                        })
                } else {
                    RetrofitManager.getService().delCollect(getToken(), shopId, type)
                        .compose(SchedulerUtils.ioToMain<Base<Any>>())
                        .subscribe(object : Consumer<Base<Any>> {
                            override fun accept(base: Base<Any>?) {
                                if (base != null && base.result == 1) {
                                    findViewById<ImageView>(R.id.im_collection).setBackgroundResource(R.mipmap.sc_icon)
                                    ToastUtils.getInstance().showToast("取消收藏成功");
                                    if (isCollect) {
                                        isCollect = false
                                    } else {
                                        isCollect = true
                                    }
                                } else {
                                    ToastUtils.getInstance().showToast(base?.msg);
                                }
                            }
                        }, Consumer<Throwable> { e ->
                            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                        })
                }
            }
            R.id.im_share -> {
                // The log shows only whether a token exists, masked as "***".
                Logger.d("获取token = " + if (TextUtils.isEmpty(getToken())) "" else "***")
                if (getToken() == "") {
                    ToastUtils.getInstance().showToast("请登录");
                    val m = Intent(MyApplication.context, LoginActivity::class.java);
                    m.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK;
                    MyApplication.context.startActivity(m);
                    SPUtils.getInstance().put("token", "");
                    return;
                }
                goToSharePoster()
            }

        }
    }

    /**
     * Marks the sale as finished and sets RESULT_OK, so the screen that started this page receives
     * a result when it closes.
     */
    internal fun loadShopFinish() {
        killStatus = KILL_FINISH_SHOP
        killStatus()
        setResult(Activity.RESULT_OK)
    }

    fun showPop() {
        // The popup is always anchored to btn_join_car, whichever button opened it.
        Builder(btn_join_car)
    }

    fun Builder(parent: View?) {
        // The window and its view lookups are set up only on the first open. When stock is
        // positive, there is exactly one spec group and a token exists, the first value is
        // requested through reqSelect and applied by selectSuccess.
        if (mPopupWindow == null) {
            mPopupWindow = PopupWindow(contentView as View?, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true)
            mPopupWindow!!.setAnimationStyle(R.style.pop_animation)
            mPopupWindow!!.isFocusable = true
            mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            mPopupWindow!!.isClippingEnabled = false
            tv_pop_money = contentView!!.findViewById<View>(R.id.tv_pop_money) as TextView
            add_view = contentView!!.findViewById<View>(R.id.add_view) as AddView
            tv_kucun = contentView!!.findViewById<View>(R.id.tv_kucun) as TextView
            tv_select_format = contentView!!.findViewById<View>(R.id.tv_select_format) as TextView
            if (mKucun > 0 && mCanshuList.size == 1) {
                val instance = SPUtils.getInstance()
                if (TextUtils.isEmpty(instance.getToken())) {
                    return
                }
                val val_list = mCanshuList[0].val_list
                if (val_list != null && val_list.size > 0) {
                    val valBean = val_list[0]
                    mPresenter.reqSelect(valBean.id.toString(), shopId.toInt())
                }
            }
            val killId = intent.getStringExtra(SHOP_KILL_ID)
            // Kill pages hide the quantity, add-to-cart and stock views and relabel the main
            // button 确定选择.
            if (!TextUtils.isEmpty(killId)) {
                contentView?.findViewById<RelativeLayout>(R.id.layout_num)?.visibility =
                    View.GONE
                contentView?.findViewById<SuperButton>(R.id.btn_join_car_pop)?.visibility =
                    View.GONE
                contentView?.findViewById<TextView>(R.id.tv_kucun)?.visibility =
                    View.GONE
                contentView?.findViewById<SuperButton>(R.id.btn_quickly)?.text =
                    "确定选择"
            }
        }
        // Everything from here runs on every open, so the adapter, listeners and button visibility
        // reflect the current details.
        val rv_canshu = contentView!!.findViewById<View>(R.id.rv_canshu) as RecyclerView
        if (mCanshuList.size == 0) {
            rv_canshu.visibility = View.GONE
            tv_kucun?.text = "库存:$mKucun"
        }
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        // The fallback price is written only while the field is empty, so a spec price already set
        // by xuan_ckusuccess is kept.
        if (TextUtils.isEmpty(tv_pop_money?.text?.toString()) && tv_pop_money != null) {
            tv_pop_money?.text =
                "${if (TextUtils.isEmpty(killId) && !"6".equals(if (null != shopDetail && shopDetail?.list != null) shopDetail?.list?.type else null)) "¥" else "价值¥"}$priceText"
        }
        rv_canshu.setLayoutManager(LinearLayoutManager(this))
        rv_canshu.setAdapter(mCanshuAdapter)
        if ("6" == shopDetail?.list?.type) {
            add_view?.setEdit(true)
            ((contentView!!.findViewById<View>(R.id.btn_quickly)) as SuperButton).text =
                "立即兑换"
        }
        // Increments the quantity unless the chosen spec is out of stock (-2) or the typed number
        // already exceeds mKucun. Decrements show the number reported by the view.
        add_view?.setOnClickLinster(object : AddView.OnClickLinster {
            override fun onTextChange(number: String) {
                if (mShopSpecificationId == -2) {
                    showToast("暂无库存")
                    return
                }
                if (mKucun < number.toInt()) {
                    return
                }
                if (add_view != null) {
                    add_view!!.setMText(((add_view?.num!!) + 1).toString())
                }
            }

            override fun onTextReduce(number: String) {
                add_view?.setMText(number)
            }
        })
        (contentView!!.findViewById<View>(R.id.im_clone) as ImageView).setOnClickListener { mPopupWindow!!.dismiss() }
        // Add-to-cart is hidden for types "6" and "7", and also while no details have arrived.
        if (shopDetail == null ||
            "6" == shopDetail?.list?.type ||
            "7" == shopDetail?.list?.type
        ) {
            contentView?.findViewById<SuperButton>(R.id.btn_join_car_pop)?.visibility =
                View.GONE
        }
        (contentView!!.findViewById<View>(R.id.btn_join_car_pop) as SuperButton).setOnClickListener {
            // A real spec id goes into the cart with the chosen quantity. Goods without spec
            // groups go in with an empty spec id. Otherwise the toast tells the user whether the
            // spec is out of stock (-2) or not yet chosen (-1).
            if (mShopSpecificationId != -1 && mShopSpecificationId != -2) {
                mPresenter.add_cart(
                    getToken(),
                    mShopSpecificationId.toString(),
                    shopId.toInt(),
                    (add_view?.num).toString()
                )
            } else {
                if (mCanshuList.size == 0) {
                    mPresenter.add_cart(
                        getToken(),
                        "",
                        shopId.toInt(),
                        (add_view?.num).toString()
                    )
                } else {
                    if (mShopSpecificationId == -2) {
                        showToast("库存不足")
                    } else {
                        showToast("请选择:规格")
                    }
                }
            }

        }
        (contentView!!.findViewById<View>(R.id.btn_quickly) as SuperButton).setOnClickListener {
            // Buying follows the same rules as the cart: -1 is allowed only for goods without spec
            // groups, -2 is refused, and any other id places the order with the chosen quantity.
            if (mShopSpecificationId == -1) {
                if (mCanshuList.size == 0) {
                    mPresenter.place_order(
                        getToken(),
                        "",
                        shopId.toInt(),
                        (add_view?.num).toString()
                    )
                } else {
                    showToast("请选择:规格")
                }
            } else {
                if (mShopSpecificationId == -2) {
                    showToast("库存不足")
                } else {
                    mPresenter.place_order(
                        getToken(),
                        mShopSpecificationId.toString(),
                        shopId.toInt(),
                        (add_view?.num).toString()
                    )
                }
            }
        }
        // Shown at the bottom of the anchor's window.
        mPopupWindow!!.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        mPopupWindow!!.setOnDismissListener { }
    }


    /**
     * EasyPermissions runs this method again once request 100 is granted. Before dialling, mPhone
     * must be non-empty and pass RegexUtils.isMobileSimple; ACTION_CALL then dials without showing
     * the dialler.
     */
    @AfterPermissionGranted(100)
    private fun call() {
        val perms = arrayOf(Manifest.permission.CALL_PHONE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            if("" == mPhone){
                showToast("电话无效")
                return
            }
            if (!RegexUtils.isMobileSimple(mPhone)) {
                showToast("电话无效")
                return
            }
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$mPhone")
            startActivity(intent)
        } else { EasyPermissions.requestPermissions(
            this,
            "该功能需要权限才能使用",
            100, *perms
        ) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded so EasyPermissions can call onPermissionsDenied or re-run the
        // @AfterPermissionGranted(100) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, list: MutableList<String>) {
        super.onPermissionsDenied(requestCode, list)
        // Only a permanent denial opens the settings dialog; an ordinary denial just leaves the
        // call undone.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            AppSettingsDialog.Builder(this)
                .setTitle("嗨创")
                .setRationale("此功能需要拨打电话权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK return from request 100 reloads the details with the same culture-id mapping
        // as initView and skips the share SDK. Every other result closes the loading dialog and is
        // passed to UMShareAPI.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val killId = intent.getStringExtra(SHOP_KILL_ID)
            val cultureId = if (KillListActivity.KILL_SHOP == killId) "" else killId
            mPresenter.goods_dateils(getToken(), shopId.toInt(), cultureId)
            return
        }
        dismissLoading()
        UMShareAPI.get(this@ShopDeliteActivity).onActivityResult(requestCode, resultCode, data)
    }

    private fun goToSharePoster() {
        // The previous poster bitmap is recycled before a new one is rendered.
        if (null != shareBitmap) {
            shareBitmap?.recycle()
            shareBitmap = null
        }
        createShareFile()
    }

    override fun onResume() {
        super.onResume()
        val killId = intent.getStringExtra(SHOP_KILL_ID)
        // Non-brand kill pages reload the details whenever no countdown is running. This includes
        // the first resume, before any reply has started a timer, and the time after the end
        // countdown has finished.
        if (!TextUtils.isEmpty(killId) && KillListActivity.KILL_SHOP != killId) {
            if ((null == disposable || disposable!!.isDisposed) && (null == sleepDisposable || sleepDisposable!!.isDisposed)) {
                /**
                 * 秒杀商品活动ID
                 * */
                mPresenter.goods_dateils(getToken(), shopId.toInt(), killId)
            }
        }
    }

    override fun onDestroy() {
        // Bitmaps are recycled, the presenter is detached, the popup is dismissed and the decor
        // view is emptied. Both countdowns are disposed before super.onDestroy, so no tick writes
        // to views that have been torn down.
        if (null != shareBitmap) {
            shareBitmap?.recycle()
            shareBitmap = null
        }
        if (null != codeBitmap) {
            codeBitmap?.recycle()
            codeBitmap = null
        }
        if (null != logoBm) {
            logoBm?.recycle()
            logoBm = null
        }
        mPresenter.detachView()
        mActivity.clear()
        mPopupWindow?.dismiss()
        window.decorView.let {
            it as ViewGroup
            it.removeAllViews()
        }
        //秒杀
        if (null != disposable && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        if (null != sleepDisposable && !sleepDisposable!!.isDisposed) {
            sleepDisposable?.dispose()
        }
        super.onDestroy()
    }

    /**
     * The eight kill states have the distinct values 0 to 7 and are compared with ==. SHOP_ID
     * ("id") and SHOP_KILL_ID ("kill_id") are the intent extra keys read throughout; private set
     * makes all of them read-only outside the companion.
     */
    companion object {
        //注册,等待开抢,准备中,已被抢完,已售罄
        val KILL_IN_REGISTER = 0
        var KILL_WAIT = 1
            private set
        var KILL_DOWN_TIME = 2
            private set
        var KILL_SHOP = 3
            private set
        var KILL_SUCCESS = 4
            private set
        var KILL_FINISH_SHOP = 5
            private set
        var KILL_FINISH_TIME = 6
            private set
        var KILL_ORDER = 7
            private set
        var SHOP_ID = "id"
            private set
        var SHOP_KILL_ID = "kill_id"
            private set
    }
}
