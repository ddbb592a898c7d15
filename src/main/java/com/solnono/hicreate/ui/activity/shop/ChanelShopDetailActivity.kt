/*
 * Shows one product's detail page. It reads a type and an id from a launching URI or from intent
 * extras, asks GoodsDetailPresenter for the goods, and fills the banner, the HTML description, the
 * prices, the commission labels, the favourite toggle and the recommendations from the
 * GoodsDetailBean that comes back. That bean is kept in goodsEntity and later read by the coupon
 * request, the detail reload and the poster code, so those handlers do nothing useful until
 * success has stored it. setPostViewData fills the poster views inside rlPostLayout and builds a
 * QR code. A share tap then draws rlPostLayout into a JPEG and passes the file path to
 * SharePosterActivity. Every bitmap made along the way is held in a field and recycled in
 * onDestroy, where the web view is also torn down.
 */
package com.solnono.hicreate.ui.activity.shop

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
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.contract.GoodsDetailContract
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.mvp.model.bean.TCouponBean
import com.solnono.hicreate.mvp.presenter.GoodsDetailPresenter
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.ui.adapter.RecommendGoodsAdapter
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.MessageHelper
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.solnono.hicreate.view.bannerview.ImageCycleView
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.xuexiang.xui.widget.popupwindow.PopWindow
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_chanel_detail.*
import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup

class ChanelShopDetailActivity : BaseActivity(), GoodsDetailContract.View {
    /**
     * Channel type, sent to the presenter, the favourite calls and the recommendation adapter.
     * Values "3" and "4" put the description behind a tap on show_detail_ll, and
     * Constant.SHOP_CHANEL_VPH switches the price labels to discount wording.
     */
    private var mType: String = "3"
    /**
     * Goods id from the intent. The detail request is sent only when this and mType are both
     * non-empty, and favourite taps are ignored while it is null.
     */
    private var mId: String? = null
    /**
     * Set only after the login check in setGoodsDetailViewDataFromService passes, so it stays null
     * if the session has expired or the request never succeeded.
     */
    private var goodsEntity: GoodsDetailBean? = null
    /**
     * Last poster rendered by createShareFile. It is recycled before the next poster is drawn and
     * again in onDestroy.
     */
    private var shareBitmap: Bitmap? = null
    /**
     * QR bitmap shown in ivQRCode, kept here only so onDestroy can recycle it.
     */
    private var codeBitmap: Bitmap? = null
    /**
     * Logo decoded for each QR build and passed to CodeUtils.createImage to be drawn at the code's
     * centre.
     */
    private var logoBm: Bitmap? = null
    /**
     * Created on first use in initView, where the view is attached. It is detached in onDestroy.
     */
    private val mPresenter by lazy { GoodsDetailPresenter() }
    /**
     * Starts from the server's is_collect, then follows favSuccess and delFavSuccess. It decides
     * whether a favourite tap removes or adds.
     */
    private var isCollect = false


    override fun layoutId(): Int {
        return R.layout.activity_chanel_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        // A non-null data URI means the screen was opened by a link, so type and id come from its
        // query parameters. Otherwise they come from the "type" and "id" extras, which the
        // recommendation click below also sets.
        val action = intent.data
        if (action == null) {
            mType = intent.getStringExtra("type")
            mId = intent.getStringExtra("id")
        } else {
            mType = action.getQueryParameter("type")
            mId = action.getQueryParameter("id")
        }
        // If either value is missing, no request is made and every view stays as inflated.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mId)) {
            mPresenter.getGoodsDetail(token, mId!!, mType)
        }
        // Tapping the collapsed section fetches the description separately through
        // getGoodDetailData instead of using the bean already loaded.
        show_detail_ll.setOnClickListener {
            getGoodDetailData()
        }
        // Gives the banner a height of 350/375 of the window width. For example, a 1080 px window
        // gives 1080 × 350 / 375 = 1008 px.
        val width = (350 * DensityUtil.getWindowWidth(application) * 1.0 / 375).toInt()
        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            width
        )
        bannerView.layoutParams = linearParams
        // Marks the message passed in the extras as read. On success, if no position extra was
        // given (default -1), Event(100, "message") is posted on EventBus. Otherwise the position
        // is returned as an RESULT_OK activity result.
        val msgId = intent.getStringExtra(MessageHelper.MESSAGE_ID)
        addSubscription(MessageHelper.redMessageContent(msgId,
            object : MessageHelper.OnReadListener {
                override fun onReadSuccess() {
                    val result = Intent()
                    val pos = intent.getIntExtra(MessageHelper.MESSAGE_POS, -1)
                    if (-1 == pos) {
                        EventBus.getDefault().post(Event(100, "message"))
                    } else {
                        result.putExtra(MessageHelper.MESSAGE_POS, pos)
                        setResult(Activity.RESULT_OK, result)
                    }
                }
            }))
    }

    override fun initData() {

    }

    /**
     * Only the message is shown; errorCode is not used.
     */
    override fun showError(msg: String, errorCode: Int) {
        ToastUtils.getInstance().showToast(msg)
    }

    override fun success(bean: GoodsDetailBean) {
        setGoodsDetailViewDataFromService(bean)
    }

    /**
     * Called after the presenter's add succeeds. The button state and isCollect change only here
     * and in delFavSuccess, never at tap time.
     */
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


    /**
     * Binds the whole page from one response. A bean with is_login false stores an empty "token",
     * starts LoginActivity in a new task that clears the existing one, and returns before
     * goodsEntity is set. Any later handler that reads goodsEntity then finds it null.
     */
    private fun setGoodsDetailViewDataFromService(bean: GoodsDetailBean) {
        Logger.d("1")
        if (!bean.is_login) {
            ToastUtils.getInstance().showToast("登录已失效，请重新登录!")
            val intent = Intent(MyApplication.context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.context.startActivity(intent)
            SPUtils.getInstance().put("token", "")
            return
        }
        goodsEntity = bean
        tvShopName.text = goodsEntity?.mall_name
        // Types "3" and "4" show only the tap-to-load row. Other types show the description block
        // inline, which the empty-content check below may still hide.
        if (mType == "3" || mType == "4") {
            show_detail_ll.visibility = View.VISIBLE
            good_detail_ll.visibility = View.GONE
        } else {
            show_detail_ll.visibility = View.GONE
            good_detail_ll.visibility = View.VISIBLE

        }
        // For this channel, both the page and the poster show the formatted discount followed by
        // 折, the poster's coupon label is hidden, and the price label reads 折扣价.
        if (Constant.SHOP_CHANEL_VPH == mType) {
            tvCouponText.text =
                "${goodsEntity?.discount?.let { AppUtils.formatDiscount(it) }}折"
            tv_share_CouponText.text =
                "${goodsEntity?.discount?.let { AppUtils.formatDiscount(it) }}折"
            tv_share_CouponText.visibility = View.VISIBLE
            tv_coupon.visibility = View.GONE
            tv_price_label.text = "折扣价"

        }
        // Null, empty and a bare "<p></p>" all count as no description and hide the block.
        if (bean.goodes_content == null || bean.goodes_content == "" || bean.goodes_content == "<p></p>") {
            good_detail_ll.visibility = View.GONE
        } else {
            webview.webChromeClient = WebChromeClient()
            webview.webViewClient = WebViewClient()
            // Builds a full page around the fragment. The wrapper's CSS removes all margins and
            // padding and stretches every image to the page width with proportional height.
            var sb = StringBuilder().apply {

                append("<html><head>" +
                        "    <meta charset=\"utf-8\"/>" +
                        "    <meta name=\"viewport\"" +
                        "          content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\"/>" +
                        "    <title></title>" +
                        "</head>" +
                        "<body> <style>" +
                        "    * {" +
                        "        margin: 0;" +
                        "        padding: 0;" +
                        "    }" +
                        "    img{" +
                        "        display: block;" +
                        "        width: 100%;" +
                        "        height: auto;" +
                        "    }" +
                        "</style>")
                val string = bean.goodes_content!!
                tvGoodsInfoDivide.visibility = View.VISIBLE
                webview.visibility = View.VISIBLE
                // swallow move events so the outer scroll view handles scrolling
                webview.setOnTouchListener(View.OnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        return@OnTouchListener true
                    }
                    false
                })
                if (string.indexOf("http") == -1) {
                    append(getNewHttpContent(string))
                } else {
                    append(
                        string.replace("//img", "http://img").replace("\\", "\"").replace(
                            "https:http://img",
                            "https://img"
                        ).replace("http:http://img", "http://img")
                    )
                }

                append("</body></html>")
            }
            // The check above already excludes null and empty content, so in this branch the
            // settings are always applied before loading.
            if (!TextUtils.isEmpty(bean.goodes_content)) {
                val settings = webview?.settings
                settings?.run {
                    javaScriptEnabled = true
                    useWideViewPort = true //将图片调整到适合webview的大小
                    javaScriptCanOpenWindowsAutomatically = true//支持通过JS打开新窗口
                    domStorageEnabled = true
                    //支持自动加载图片
                    loadsImagesAutomatically = true
                    //编码格式
                    defaultTextEncodingName = "utf-8"
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                    // 隐藏缩放按钮
                    displayZoomControls = false
                    builtInZoomControls = true
                    setSupportZoom(true)
                    loadWithOverviewMode = true
                }
            }
            // loadDataWithBaseURL receives the whole wrapper string with a null base, as
            // getGoodDetailData does for the same kind of page.
            webview.loadDataWithBaseURL(
                null,
                sb.toString(),
                "text/html",
                "UTF-8",
                null
            )
        }

        // The banner is filled only when the list has entries. mAdCycleViewListener below turns
        // each entry into a loadable URL.
        if (bean.goods_banner != null && bean.goods_banner.isNotEmpty()) {
            bannerView.setImageResources(
                bean.goods_banner,
                mAdCycleViewListener,
                1
            )
        }
        tvBackHome.setOnClickListener {
            startActivity(Intent(this@ChanelShopDetailActivity, MainNewActivity::class.java))
        }
        rlGotoTopLayout.setOnClickListener {
            scrollView.smoothScrollTo(0, 0)
        }
        // View.setOnScrollChangeListener exists from API 23, so on older devices the toolbar keeps
        // its initial look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Past 50 dp of scroll, the toolbar turns white, the back and share icons switch to
            // wrap-content size with their solid drawables, and the title appears. Above that
            // point the icons are fixed at 90 px square on a transparent bar with no title.
            scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY >= AppUtils.dp2Px(this@ChanelShopDetailActivity, 50f)) {
                    rlToolBarLayout.setBackgroundColor(Color.WHITE)
                    back_iv.run {
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        logd("高度 = ${back_iv.height}")
                        background = getDrawable(R.mipmap.icon_back)
                    }
                    share_iv.run {
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        background = getDrawable(R.mipmap.icon_detail_share)
                    }

                    tvTitle.text = "商品详情"
                } else {
                    back_iv.run {
                        layoutParams.height = 90
                        layoutParams.width = 90
                        logd("高度 = ${back_iv.height}")
                    }
                    share_iv.run {
                        layoutParams.height = 90
                        layoutParams.width = 90
                    }
                    rlToolBarLayout.setBackgroundColor(Color.TRANSPARENT)
                    back_iv.background = getDrawable(R.mipmap.back_icon1)
                    share_iv.background = getDrawable(R.mipmap.share_icon)
                    tvTitle.text = ""
                }
            }
        }

        // The rule text and its link both come from the bean. MyWebActivity receives the URL and
        // uses the same key as its title.
        tvDetailRule.text = bean.share_b_key
        tvDetailRule.setOnClickListener {
            val intent = Intent(this, MyWebActivity::class.java)
            intent.putExtra("url", bean.share_rule_url)
            intent.putExtra("title", bean.share_b_key)
            startActivity(intent)
        }

        // is_collect must be non-null in the response, or this line throws.
        isCollect = goodsEntity?.is_collect!!
        tvDetailFav.isSelected = isCollect
        // The request is chosen by the current isCollect. The bean's goods_id is sent, not mId.
        tvDetailFav.setOnClickListener {
            if (mId != null) {
                if (isCollect) {
                    mPresenter.delCollect(token, bean.goods_id, mType)
                } else {
                    mPresenter.addCollect(token, bean.goods_id, mType)
                }
            }
        }

        // Each recommendation opens another instance of this activity with the same mType and the
        // tapped item's goods_id, so pages stack on the back stack.
        val recommendGoodsList = bean.goodes_recommends
        var recommendAdapter: RecommendGoodsAdapter?
        if (recommendGoodsList != null && recommendGoodsList.isNotEmpty()) {
            recommendAdapter = RecommendGoodsAdapter(this)
            recommendAdapter.setPlatFormType(mType)
            recommendAdapter.prependList(recommendGoodsList)
            gvRecommendGoods.setSelector(R.color.transparent)
            tvRecommendGoods.visibility = View.VISIBLE
            gvRecommendGoods.visibility = View.VISIBLE
            gvRecommendGoods.adapter = recommendAdapter
            gvRecommendGoods.setOnItemClickListener { parent, view, position, id ->
                val intent = Intent(this, ChanelShopDetailActivity::class.java)
                intent.putExtra("type", mType)
                intent.putExtra("id", recommendGoodsList[position].goods_id)
                startActivity(intent)
            }
        }

        // The commission amount is shown only when share_commission_show is "1" and a value
        // exists. The first three characters, the label before the newline, are set to 11 dp
        // because AbsoluteSizeSpan's true flag means dip units.
        if ("1" == bean.share_commission_show && !TextUtils.isEmpty(bean.share_commission)) {
            val tvEarnMoney =
                SpannableString("分享赚\n赚¥" + bean.share_commission)
            tvEarnMoney.setSpan(AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvShareCommission.text = tvEarnMoney
        } else {
            tvShareCommission.text = "点击分享"
        }
        // Unlike the share label, this one always shows buy_commission and has no empty check.
        val tvBuyMoney =
            SpannableString("购买省\n省¥" + bean.buy_commission)
        tvBuyMoney.setSpan(AbsoluteSizeSpan(11, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvBuyCommission.text = tvBuyMoney
        Logger.d("2")
        // Only the text from index 1 to the end is enlarged 1.6 times, so the string's first
        // character keeps the normal size.
        val couponPriceSfd = getString(R.string.coupon_price, bean.buy_price)
        val couponPriceSp = SpannableString(couponPriceSfd)
        val span = RelativeSizeSpan(1.6f)
        couponPriceSp.setSpan(span, 1, couponPriceSp.length, 0)
        tvCouponPrice.text = couponPriceSp

        Logger.d("3")
        tvDetailOriginalPrice.text = "¥${bean.price}"
        // Assigning flags replaces any paint flags already set with exactly strike-through and
        // anti-alias.
        tvDetailOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        Logger.d("4")
        val earnMoreMoney = bean.share_commission
        if (TextUtils.isEmpty(earnMoreMoney) || earnMoreMoney == null || earnMoreMoney == "0") {
        }
        tvDetailEarnMoney.text = "自购返现￥" + goodsEntity?.buy_return_commission
        tvDetailEarnMoreMoney.text = "分享好友赚￥" + goodsEntity?.share_commission
        Logger.d("5")
        Logger.d("6")
        // The four characters "icon" are a placeholder that the CenteredImageSpan over indices 0
        // to 4 draws as the logo, ahead of the product name.
        val textIcon = SpannableString("icon" + bean.name)
        textIcon.setSpan(CenteredImageSpan(this, R.mipmap.wph_b_logo), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvDetailTitle.text = textIcon
        // A long press opens a popup above the title. Its copy row puts the plain product name on
        // the clipboard and closes the popup. Returning true consumes the press so no click
        // follows.
        tvDetailTitle.setOnLongClickListener {
            Logger.d("类型 = ${bean.type}")
            val view = LayoutInflater.from(this@ChanelShopDetailActivity)
                .inflate(R.layout.pop_copy, null, false)
            val window = PopWindow(view)
            window.isOutsideTouchable = true
            view.findViewById<LinearLayout>(R.id.copy_ll).setOnClickListener {
                //获取剪贴板管理器：
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("Label", bean.name)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                ToastUtils.getInstance().showToast("复制成功!")
                window.dismiss()
            }
            window.setBackgroundDrawable(getDrawable(R.drawable.bg_transparent))
            window.showUp(it)
            true
        }
        // The buy label goes to the coupon flow, and both the share label and rl_share build a new
        // poster.
        tvBuyCommission.setOnClickListener {
            //点击购买省
            reqTCoupon()
        }
        tvShareCommission.setOnClickListener {
            goToSharePoster()
        }
        rl_share.setOnClickListener {
            goToSharePoster()
        }
        // Runs last because it reads goodsEntity, which was set earlier in this method.
        setPostViewData()
    }

    /**
     * Fetches a coupon link and opens it through ForwardUtil.toVph. It stops with a toast if the
     * app for that package is not installed. The request always names Constant.SHOP_CHANEL_VPH,
     * whatever mType is. The link opens only when result equals HTTP_REQUESET_CODE and the URL is
     * non-empty, and every other outcome ends in a toast.
     */
    private fun reqTCoupon() {
        if (!AppUtils.checkAppInstalled(this, "com.achievo.vipshop")) {
            ToastUtils.getInstance().showToast("未安装唯品会APP，请安装后再购买")
            return
        }
        val mModel = TShopModel()
        showLoading()
        mModel.reqTCoupon(
            SPUtils.getInstance().token,
            goodsEntity?.goods_id,
            Constant.SHOP_CHANEL_VPH,
            goodsEntity?.name
        )
            .subscribe(Consumer<Base<TCouponBean?>?> { tCouponBeanBase ->
                dismissLoading()
                if (null != tCouponBeanBase && HttpConstant.HTTP_REQUESET_CODE == tCouponBeanBase.result) {
                    val couponUrl = tCouponBeanBase.data?.url
                    if (TextUtils.isEmpty(couponUrl)) {
                        ToastUtils.getInstance().showToast("couponUrl为空，不能领券!")
                    } else {
                        ForwardUtil.toVph(this@ChanelShopDetailActivity, couponUrl)
                    }
                } else {
                    ToastUtils.getInstance().showToast(tCouponBeanBase?.msg)
                }
            }, Consumer { t ->
                dismissLoading()
                ToastUtils.getInstance().showToast(t.message)
            })
    }

    private fun layoutPage() {
        when (mType) {
            "5" -> {

            }
            else -> {

            }
        }
    }

    /**
     * mLoadingDialog comes from BaseActivity and may be null, hence the safe calls. It can be
     * dismissed by back or by an outside touch.
     */
    override fun showLoading() {
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Frees the previous poster first so that repeated share taps keep only one rendered bitmap in
     * memory.
     */
    private fun goToSharePoster() {
        shareBitmap?.let {
            it.recycle()
            shareBitmap = null
        }
        createShareFile()
    }

    /**
     * Fills the poster views that createShareFile later draws. The product image is loaded through
     * GlideEngine, the title gets two leading spaces (ideographic, then ASCII), and prices and
     * commissions are formatted from goodsEntity.
     */
    private fun setPostViewData() {
        goodsEntity?.let {
            it.image?.let { image ->
                GlideEngine.createGlideEngine().loadImage(this@ChanelShopDetailActivity, image, im)
            }
        }
        tv_title.text = "　 ${goodsEntity?.name}"
        tv_money.text = AppUtils.formatToPrice(goodsEntity?.buy_price)
        val coupon = goodsEntity?.coupon_amount
        Logger.d("111111")
        // The coupon badge appears only when the amount is non-empty, not "0", and the channel is
        // not Constant.SHOP_CHANEL_VPH. im_bottom_iv's selected state follows the same choice.
        if (!TextUtils.isEmpty(coupon) && coupon != "0" && Constant.SHOP_CHANEL_VPH != mType) {
            im_bottom_iv.isSelected = true
            tv_coupon.visibility = View.VISIBLE
            val str = getString(R.string.str_coupon, coupon)
            tv_coupon.text = str
        } else {
            tv_coupon.visibility = View.GONE
            im_bottom_iv.isSelected = false
            Logger.d("111111")
        }
        tvOldPriceText.text = "市场价￥${goodsEntity?.price}"
        tv_share_return.text = "自购返现￥${goodsEntity?.buy_return_commission}"
        share_earn_tv.text = "自购省￥${goodsEntity?.buy_commission}"
        AppUtils.setPlatFormIconByType(goodsEntity?.type.toString(), im_icon)
        Logger.d("111111")
        share_text_tv.text = goodsEntity?.share_rule_des
        // The QR code is built last, from goodsEntity's share_url.
        createShareCode()
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size. The view must already be laid
     * out, since Bitmap.createBitmap throws for a zero width or height. The view's background, or
     * plain white if it has none, is painted before the view draws itself. Returns null only for a
     * null view.
     */
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bitmap)
        val bgDrawable = view.background
        if (null != bgDrawable) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    fun getNewHttpContent(htmltext: String): String {
        try {
            val doc =
                Jsoup.parse(htmltext)
            val elements = doc.getElementsByTag("img")
            for (element in elements) {
                val source = element.attr("src")
                if (!"http".startsWith(source)) {
                    val source1 = "http://$source"
                    element.attr("src", source1)

                }
            }
            return doc.toString()
        } catch (e: Exception) {
        }
        return htmltext
    }

    /**
     * Loads the description again through RetrofitManager's service, using the goods id and type
     * from goodsEntity rather than mType. It returns at once if no bean has been stored. The call
     * is switched to the io thread and back to the main thread, and it is tracked with
     * addSubscription.
     */
    private fun getGoodDetailData() {
        if (goodsEntity == null) {
            return
        }
        val service = RetrofitManager.service
        val goodsId = goodsEntity?.goods_id
        val type = goodsEntity?.type
        addSubscription(service.getDetail(token, goodsId!!, type!!)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ s ->
                if (s != null && s.result == 1) {
                    Logger.d("详情数据 = ${s.data.goodes_content}")
                    // Same empty rules and wrapper as in setGoodsDetailViewDataFromService, except
                    // that this path always uses the string-replacement rewrite and never
                    // getNewHttpContent.
                    if (s.data!!.goodes_content == null || s.data!!.goodes_content == "" || s.data!!.goodes_content == "<p></p>") {
                        good_detail_ll.visibility = View.GONE
                    } else {
                        show_detail_ll.visibility = View.VISIBLE
                        good_detail_ll.visibility = View.VISIBLE
                        webview.webChromeClient = WebChromeClient()
                        webview.webViewClient = WebViewClient()
                        val sb = StringBuilder()
                            .append("<html><head>" +
                                    "    <meta charset=\"utf-8\"/>" +
                                    "    <meta name=\"viewport\"" +
                                    "          content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no\"/>" +
                                    "    <title></title>" +
                                    "</head>" +
                                    "<body> <style>" +
                                    "    * {" +
                                    "        margin: 0;" +
                                    "        padding: 0;" +
                                    "    }" +
                                    "    img{" +
                                    "        display: block;" +
                                    "        width: 100%;" +
                                    "        height: auto;" +
                                    "    }" +
                                    "</style>")
                        val string = s.data!!.goodes_content!!
                        tvGoodsInfoDivide.visibility = View.VISIBLE
                        webview.visibility = View.VISIBLE
                        // swallow move events so the outer scroll view handles scrolling
                        webview.setOnTouchListener(View.OnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_MOVE) {
                                return@OnTouchListener true
                            }
                            false
                        })
                        sb.append(
                            string.replace("//img", "http://img").replace("\\", "\"").replace(
                                "https:http://img",
                                "https://img"
                            ).replace("http:http://img", "http://img")
                        )
                        sb.append("</body></html>")
                        if (!TextUtils.isEmpty(s.data!!.goodes_content)) {
                            val settings: WebSettings? = webview?.settings
                            settings?.run {
                                javaScriptEnabled = true
                                useWideViewPort = true //将图片调整到适合webview的大小
                                javaScriptCanOpenWindowsAutomatically = true//支持通过JS打开新窗口
                                domStorageEnabled = true
                                //支持自动加载图片
                                loadsImagesAutomatically = true
                                //编码格式
                                defaultTextEncodingName = "utf-8"
                                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                                // 隐藏缩放按钮
                                displayZoomControls = false
                                builtInZoomControls = true
                                setSupportZoom(true)
                                loadWithOverviewMode = true
                            }
                        }
                        webview.loadDataWithBaseURL(
                            null,
                            sb.toString(),
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
                } else {
                    ToastUtils.getInstance().showToast(s?.msg)
                }
            }, { t ->
                ToastUtils.getInstance().showToast(t.message)
            }))
    }

    private val mAdCycleViewListener: ImageCycleView.ImageCycleViewListener =
        object : ImageCycleView.ImageCycleViewListener {

            override fun displayImage(
                imgUrl: String?,
                imageView: ImageView,
                position: Int
            ) {
                val url = if (imgUrl!!.startsWith("https://") || imgUrl.startsWith("http://")) {
                    //已经是一个完整的连接
                    imgUrl
                } else {
                    "http:$imgUrl"
                }
                Glide.with(this@ChanelShopDetailActivity).load(url)
                    .into(imageView)
            }

            override fun onImageClick(
                imgUrl: String,
                postion: Int,
                imageView: View
            ) {

            }
        }

    /**
     * Builds a 120 dp square QR code for share_url with the logo at its centre. It does nothing if
     * there is no bean or no URL. There is no subscribeOn, so the encoding runs on the calling
     * thread before subscribe returns.
     */
    private fun createShareCode() {
        if (goodsEntity != null && !TextUtils.isEmpty(goodsEntity?.share_url)) {
            var disposable: Disposable? = null
            Observable.just(goodsEntity?.share_url!!)
                .map(object : Function<String, Bitmap> {
                    override fun apply(t: String): Bitmap? {
                        logoBm = BitmapFactory.decodeResource(
                            this@ChanelShopDetailActivity.resources,
                            R.mipmap.hilogo
                        )
                        val width = SizeUtils.dip2px(this@ChanelShopDetailActivity.application, 120f)
                        return CodeUtils.createImage(
                            t,
                            width,
                            width,
                            logoBm
                        )
                    }
                })
                .subscribe(object : Observer<Bitmap> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // The same bitmap is both shown and kept, so recycling codeBitmap in onDestroy
                    // also frees what ivQRCode displays.
                    override fun onNext(bitmap: Bitmap) {
                        ivQRCode.setImageBitmap(bitmap)
                        codeBitmap = bitmap
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.getInstance().showToast("二维码生成失败")
                    }

                    override fun onComplete() {
                        disposable?.dispose()
                    }
                })
        }
    }

    /**
     * Turns the poster layout into a shareable file. The loading dialog is shown first. The
     * observeOn(io) placed before map means the drawing and the JPEG write, at quality 100 into
     * the file from ShareHelper.createStableImageFile, run on an io thread. The result then
     * returns to the main thread to start SharePosterActivity with the file path and the share
     * fields. The dialog is closed in onError or onComplete.
     */
    private fun createShareFile() {
        var disposable: Disposable? = null
        showLoading()
        Observable.just(rlPostLayout)
            .observeOn(Schedulers.io())
            .map(object : Function<View, File> {
                @Throws(IOException::class)
                override fun apply(t: View): File {
                    val bitmap = viewToBitmap(rlPostLayout)
                    val file = ShareHelper.createStableImageFile(this@ChanelShopDetailActivity)
                    FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    // The bitmap is kept after compressing so that the next share tap or onDestroy
                    // can recycle it.
                    shareBitmap = bitmap
                    return file
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(file: File) {
                    val intent =
                        Intent(this@ChanelShopDetailActivity, SharePosterActivity::class.java)
                    intent.putExtra("share_commission", goodsEntity?.share_commission)
                    intent.putExtra("imgUrl", file.absolutePath)
                    // goodsEntity must be set here. The share buttons get their listeners only
                    // after it is assigned, so this holds for taps made after binding.
                    intent.putExtra("share_rule_url", goodsEntity!!.share_rule_url)
                    intent.putExtra("share_b_key", goodsEntity!!.share_b_key)
                    startActivity(intent)
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    ToastUtils.getInstance().showToast("文件生成失败")
                }

                override fun onComplete() {
                    dismissLoading()
                    disposable?.dispose()
                }
            })
    }

    override fun start() {
    }

    /**
     * Recycles the three bitmaps, then removes the web view from its parent before clearing its
     * history, removing its children and destroying it. Finally the presenter is detached.
     */
    override fun onDestroy() {
        super.onDestroy()
        codeBitmap?.let {
            it.recycle()
            codeBitmap = null
        }
        logoBm?.let {
            it.recycle()
            logoBm = null
        }
        shareBitmap?.let {
            it.recycle()
            shareBitmap = null
        }
        if (webview != null) {
            val parent = webview?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webview)
            }
            webview.clearHistory()
            webview.removeAllViews()
            webview.destroy()
        }
        if (mPresenter != null) {
            mPresenter.detachView()
        }
    }

}
