/*
 * Shows the detail page for one shop item. It reads a channel type and a goods id from intent
 * extras or from a deep-link URI, asks GoodsDetailPresenter for the item on every resume, and
 * fills the banner, prices, coupon, recommendations, HTML description and a hidden share poster
 * from the GoodsDetailBean it gets back. Buying runs canReqTCoupon, then reqTCoupon, then
 * reqCouponUrl, which may first pass a platform login or authorization check and then forwards the
 * returned coupon URL per channel. goodsEntity keeps the last loaded bean for these later actions.
 * Bitmaps, the web view, two disposables and the presenter are released in onDestroy.
 */
package com.solnono.hicreate.ui.activity.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.contract.GoodsDetailContract
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.mvp.model.bean.TCouponBean
import com.solnono.hicreate.mvp.model.bean.TPwdBean
import com.solnono.hicreate.mvp.presenter.GoodsDetailPresenter
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.ui.adapter.RecommendGoodsAdapter
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.MessageHelper
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.solnono.hicreate.view.bannerview.ImageCycleView
import com.uuzuche.lib_zxing.activity.CodeUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import com.solnono.hicreate.R
import kotlinx.android.synthetic.main.activity_detail.*

@Suppress("UNCHECKED_CAST")
class GoodsDetailActivity : BaseActivity(), GoodsDetailContract.View {

    // Channel type of the item. It stays "3" when neither the extras nor the deep link supply one.
    // Together with "4" it selects the collapsed description row in
    // setGoodsDetailViewDataFromService, and it picks the coupon forwarding branch in
    // reqCouponUrl.
    var mType: String = "3"
    // Goods id taken from the launch intent. While it is null, onResume never requests details and
    // the favourite button does nothing.
    var mId: String? = null
    // Snapshot of the poster layout made by createShareFile. It is recycled before each new render
    // in goToSharePoster and again in onDestroy.
    private var shareBitmap: Bitmap? = null
    // QR code image made by createShareCode and shown in ivQRCode. It is recycled in onDestroy.
    private var codeBitmap: Bitmap? = null
    // Logo bitmap decoded inside createShareCode and drawn into the centre of the QR code.
    private var logoBm: Bitmap? = null
    // Mirrors the server's favourite flag for this item. It is set from the bean on each load and
    // flipped only by favSuccess and delFavSuccess, so it changes after the server confirms. A tap
    // on tvDetailFav reads it to choose between delete and add.
    private var isCollect = false

    // Runs on every resume, not only the first. Each return to the page therefore reloads the item
    // and reruns setGoodsDetailViewDataFromService, which binds all click listeners again.
    override fun onResume() {
        super.onResume()

        // TextUtils.isEmpty treats null and "" alike, so mId!! cannot throw here.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mId)) {
            mPresenter.getGoodsDetail(getToken(), mId!!, mType)
        }
    }

    override fun layoutId(): Int = R.layout.activity_detail

    override fun initView() {
        // The presenter must be attached before the first request, and onResume runs after
        // initView.
        mPresenter.attachView(this)

        // A launch by URI reads the query keys "type" and "goods_id", while an intent launch uses
        // the extras "type" and "id". For example, ...?type=1&goods_id=88 gives mType "1" and mId
        // "88". A missing type keeps the default "3".
        if (intent.data == null) {
            mType = intent.getStringExtra("type") ?: mType
            mId = intent.getStringExtra("id")
        } else {
            mType = intent.data.getQueryParameter("type") ?: mType
            mId = intent.data.getQueryParameter("goods_id")
        }

        // Tapping the collapsed row fetches the description again through getGoodDetailData. That
        // call does nothing until a first load has set goodsEntity.
        show_detail_ll.setOnClickListener {
            getGoodDetailData()


        }

        val messageId = intent.getStringExtra(MessageHelper.MESSAGE_ID);
        // Marks the message that opened this page as read. On success the caller learns about it
        // in one of two ways: through a broadcast event, or through the activity result.
        addSubscription(MessageHelper.redMessageContent(messageId, object : MessageHelper.OnReadListener {
            override fun onReadSuccess() {
                val intent = Intent()
                val msgPosition = getIntent().getIntExtra(MessageHelper.MESSAGE_POS, -1)

                // -1 is the default when no list position was passed, so an Event(100, "message")
                // is posted instead. With position 2 the caller instead receives RESULT_OK with
                // MESSAGE_POS = 2 when this page finishes.
                if (-1 == msgPosition) {
                    EventBus.getDefault().post(Event(100, "message"))
                } else {
                    intent.putExtra(MessageHelper.MESSAGE_POS, msgPosition)
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }))
    }

    // Errors are only shown as a toast. There is no retry, and the current views stay as they are.
    override fun showError(msg: String, errorCode: Int) {
        ToastUtils.getInstance().showToast(msg)
    }

    override fun success(bean: GoodsDetailBean) {
        setGoodsDetailViewDataFromService(bean)
    }

    // Called after the presenter's add request succeeds. It marks the button as selected so the
    // next tap deletes the favourite.
    override fun favSuccess(bean: Any) {
        ToastUtils.getInstance().showToast("收藏成功!")
        tvDetailFav.isSelected = true
        isCollect = true
    }

    override fun delFavSuccess(bean: Any) {
        ToastUtils.getInstance().showToast("取消收藏成功!")
        tvDetailFav.isSelected = false
        isCollect = false
    }

    // The last bean loaded while logged in. It stays null until then, and getGoodDetailData,
    // reqTPwd, reqCouponUrl and the poster code all read it.
    internal var goodsEntity: GoodsDetailBean? = null

    // Binds the whole page from one bean. When bean.is_login is false it binds nothing, sends the
    // user to LoginActivity and clears the stored token. Because it runs on every resume, all
    // listeners below are set again each time.
    private fun setGoodsDetailViewDataFromService(bean: GoodsDetailBean) {
        Logger.d("1")

        if (bean.is_login) {
            goodsEntity = bean

            // For types "3" and "4" only the collapsed row is shown, and good_detail_ll stays
            // hidden until getGoodDetailData makes it visible. The HTML below is still loaded into
            // the web view either way.
            if (mType == "3" || mType == "4") {
                show_detail_ll.visibility = View.VISIBLE
                good_detail_ll.visibility = View.GONE
            } else {
                show_detail_ll.visibility = View.GONE
                good_detail_ll.visibility = View.VISIBLE
            }

            // A PDD item with is_predict "1" shows the parity label and the "none" earnings view
            // instead of a savings amount, and the buy button reads "click to buy".
            if (Constant.SHOP_CHANEL_PDD == mType && "1" == bean.is_predict) {
                tv_parity.visibility = View.VISIBLE
                tvDetailEarnMoneyNone.visibility = View.VISIBLE
                tvDetailEarnMoney.visibility = View.GONE
                tvBuyCommission.text = "点击购买"
            } else {
                tv_parity.visibility = View.GONE

                // The span covers indices 0 to 3, which is the three-character label on the first
                // line, and sets it to 11dp (the second argument true means dip). For example,
                // buy_commission 12.5 gives the label at 11dp, then "省¥12.5" on the next line at
                // the view's own size.
                val builder = SpannableString("购买省\n省¥${bean.buy_commission}")
                builder.setSpan(AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                tvBuyCommission.text = builder
            }

            // Treats null, the empty string and a bare "<p></p>" the same way: there is no
            // description, so the block is hidden in the else branch.
            if (bean.goodes_content != null && bean.goodes_content != "" && bean.goodes_content != "<p></p>") {


                webview.setWebChromeClient(WebChromeClient())
                webview.setWebViewClient(WebViewClient())
                // Wraps the fragment in a full HTML page. The viewport fixes the scale at 1, and
                // the CSS removes all margins and padding and stretches every img to 100% width
                // with proportional height.
                val sb = StringBuilder()
                sb.append(
                        "<html><head>"
                                + "    <meta charset=\"utf-8\"/>"
                                + "    <meta name=\"viewport\"          content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\"/>"
                                + "    <title></title></head><body> <style>    * {        margin: 0;        padding: 0;    }    img{        display: block;        width: 100%;        height: auto;    }</style>"
                )
                val data = bean.goodes_content
                tvGoodsInfoDivide.visibility = View.VISIBLE
                webview.visibility = View.VISIBLE

                // Returning false leaves the event unconsumed, so the web view still handles
                // touches in its own way.
                webview.setOnTouchListener { _, _ -> false }

                // the image links are only rewritten when the content lacks either absolute image prefix
                if (data.indexOf("http://img") == -1 || data.indexOf("https://img") == -1) {
                    sb.append(data.replace("//img", "http://img").replace("\\", "\"")
                            .replace("https:http://img", "https://img").replace("http:http://img", "http://img"))
                } else {
                    sb.append(data)
                }

                sb.append("</body></html>")

                if (!TextUtils.isEmpty(bean.goodes_content)) {

                    // The settings are applied before loadDataWithBaseURL, so the very first
                    // render uses them.
                    webview?.settings?.javaScriptEnabled = true
                    // 将图片调整到适合webView的大小
                    webview?.settings?.useWideViewPort = true
                    // 支持通过JS打开新窗口
                    webview?.settings?.javaScriptCanOpenWindowsAutomatically = true
                    webview?.settings?.domStorageEnabled = true
                    // 支持自动加载图片
                    webview?.settings?.loadsImagesAutomatically = true
                    // 设置默认编码
                    webview?.settings?.defaultTextEncodingName = "utf-8"
                    webview?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                    // 不显示webView缩放按钮
                    webview?.settings?.displayZoomControls = false
                    // 启用内置缩放装置
                    webview?.settings?.builtInZoomControls = true
                    webview?.settings?.setSupportZoom(true)
                    // 设置Overview才能生效
                    webview?.settings?.loadWithOverviewMode = true

                }
                // There is no base URL, so relative links in the content cannot resolve. Only
                // absolute or rewritten image links load.
                webview.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8",null)


            } else {
                good_detail_ll.visibility = View.GONE
            }
            // The banner is set only for a non-empty list. Each image is then loaded through
            // mAdCycleViewListener.displayImage.
            if (bean.goods_banner != null && bean.goods_banner.isNotEmpty()) {
                bannerView.setImageResources(bean.goods_banner, mAdCycleViewListener, 1)
            }

            setShopInfoViewData(bean.mall_style, bean.mall_log, bean.mall_desc_txt,
                    bean.mall_serv_txt, bean.mall_lgst_txt, bean.mall_name)

            tvBackHome.setOnClickListener {
                startActivity(Intent(this, MainNewActivity::class.java))
            }
            rlGotoTopLayout.setOnClickListener { scrollView.smoothScrollTo(0, 0) }

            // View.setOnScrollChangeListener exists only from API 23. On older devices the toolbar
            // keeps its initial look for the whole scroll.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scrollView.setOnScrollChangeListener { view, left, top, oldLeft, oldTop ->
                    if (top >= AppUtils.dp2Px(this, 50.0f)) {
                        rlToolBarLayout.setBackgroundColor(Color.WHITE)

                        back_iv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        back_iv.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

                        share_iv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        share_iv.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

                        logd("高度 = ${back_iv.height}")
                        back_iv.background = getDrawable(R.mipmap.icon_back)
                        share_iv.background = getDrawable(R.mipmap.icon_detail_share)
                        tvTitle.text = "商品详情"
                    } else {
                        back_iv.layoutParams.height = 90
                        back_iv.layoutParams.width = 90
                        share_iv.layoutParams.height = 90
                        share_iv.layoutParams.width = 90


                        logd("高度 = ${back_iv.height}")


                        rlToolBarLayout.setBackgroundColor(Color.TRANSPARENT)
                        back_iv.background = getDrawable(R.mipmap.back_icon1)
                        share_iv.background = getDrawable(R.mipmap.share_icon)
                        tvTitle.text = ""
                    }
                }
            }



            tvDetailRule.text = bean.share_b_key
            // Opens the share rules in MyWebActivity, with the rule key used as both the link text
            // and the page title.
            tvDetailRule.setOnClickListener {
                val intent = Intent(this, MyWebActivity::class.java)
                intent.putExtra("url", bean.share_rule_url)
                intent.putExtra("title", bean.share_b_key)
                startActivity(intent)
            }

            // goodsEntity was set to bean just above, so this reads bean.is_collect. The !! throws
            // if the bean carries no value.
            isCollect = goodsEntity?.is_collect!!
            tvDetailFav.isSelected = isCollect
            // The current isCollect value decides between delete and add. The id comes from
            // goodsEntity while the type comes from bean, and the button state changes only in the
            // success callbacks.
            tvDetailFav.setOnClickListener {
                if (null != mId) {
                    if (isCollect) {
                        goodsEntity?.goods_id?.let { id -> mPresenter.delCollect(getToken(), id, bean.type) }
                    } else {
                        goodsEntity?.goods_id?.let { id -> mPresenter.addCollect(getToken(), id, bean.type) }
                    }
                }
            }

            // Recommendations appear only for a non-empty list. A tap opens another
            // GoodsDetailActivity on top of this one, with the same mType and the tapped item's
            // goods_id.
            val list = bean.goodes_recommends
            if (list != null && list.isNotEmpty()) {

                val adapter = RecommendGoodsAdapter(this)
                adapter.setPlatFormType(mType)
                adapter.prependList(list)


                gvRecommendGoods.setSelector(R.color.transparent)
                tvRecommendGoods.visibility = View.VISIBLE
                gvRecommendGoods.visibility = View.VISIBLE
                gvRecommendGoods.adapter = adapter
                gvRecommendGoods.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

                    val intent = Intent(this, GoodsDetailActivity::class.java)
                    intent.putExtra("type", mType)
                    intent.putExtra("id", list[position].goods_id)
                    startActivity(intent)
                }
            }

            // The share commission is shown only when share_commission_show is "1" and the amount
            // is non-empty. Otherwise the plain share label is used.
            if ("1" == bean.share_commission_show && !TextUtils.isEmpty(bean.share_commission)) {
                val builder = SpannableString("分享赚\n赚¥${bean.share_commission}")
                builder.setSpan(AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvShareCommission.text = builder
            } else {
                tvShareCommission.text = "点击分享"
            }
            Logger.d("2")
            // The span starts at index 1, so the yen sign keeps its normal size and the digits are
            // drawn 1.6 times larger. For example, "¥19.90" enlarges "19.90".
            val priceStr = "¥${AppUtils.formatToPrice(bean.buy_price)}"
            val priceBuilder = SpannableString(priceStr)
            priceBuilder.setSpan(RelativeSizeSpan(1.6f), 1, priceBuilder.length, 0)
            tvCouponPrice.text = priceBuilder
            Logger.d("3")
            tvDetailOriginalPrice.text = "¥${bean.price}"

            // Assigns the flags instead of adding to them, so the paint ends up with exactly
            // anti-aliasing and strike-through.
            tvDetailOriginalPrice.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            tv_yue_sale.text = "月销量" + bean.volume
            Logger.d("4")
            val rebateCommission = bean.share_commission
            if (!TextUtils.isEmpty(rebateCommission) && rebateCommission != null && rebateCommission == "0") {
            }

            // The span starts at index 4, which is the space after the four-character label. The
            // label keeps the view's style, and the space and amount turn white and bold. A null
            // commission prints "null".
            val detailEarnMoney = SpannableString("自购返现 ¥${goodsEntity?.buy_return_commission}")
            detailEarnMoney.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), 4, detailEarnMoney.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            detailEarnMoney.setSpan(StyleSpan(Typeface.BOLD), 4, detailEarnMoney.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvDetailEarnMoney.text = detailEarnMoney
            // Same as above, but the label has five characters, so the white bold span starts at
            // index 5.
            val detailEarnMoreMoney = SpannableString("分享好友赚 ¥${goodsEntity?.share_commission}")
            detailEarnMoreMoney.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), 5, detailEarnMoreMoney.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            detailEarnMoreMoney.setSpan(StyleSpan(Typeface.BOLD), 5, detailEarnMoreMoney.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvDetailEarnMoreMoney.text = detailEarnMoreMoney

            // An empty or "0" coupon amount hides the coupon block. Otherwise the block keeps its
            // layout visibility.
            if (TextUtils.isEmpty(bean.coupon_amount) || (bean.coupon_amount != null && bean.coupon_amount == "0")) {
                rlGetCouponLayout.visibility = View.GONE
            }
            Logger.d("5")
            AppUtils.setPlatFormIconByType(mType, tvDetailIcon)
            Logger.d("6")
            tvDetailTitle.text = "\u3000 " + bean.name



            tvDetailTitle.setOnLongClickListener(CopyLongClickListener(this, bean))

            tvDetailCouponValue.text = bean.coupon_amount + "元优惠券"

            // Both dates must be in yyyy-MM-dd form and are shown as month and day. Any other
            // shape makes parse throw a ParseException.
            if (bean.coupon_start_time != "" && bean.coupon_end_time != "") {
                val newStartDate = SimpleDateFormat("yyyy-MM-dd").parse(bean.coupon_start_time)
                val sdf = SimpleDateFormat("MM月dd日")
                val startTime = sdf.format(newStartDate)
                val newEndDate = SimpleDateFormat("yyyy-MM-dd").parse(bean.coupon_end_time)
                val endTime = sdf.format(newEndDate)
                tvDetailExpirationDate.text = "有限期：" + startTime + "-" + endTime
            }

            // The buy button and the receive button share one path. canReqTCoupon may start an
            // asynchronous PDD check, and in that case it leaves reqTCoupon to that check's
            // callback.
            tvBuyCommission.setOnClickListener {
                if (canReqTCoupon()) {
                    reqTCoupon()
                }
            }

            tv_receive.setOnClickListener {
                if (canReqTCoupon()) {
                    reqTCoupon()
                }
            }
            tvShareCommission.setOnClickListener(SharePosterClickListener(this))
            rl_share.setOnClickListener(ShareLinkClickListener(this))

            // Fills the hidden poster after the visible page, and it ends by generating the QR
            // code.
            setPostViewData()

        } else {
            ToastUtils.getInstance().showToast("登录已失效，请重新登录!")
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required.
            // CLEAR_TASK removes the existing task, including this page.
            MyApplication.context.startActivity(Intent(MyApplication.context, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            SPUtils.getInstance().put("token", "")
        }
    }


    // For every channel except PDD it returns true at once. For PDD it starts LoginHelper's check
    // and returns false, so the caller does not request a coupon. reqTCoupon then runs from
    // authSuccess, and authLogin opens the returned authorization URL.
    internal fun canReqTCoupon(): Boolean {
        if (Constant.SHOP_CHANEL_PDD != mType) return true

        LoginHelper.reqCheckPddLogin(mId, this, object : LoginHelper.OnPddAuthListener {
            override fun showAuthDialog() {
                showLoading()
            }

            override fun dismissAuthDialog() {
                dismissLoading()
            }

            override fun authSuccess() {

                reqTCoupon()
            }

            override fun authLogin(authUrl: String?) {
                authUrl?.let { ForwardUtil.toPinDuoDuo(this@GoodsDetailActivity, it) }
            }

        })

        return false
    }

    // Asks the server for the item's command text and copies response.data.pwd to the clipboard.
    // Success means result equals HTTP_REQUESET_CODE; anything else shows the server message. The
    // subscription is not stored, so onDestroy does not dispose it.
    internal fun reqTPwd() {
        val model = TShopModel()
        showLoading()

        model.reqTPwd(SPUtils.getInstance().token, goodsEntity?.goods_id,
                mType, goodsEntity?.name)
                .subscribe(Consumer<Base<TPwdBean?>?> { response ->
                    dismissLoading()

                    if (null != response && HttpConstant.HTTP_REQUESET_CODE == response.result) {
                        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("Label", response.data?.pwd)
                        clipboardManager.setPrimaryClip(clipData)
                        ToastUtils.getInstance().showToast("复制成功!")
                    } else {
                        ToastUtils.getInstance().showToast(response?.msg)
                    }
                }, Consumer<Throwable> { throwable ->
                    dismissLoading()
                    ToastUtils.getInstance().showToast(throwable.message)
                })
    }


    // TB and TM items need the app package checked by checkAppInstalled. Without it, loading()
    // opens the item through the Alibc SDK instead and stops. Without a login, the authorization
    // dialog runs and reqCouponUrl follows in authSuccess. Other channels go straight to
    // reqCouponUrl.
    internal fun reqTCoupon() {
        if ((Constant.SHOP_CHANEL_TB == mType) || (Constant.SHOP_CHANEL_TM == mType)) {

            if (!AppUtils.checkAppInstalled(this, "com.taobao.taobao")) {

                loading()
                return
            }

            if (!LoginHelper.isLoginTaoBao()) {

                LoginHelper.reqCheckAuthTaoBao(this, object : LoginHelper.OnTBAuthListener {
                    override fun showAuthDialog() {
                        showLoading()
                    }

                    override fun dismissAuthDialog() {
                        dismissLoading()
                    }

                    override fun authSuccess() {

                        reqCouponUrl()
                    }
                })
                return
            }
        }

        reqCouponUrl()
    }

    // Holds the latest coupon-URL request and is disposed in onDestroy. A new request replaces the
    // reference without disposing the previous one.
    private var disposable: Disposable? = null
    fun getDisposable(): Disposable? {
        return disposable
    }

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    // On success the coupon URL is forwarded according to mType. An empty URL only shows a toast,
    // and a type outside PDD, JD, TB and TM falls through the when and does nothing. TB and TM
    // first turn off AlibcLogin's debug mode.
    private fun reqCouponUrl() {
        val model = TShopModel()
        showLoading()
        disposable = model.reqTCoupon(SPUtils.getInstance().token,
                goodsEntity?.goods_id, mType, goodsEntity?.name)
                .subscribe(Consumer<Base<TCouponBean?>?> { response ->
                    dismissLoading()

                    if (null != response && HttpConstant.HTTP_REQUESET_CODE == response.result) {
                        val couponUrl = response.data?.url
                        if (TextUtils.isEmpty(couponUrl)) {
                            ToastUtils.getInstance().showToast("couponUrl为空，不能领券!")
                        } else {
                            when (mType) {
                                Constant.SHOP_CHANEL_PDD ->
                                    ForwardUtil.toPinDuoDuo(this, couponUrl!!)
                                Constant.SHOP_CHANEL_JD ->
                                    ForwardUtil.toJingDong(this, couponUrl!!)
                                Constant.SHOP_CHANEL_TB, Constant.SHOP_CHANEL_TM -> {
                                    AlibcLogin.getInstance().turnOffDebug()
                                    ForwardUtil.toTaoBao(this, couponUrl!!)
                                }
                            }
                        }
                    } else {
                        ToastUtils.getInstance().showToast(response?.msg)
                    }
                }, Consumer<Throwable> { throwable ->
                    dismissLoading()
                    ToastUtils.getInstance().showToast(throwable.message)
                })
    }

    private fun setShopInfoViewData(mall_style: String?, mall_log: String?, mall_desc_txt: String?,
                                    mall_serv_txt: String?, mall_lgst_txt: String?, mall_name: String?) {
        // Picks the small logo from mType. Any other type keeps the image set in the layout.
        when (mType) {
            Constant.SHOP_CHANEL_PDD -> ivDetailShopLogoSimple.setImageResource(R.mipmap.icon_pin)
            Constant.SHOP_CHANEL_JD -> ivDetailShopLogoSimple.setImageResource(R.mipmap.icon_jd)
            Constant.SHOP_CHANEL_TB -> ivDetailShopLogoSimple.setImageResource(R.mipmap.icon_tao)
            Constant.SHOP_CHANEL_TM -> ivDetailShopLogoSimple.setImageResource(R.mipmap.icon_taobao)
        }

        tvShopNameSimple.text = mall_name
        tvShopName.text = mall_name

    }

    // Banner callbacks: clicks are ignored, and images are loaded with Glide.
    private val mAdCycleViewListener = object : ImageCycleView.ImageCycleViewListener {

        override fun onImageClick(imgUrl: String, postion: Int, imageView: View) {

        }

        override fun displayImage(imageURL: String?, imageView: ImageView, position: Int) {
            var url = imageURL
            if (!(url!!.startsWith("https://") || url.startsWith("http://"))) {
                url = "http:$url"
            }
            Glide.with(this@GoodsDetailActivity).load(url).into(imageView)
        }
    }

    // The dialog can be closed with back or a touch outside. The request keeps running, and its
    // callbacks call dismissLoading anyway.
    override fun showLoading() {

        getMLoadingDialog()?.setCancelable(true)
        getMLoadingDialog()?.setCanceledOnTouchOutside(true)
        getMLoadingDialog()?.show()
    }

    override fun dismissLoading() {

        getMLoadingDialog()?.dismiss()
    }

    // No scheduler is set on this chain, so the QR code (120dp square with logoBm in the middle)
    // is built on the calling thread during subscribe. onNext puts it into ivQRCode and keeps it
    // in codeBitmap, and nothing happens when share_url is empty.
    private fun createShareCode() {
        var subscription: Disposable? = null
        goodsEntity?.let {
            if (!TextUtils.isEmpty(goodsEntity?.share_url)) {
                val rxqr =
                        Observable.just(goodsEntity?.share_url!!)
                                .map(object : Function<String, Bitmap> {

                                    override fun apply(t: String): Bitmap? {

                                        logoBm = BitmapFactory.decodeResource(resources, R.mipmap.hilogo)
                                        val qrWidth = SizeUtils.dip2px(application, 120f)
                                        val qrHeight = SizeUtils.dip2px(application, 120f)
                                        return CodeUtils.createImage(t, qrWidth, qrHeight, logoBm)
                                    }
                                })

                rxqr.subscribe(object : Observer<Bitmap> {
                    override fun onSubscribe(d: Disposable) {
                        subscription = d
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.getInstance().showToast("二维码生成失败")
                    }


                    override fun onComplete() {
                        subscription?.dispose()
                    }

                    override fun onNext(bitmap: Bitmap) {
                        findViewById<ImageView>(R.id.ivQRCode).setImageBitmap(bitmap)
                        codeBitmap = bitmap
                    }
                })

            }

        }


    }

    // The capture and the file write run on the io scheduler, and the result is delivered on the
    // main thread. The poster is saved as JPEG at quality 100 into the file from
    // ShareHelper.createStableImageFile. Its path, the share commission and the rule data are
    // passed to SharePosterActivity. The !! on goodsEntity in onNext throws if no item was loaded.
    private fun createShareFile() {
        var subscription: Disposable? = null
        showLoading()

        val rx = Observable.just(findViewById<LinearLayout>(R.id.rlPostLayout))
        rx.subscribeOn(Schedulers.io())
                .map(object : Function<View, File> {

                    override fun apply(t: View): File? {

                        val bitmap = viewToBitmap(findViewById(R.id.rlPostLayout))

                        val handleShareFile = ShareHelper.createStableImageFile(this@GoodsDetailActivity);
                        FileOutputStream(handleShareFile).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                        shareBitmap = bitmap

                        return handleShareFile
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<File> {

                    override fun onComplete() {

                        dismissLoading()

                        subscription?.let {
                            it.dispose()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        subscription = d
                    }

                    override fun onNext(file: File) {
                        val intent = Intent(this@GoodsDetailActivity, SharePosterActivity::class.java)
                        intent.putExtra("share_commission", goodsEntity?.share_commission)
                        intent.putExtra("imgUrl", file.absolutePath)
                        intent.putExtra("share_rule_url", goodsEntity!!.share_rule_url)
                        intent.putExtra("share_b_key", goodsEntity!!.share_b_key)
                        startActivity(intent)
                    }

                    override fun onError(e: Throwable) {

                        dismissLoading()
                        ToastUtils.getInstance().showToast("文件生成失败")
                    }
                })
    }

    // Recycles the previous poster snapshot before rendering a new one, so at most one is held at
    // a time.
    internal fun goToSharePoster() {
        if (null != shareBitmap) {
            shareBitmap!!.recycle()
            shareBitmap = null
        }
        createShareFile()
    }

    // Copies goodsEntity into the hidden poster layout that createShareFile later captures. Every
    // field goes through goodsEntity?, so before a load the texts show "null".
    @SuppressLint("SetTextI18n")
    private fun setPostViewData() {
        // 图片
        val img: String? = goodsEntity?.image
        if (img != null) {
            val engine = GlideEngine.createGlideEngine()
            engine.loadImage(this, img!!, im)
        }
        tv_title.text = "\u3000 " + goodsEntity?.name
        var price = goodsEntity?.buy_price
        tv_money.text = AppUtils.formatToPrice(price)

        //优惠券
        var coupon_amount: String? = goodsEntity?.coupon_amount
        // When AppUtils.isCoupon rejects the amount, the coupon text is hidden and im_bottom_iv is
        // unselected. Otherwise the amount is shown through the str_coupon format and the image is
        // selected.
        if (!AppUtils.isCoupon(coupon_amount)) {
            tv_coupon.visibility = View.GONE
            im_bottom_iv.isSelected = false
        } else {
            im_bottom_iv.isSelected = true
            tv_coupon.visibility = View.VISIBLE
            var coupString: String? = getString(R.string.str_coupon, coupon_amount)
            tv_coupon.text = coupString
        }

        //市场价
        tvOldPriceText.text = "市场价 ¥${goodsEntity?.price} 月销量 ${goodsEntity?.volume}"

        tv_share_return.text = "自购返现¥${goodsEntity?.buy_return_commission}"
        share_earn_tv.text = "自购省¥${goodsEntity?.buy_commission}"

        // Uses the bean's own type rather than mType. A null type becomes the string "null".
        AppUtils.setPlatFormIconByType(
                goodsEntity?.type.toString(), im_icon)

        share_text_tv.text = goodsEntity?.share_rule_des

        createShareCode()
    }


    // The bitmap takes the view's current measured size, so the view must already be laid out:
    // Bitmap.createBitmap throws on a width or height of 0. The background is drawn first, or
    // white when there is none, and then the view draws itself over it.
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    private fun loading() {
        var showParams = AlibcShowParams()
        val basePage = AlibcDetailPage("15552214525")

        showParams.setOpenType(OpenType.Auto)
        showParams.setClientType("taobao")
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD)
        showParams.setBackUrl("alisdk://")

        //淘客参数
        var alibcTaokeParams = AlibcTaokeParams("", "", "")

        alibcTaokeParams.setPid("YOUR_TAOKE_PID")

        alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID")
        var extraParams: MutableMap<String, String> = HashMap()
        extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY")
        alibcTaokeParams.extraParams = extraParams
        //isv参数
        var yourIsvCodeStr = "0.0.1"
        var exParams: MutableMap<String, String> = HashMap()
        exParams.put("isv_code", yourIsvCodeStr)
        AlibcTrade.openByBizCode(this@GoodsDetailActivity, basePage
                , null, android.webkit.WebViewClient(), android.webkit.WebChromeClient(), "detail", showParams, alibcTaokeParams, exParams, object : AlibcTradeCallback {
            override fun onTradeSuccess(p0: AlibcTradeResult?) {
                showToast("success")
            }

            override fun onFailure(p0: Int, p1: String?) {
                Log.i("okhttp-", "p0" + p0 + "++++" + p1)
                showToast("shibai" + p0 + "-----" + p1)
            }
        })
    }

    // Holds the request made by getGoodDetailData and is disposed in onDestroy.
    private var detailDisposable: Disposable? = null
    fun getDetailDisposable(): Disposable? {
        return detailDisposable
    }

    fun setDetailDisposable(detailDisposable: Disposable?) {
        this.detailDisposable = detailDisposable
    }

    // Left empty, because all loading starts in onResume.
    override fun initData() {


    }

    // Fetches the item again using goodsEntity's goods_id and type, not mId and mType, and returns
    // early before a first load. Success is result == 1, and it makes both description rows
    // visible. The HTML wrapping, link rewriting and web settings repeat
    // setGoodsDetailViewDataFromService, so any change there must be made in both places.
    private fun getGoodDetailData() {
        if (goodsEntity == null) return
        val apiService = RetrofitManager.service
        detailDisposable = apiService.getDetail(getToken(), goodsEntity?.goods_id!!, goodsEntity?.type!!)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(Consumer<Base<GoodsDetailBean>> { response ->
                    if (null != response && 1 == response.result) {

                        Logger.d("详情数据 = " + response.data.goodes_content)
                        if (response.data.goodes_content != null
                                && response.data.goodes_content != ""
                                && response.data.goodes_content != "<p></p>") {
                            show_detail_ll.visibility = View.VISIBLE
                            good_detail_ll.visibility = View.VISIBLE
                            webview.setWebChromeClient(WebChromeClient())
                            webview.setWebViewClient(WebViewClient())
                            val sb = StringBuilder()
                            sb.append(
                                    "<html><head>"
                                            + "    <meta charset=\"utf-8\"/>"
                                            + "    <meta name=\"viewport\"          content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\"/>"
                                            + "    <title></title></head><body> <style>    * {        margin: 0;        padding: 0;    }    img{        display: block;        width: 100%;        height: auto;    }</style>"
                            )
                            val data = response.data.goodes_content
                            tvGoodsInfoDivide.visibility = View.VISIBLE
                            webview.visibility = View.VISIBLE

                            webview.setOnTouchListener { _, _ -> false }

                            // the image links are only rewritten when the content lacks either absolute image prefix
                            if (data.indexOf("http://img") == -1 || data.indexOf("https://img") == -1) {
                                sb.append(data.replace("//img", "http://img").replace("\\", "\"")
                                        .replace("https:http://img", "https://img").replace("http:http://img", "http://img"))
                            } else {
                                sb.append(data)
                            }

                            sb.append("</body></html>")

                            if (!TextUtils.isEmpty(response.data.goodes_content)) {

                                webview?.settings?.javaScriptEnabled = true
                                // 将图片调整到适合webView的大小
                                webview?.settings?.useWideViewPort = true
                                // 支持通过JS打开新窗口
                                webview?.settings?.javaScriptCanOpenWindowsAutomatically = true
                                webview?.settings?.domStorageEnabled = true
                                // 支持自动加载图片
                                webview?.settings?.loadsImagesAutomatically = true
                                // 设置默认编码
                                webview?.settings?.defaultTextEncodingName = "utf-8"
                                webview?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                                // 不显示webView缩放按钮
                                webview?.settings?.displayZoomControls = false
                                // 启用内置缩放装置
                                webview?.settings?.builtInZoomControls = true
                                webview?.settings?.setSupportZoom(true)
                                // 设置Overview才能生效
                                webview?.settings?.loadWithOverviewMode = true

                            }
                            webview.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null)
                        } else {
                            good_detail_ll.visibility = View.GONE
                        }

                    } else {
                        ToastUtils.getInstance().showToast(response?.msg)
                    }
                }, Consumer<Throwable> { throwable ->
                    ToastUtils.getInstance().showToast(throwable.message)
                })
    }

    override fun start() {

    }

    // Recycles the three bitmaps and removes the web view from its parent before destroying it. It
    // then disposes the coupon and detail requests and detaches the presenter last.
    override fun onDestroy() {
        super.onDestroy()
        if (null != shareBitmap) {
            shareBitmap!!.recycle()
            shareBitmap = null
        }
        if (null != codeBitmap) {
            codeBitmap!!.recycle()
            codeBitmap = null
        }

        if (null != logoBm) {
            logoBm!!.recycle()
            logoBm = null
        }

        if(findViewById<WebView>(R.id.webview) != null){
            val webView = findViewById<WebView>(R.id.webview)
            if (webView?.parent != null)
                (webView.parent as ViewGroup ).removeView(findViewById<WebView>(R.id.webview))
            findViewById<WebView>(R.id.webview).clearHistory()
            findViewById<WebView>(R.id.webview).removeAllViews()
            findViewById<WebView>(R.id.webview).destroy()

        }


        if (disposable != null) {
            disposable!!.dispose()
        }

        if (detailDisposable != null) {
            detailDisposable!!.dispose()
        }


        mPresenter.detachView()
    }
    // Created on first access, which is the attachView call in initView. It is shared by every
    // request this page makes.
    internal val mPresenter: GoodsDetailPresenter by lazy { GoodsDetailPresenter() }
}
