/*
 * Shows one product's detail page and lets the user collect, buy, add to the cart, call the shop
 * or share a poster. initView asks the presenter for the product detail, and success fills the
 * banner, prices, attribute list, the HTML WebViews and a hidden poster layout. initData
 * separately fetches the share link, title and image, which also feed the poster. Buy and cart go
 * straight to the presenter for a product without specifications; otherwise they open a popup,
 * where onItem asks for a specification's stock and xuan_ckusuccess records the result.
 * mShopSpecificationId and mKucun hold that shared state, and the popup buttons and quantity
 * counter branch on them.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.ShopDelite2Contract
import com.solnono.hicreate.mvp.model.bean.Attrbute
import com.solnono.hicreate.mvp.model.bean.KuCunBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShareBean
import com.solnono.hicreate.mvp.model.bean.ShopDeliteBean
import com.solnono.hicreate.mvp.model.bean.Sku
import com.solnono.hicreate.mvp.presenter.ShopDelite2Presenter
import com.solnono.hicreate.ui.adapter.AttrbuteAdapter
import com.solnono.hicreate.ui.adapter.ShopDeliteCanshuAdapter
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ShareUtils
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.SizeUtils
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.AddView
import com.umeng.socialize.UMShareAPI
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.LoadingDialog

import io.reactivex.functions.Consumer

import java.io.FileOutputStream
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_shop_delite2.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the presenter's view, as the click listener for the page buttons, as the
 * specification-tap listener for ShopDeliteCanshuAdapter and as the share-result listener for
 * ShareUtils.
 */
class ShopDelite2Activity : BaseActivity(), View.OnClickListener, ShopDelite2Contract.View,
    ShopDeliteCanshuAdapter.OnFlowItemClikLister, ShareUtils.OnShareListener {


    /**
     * Created on first use; initView attaches it before any request and onDestroy detaches it.
     */
    private val mPresenter by lazy { ShopDelite2Presenter() }
    /**
     * Passed as the popup context in showPop.
     */
    var mActivity = WeakReference<ShopDelite2Activity>(this)
    /**
     * Specification list filled by success and shared with mCanshuAdapter. It stays empty for a
     * product without specifications, and that is what lets buy and cart skip the popup.
     */
    var mCanshuList = arrayListOf<Sku>()
    var mCanshuAdapter = ShopDeliteCanshuAdapter(R.layout.item_shop_delite_canshu, mCanshuList)
    /**
     * Chosen specification: -1 until one is picked, the server id after xuan_ckusuccess, or -2
     * when the picked one has zero stock.
     */
    var mShopSpecificationId = -1
    /**
     * This field and the two below point at popup views. They stay null until showPop runs, which
     * is why xuan_ckusuccess updates them through safe calls.
     */
    var tv_kucun: TextView? = null
    var tv_select_format: TextView? = null
    var popWindowMananger: PopWindowMananger? = null

    /**
     * Holds either every attribute or only the first four, depending on the tv_show toggle set up
     * in success.
     */
    var mAttrList = arrayListOf<Attrbute>()
    var mAttrAdapter = AttrbuteAdapter(R.layout.item_attr, mAttrList)
    var mImage: String = ""
    /**
     * Shop phone from success; call returns without dialing while isNull(mPhone) holds.
     */
    private var mPhone: String = ""
    /**
     * Stock used for the quantity cap and for the no-specification buy check. It is -1 until
     * success sets the product stock, and it is set back to -1 when a picked specification has no
     * stock.
     */
    private var mKucun = -1
    /**
     * Local collection state; soucangsuccess flips it after each successful collect request.
     */
    var isCollect = false
    var add_view:AddView? = null
    var tv_pop_money: TextView? = null
    /**
     * Detail response kept for setPostViewData and for the collection type; it is null until
     * success runs.
     */
    private var shopDetail :ShopDeliteBean? = null
    /**
     * This field and the three below hold the share data from initData. They stay empty until that
     * response arrives, and setPostViewData reads whatever they hold when it is called.
     */
    private var mUrl = ""
    private var mName = ""
    private var mTitle = ""
    private var mShareImage = ""

    /**
     * Both share callbacks close the loading dialog; only success shows a toast.
     */
    override fun onShareSuccess() {
        showToast("分享成功")
        mLoadingDialog?.dismiss()
    }

    override fun onShareError() {
        mLoadingDialog?.dismiss()
    }

    override fun layoutId(): Int {
        return R.layout.activity_shop_delite2
    }

    /**
     * Requests share data for this product. The status is 5 when the "hidecar" extra is absent or
     * empty and 6 otherwise. Only a result of 1 is used, and errors are only logged. The
     * isDestroyed check keeps a late response from touching the views of a finished activity.
     */
    override fun initData() {


        val hidecar = intent.getStringExtra("hidecar")

        val status = if (TextUtils.isEmpty(hidecar)){
            5
        }else{
            6
        }

        RetrofitManager.getService().share(token, status, getIntentInt("id").toString())
            .compose(SchedulerUtils.ioToMain())
            .subscribe(Consumer<Base<ShareBean>> {
                if (it != null) {
                    if (it.result == 1) {
                        mUrl = it!!.data!!.list.url
                        mName = it!!.data!!.list.name
                        mTitle = it!!.data!!.list.title
                        mShareImage = it!!.data!!.list.image
                        if (!isDestroyed) setPostViewData()
                    }
                }
            }, Consumer<Throwable> { Log.e("TAG", it.toString()) })


    }

    /**
     * ShopDeliteCanshuAdapter calls this when a specification value is tapped. ids is sent with
     * the product id, and the stock answer arrives in xuan_ckusuccess.
     */
    override fun onItem(ids: String) {

        mPresenter.xuan_cku(ids, getIntentInt("id"))

    }

    override fun initView() {
        mPresenter.attachView(this)
        // The detail request is sent right after attaching, so its result reaches success on this
        // view.
        mPresenter.hui_goods_dateils(token, getIntentInt("id"))
        btn_buy.setOnClickListener(this)
        im_collection.setOnClickListener(this)
        btn_join_car.setOnClickListener(this)
        rl_guige.setOnClickListener(this)
        rl_shop_kefu.setOnClickListener(this)
        rl_shop_car.setOnClickListener(this)
        im_share.setOnClickListener(this)
        ShareUtils.getInstance().setOnShareListener(this)
        // Routes specification taps to onItem.
        mCanshuAdapter!!.setOnFlowItemLister(this)

        // Each banner model is an image URL from image_list, loaded by Glide with the application
        // context. Each item view must be an ImageView, otherwise the cast throws.
        bganner.setAdapter(BGABanner.Adapter<View, Any> { _, itemView, model, position ->

            Glide.with(this.getApplicationContext())
                .load(model)
                .into(itemView as ImageView)


        })

        rv_attrubt.layoutManager = LinearLayoutManager(this)
        rv_attrubt.adapter = mAttrAdapter

        // Both WebViews show HTML built from the detail response through getNewContent.
        // JavaScript, DOM storage and databases are on, and the cache is bypassed, so each load
        // fetches the page's resources again.
        web_up.settings.javaScriptEnabled = true
        web_up.settings.javaScriptCanOpenWindowsAutomatically = true
        web_up.settings.allowFileAccess = true
        web_up.settings.setSupportZoom(false)
        web_up.settings.javaScriptCanOpenWindowsAutomatically = true
        web_up.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web_up.settings.setDomStorageEnabled(true)
        web_up.settings.setDatabaseEnabled(true)
        web_up.webViewClient = webClientup


        web_info.settings.javaScriptEnabled = true
        web_info.settings.javaScriptCanOpenWindowsAutomatically = true
        web_info.settings.allowFileAccess = true
        web_info.settings.setSupportZoom(false)
        web_info.settings.javaScriptCanOpenWindowsAutomatically = true
        web_info.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        web_info.settings.setDomStorageEnabled(true)
        web_info.settings.setDatabaseEnabled(true)
        web_info.webViewClient = webClientinfo

    }

    /**
     * Returning false makes the WebView open each link itself instead of handing it to another
     * app; webClientinfo below does the same.
     */
    private val webClientup = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            return false

        }
    }

    private val webClientinfo = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            return false
        }
    }



    override fun start() {

    }

    /**
     * Presenter errors only become a toast; the code is not shown.
     */
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)

    }

    override fun add_carsuccess(bean: Any) {

        showToast("加入购物车成功")
    }

    override fun addcarerror() {

    }

    /**
     * Reached from both the direct buy and the popup buy. It closes the popup when one is open and
     * passes the server's order on to ConfirmOrderActivity.
     */
    override fun placeordersuccess(bean: RegisterBean) { //立即购买跳转并传参

        popWindowMananger?.dismiss()
        val intent = Intent(this, ConfirmOrderActivity::class.java)
        intent.putExtra("order", bean.order)
        startActivity(intent)

    }


    override fun selectSuccess(bean: KuCunBean) {

    }

    override fun orderExistSuccess(bean: RegisterBean) {

    }

    /**
     * Answer to onItem's stock query. A zero-stock specification stores -2 and resets mKucun to
     * -1, which blocks the counter and both popup buttons. In every case the popup price, stock
     * and choice labels update and the count resets to 1. For example, sku_stock 5 stores the id
     * and lets the counter reach 5.
     */
    override fun xuan_ckusuccess(bean: KuCunBean) {

        mShopSpecificationId = bean.list.id
        mKucun = bean.list.sku_stock
        if (bean.list.sku_stock == 0) {
            mShopSpecificationId = -2
            mKucun = -1
            showToast("库存不足")
        }
        tv_pop_money?.text = "¥" + bean.list.sku_price
        add_view?.mText = "1"
        tv_kucun?.text = "库存" + bean.list.sku_stock.toString()
        tv_select_format?.text = "已选:" + bean.list.sku_val
    }

    override fun success(bean: ShopDeliteBean) {
        shopDetail = bean
        // The upgrade section appears only when upgrade text is present; otherwise ll_up keeps its
        // layout visibility.
        if (!isNull(bean.list.upgrade)) {
            findViewById<LinearLayout>(R.id.ll_up).visibility = View.VISIBLE
            findViewById<WebView>(R.id.web_up)?.loadDataWithBaseURL(
                null,
                getNewContent(bean.list.upgrade),
                "text/html", "UTF-8",
                null
            )
        }

        mImage = bean.list.image
        mPhone = bean.list.phone
        mKucun = bean.list.stock

        Log.i("ohhttp-", getNewContent(bean.list.details))
        findViewById<WebView>(R.id.web_info)?.loadDataWithBaseURL(
            null,
            getNewContent(bean.list.details),
            "text/html", "UTF-8",
            null
        )

        // The attribute list is loaded first and then trimmed. With six attributes, four show at
        // first; tapping tv_show shows all six and changes its label, and tapping again goes back
        // to four.
        mAttrList.addAll(bean.list.attribute)

        // With four or fewer attributes the toggle is hidden and every attribute shows.
        if (mAttrList.size <= 4) {
            tv_show.visibility = View.GONE
            mAttrAdapter.notifyDataSetChanged()
        } else {
            mAttrList.clear()
            for (i in 0..3) {
                mAttrList.add(bean.list.attribute[i])
            }
            // Toggles between the first four attributes and the full list
            tv_show.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The list size tells the current state: four or fewer means collapsed, so the
                    // tap expands it.
                    if (mAttrList.size<=4){
                        mAttrList.clear()
                        mAttrList.addAll(bean.list.attribute)
                       tv_show.setText("收起")
                    }else{
                        mAttrList.clear()
                        for (i in 0..3) {
                            mAttrList.add(bean.list.attribute[i])
                        }
                        tv_show.setText("查看更多")

                    }
                    mAttrAdapter.notifyDataSetChanged()
                }
            })
            mAttrAdapter.notifyDataSetChanged()
        }

        // Fills the list mCanshuAdapter already holds. The RecyclerView gets this adapter only in
        // showPop, so the popup sees the full list when it opens.
        mCanshuList.addAll(bean.list.sku_list)
        bganner.setData(bean.list.image_list, ArrayList())
        tv_moneys.setText("¥" + bean.list.selling_price.toString())
        // Strikes through the old price by adding the flag to the paint's existing flags.
        var paints = tv_moneys_old.paint
        paints.flags = paints.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tv_moneys_old.setText("¥" + bean.list.market_price.toString())

        if (bean.list.`is_self` == 1) {
            sb_self.setText("自营")
        } else {
            sb_self.setText("嗨创 ")

        }

        // Type "6" hides both cart entry points, which leaves only buy.
        if ("6" == bean.list.type) {
            btn_join_car.visibility = View.GONE
            rl_shop_car.visibility = View.GONE

        }

        tv_shop_name.setText("            " + bean.list.name)
        // An is_cang of 1 marks the product as already collected and sets the starting state that
        // soucangsuccess flips.
        if (bean.list.`is_cang` === 1) {
            isCollect = true
            im_collection.setBackgroundResource(R.mipmap.sc_icon_select)
        }

        // Builds the poster with whatever share data has arrived; initData calls setPostViewData
        // again once it does.
        setPostViewData()
    }

    /**
     * This fills the hidden poster layout rlPostLayouts that goToSharePoster later renders. If the
     * share response arrives after success, it calls this again once the stored values are set.
     */
    private fun setPostViewData(){
        // If the share response comes before success, bean is null and the safe calls put the text
        // null into these labels until success runs.
        val bean = shopDetail?.list
        Glide.with(this).load(mShareImage).into(image)
        tv_titles.text = "　 " + bean?.name
        tv_money.text = "¥" + bean?.selling_price.toString()
        tv_money_old.text = "¥" + bean?.market_price
        var paints = tv_money_old.paint
        // Here the flags are replaced, not added to: only strikethrough and anti-aliasing remain.
        if (paints!=null) {
            paints.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        tv_coupons.visibility = View.GONE
        tvCouponPriceTexts.visibility = View.GONE
        tvOldPriceTexts.visibility = View.GONE
        im_icons.setBackgroundResource(R.mipmap.hilogo)
        tvShareRuleDess.text = mTitle
        // The QR code is a 120dp square that encodes mUrl, with the hilogo bitmap passed as its
        // logo.
        val qrSize = SizeUtils.dip2px(this, 120f)
        val bitmap = CodeUtils.createImage(
            mUrl,
            qrSize,
            qrSize,
            BitmapFactory.decodeResource(resources, R.mipmap.hilogo)
        )
        ivQRCodes.setImageBitmap(bitmap)
    }

    /**
     * Toggles the icon and state on every success. The response body is not read, so this relies
     * on the local state matching the server's.
     */
    override fun soucangsuccess(bean: Any) {
        if (isCollect) {
            isCollect = false
            im_collection.setBackgroundResource(R.mipmap.sc_icon)
        } else {
            im_collection.setBackgroundResource(R.mipmap.sc_icon_select)
            isCollect = true
        }
    }

    /**
     * mLoadingDialog comes from the base class; when it is null nothing shows.
     */
    override fun showLoading() {
        mLoadingDialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Detaches before super so presenter callbacks stop before teardown; the popup manager is
     * destroyed after.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
        popWindowMananger?.destory()
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_buy -> {
                // Without specifications the product is bought with an empty specification id and
                // a count of "1", unless mKucun is -1 or 0. With specifications the popup opens so
                // one can be chosen.
                if (mCanshuList.size == 0) {
                    if (mKucun == -1 || mKucun == 0) {
                        showToast("库存不足")
                    } else {
                        mPresenter.place_order(token, "", getIntentInt("id"), "1")

                    }
                } else {
                    showPop()
                }
            }
            R.id.im_collection -> {

                // goods_type "6" maps to collect type "6" and everything else to "5". Taps before
                // shopDetail has loaded are ignored.
                val detail = shopDetail ?: return
                // Only the goods_type field selects the collect type here.
                var s = if (detail.list.goods_type != "6") "5" else "6"
                mPresenter.souocang(
                    token,
                    getIntentInt("id"),
                    s
                )
            }
            R.id.rl_shop_kefu -> call()

            // Opens MainNewActivity with the type extra "car".
            R.id.rl_shop_car -> {
                val intent = Intent(this, MainNewActivity::class.java)
                intent.putExtra("type", "car")
                startActivity(intent)
            }
            R.id.btn_join_car -> {

                // Same stock and specification checks as buy, but the request adds to the cart.
                if (mCanshuList.size == 0) {
                    if (mKucun == -1 || mKucun == 0) {
                        showToast("库存不足")
                    } else {
                        mPresenter.add_cart(token, "", getIntentInt("id"), "1")

                    }
                } else {
                    showPop()
                }

            }
            // Always opens the popup; without specifications its list is hidden and only the
            // quantity can change.
            R.id.rl_guige -> {
                showPop()
            }

            R.id.im_share -> {
          // The log shows only whether a token exists, never its value.
          Logger.d("获取token = " + (if (token == "") "" else "***"))
                // Sharing needs a non-empty token; without one only a toast shows.
                if (token == ""){
                    ToastUtils.getInstance().showToast("请登录")
               }  else {
                    goToSharePoster()
                }
            }
        }
    }

    /**
     * Draws rlPostLayouts on a new thread, writes it as a JPEG at quality 100 to the file from
     * ShareHelper.createStableImageFile, then opens SharePosterActivity with the path as "imgUrl"
     * and "ShareType" "2". The try only covers building and starting the thread; exceptions inside
     * run are not caught there.
     */
    private fun goToSharePoster() {
        var loadingDialog: LoadingDialog? = null
        loadingDialog = WidgetUtils.getLoadingDialog(this, "海报生成中")
            .setIconScale(0.4f)
            .setLoadingSpeed(8)
        try {
            loadingDialog?.show()
            Thread(object : Runnable {
                override fun run() {
                    var imgRl  = findViewById<RelativeLayout>(R.id.rlPostLayouts)
                    val bitmap = viewToBitmap(imgRl)
                    val file = ShareHelper.createStableImageFile(this@ShopDelite2Activity)
                    // use closes the stream after compress, even when compress throws.
                    FileOutputStream(file!!).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    loadingDialog?.dismiss()
                    Log.i("888888", "file--->" + file)
                    val intent = Intent(this@ShopDelite2Activity, SharePosterActivity::class.java)
                    intent.putExtra("imgUrl",file.absolutePath)
                    intent.putExtra("ShareType","2")
                    startActivity(intent)
                }

            }).start()
        } catch (e: Exception) {
            loadingDialog?.dismiss()
            e.printStackTrace()
        }

    }


    /**
     * Copies a view into an ARGB_8888 bitmap of its current size: first its background, or white
     * when it has none, then the view. The view must already be laid out, since a zero width or
     * height makes createBitmap throw; a null view gives null.
     */
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        val bitmap = Bitmap.createBitmap(
            view.width, view.height,
            Bitmap.Config.ARGB_8888
        )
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


    fun showPop() {
        // Builds a fresh popup anchored on btn_buy on each call and replaces the stored manager,
        // so the popup view fields below always point at the newest popup.
        popWindowMananger = PopWindowMananger.getInstance()
            .setContext(mActivity.get())
            .setLayou(R.layout.pop_shopdelite)
            .Builder(btn_buy)

        loadImage(mImage, popWindowMananger?.getView(R.id.im_shop) as ImageView)

        var rv_canshu = popWindowMananger?.getView(R.id.rv_canshu) as RecyclerView

        // Hides the specification list for a product without specifications.
        if (mCanshuList.size == 0) {
            rv_canshu.visibility = View.GONE
        }

        tv_pop_money = popWindowMananger?.getView(R.id.tv_pop_money) as TextView
        add_view = popWindowMananger?.getView(R.id.add_view) as AddView
        tv_kucun = popWindowMananger?.getView(R.id.tv_kucun) as TextView
        tv_select_format = popWindowMananger?.getView(R.id.tv_select_format) as TextView
        // The popup price starts from the page's selling price text and changes once a
        // specification is picked.
        tv_pop_money?.text =   getString(tv_moneys)
        rv_canshu.layoutManager = LinearLayoutManager(this)
        rv_canshu.adapter = mCanshuAdapter

        add_view?.setOnClickLinster(object : AddView.OnClickLinster {
            override fun onTextChange(number: String) {

                // A picked specification with no stock blocks every increase.
                if (mShopSpecificationId == -2) {

                    showToast("暂无库存")
                    return

                }
                // The cap compares against mKucun, which is the product stock from success, the
                // stock of the picked specification, or -1 after an out-of-stock specification.
                // number is the proposed count (current + 1). For example, with mKucun 3 and the
                // count at 3, "+" proposes 4 and the count stays at 3.
                if (mKucun < number.toInt()) {

                    return
                }

                // The new count comes from num plus one, not from the number string.
                add_view?.mText = (add_view?.num!! + 1).toString()

            }

            override fun onTextReduce(number: String) {
                // Decreases take the proposed value with no check here.
                add_view?.mText = number

            }

        })

        // Registers the close, cart and buy buttons; the listener set on the returned manager
        // dispatches by view id.
        popWindowMananger?.setOnClickListerId(
            R.id.im_clone,
            R.id.btn_join_car_pop,
            R.id.btn_quickly
        )!!.setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
            override fun OnClick(v: View?, popwindow: PopupWindow?) {
                when (v!!.id) {
                    R.id.btn_join_car_pop -> {


                        // Only a real specification id goes to the server.
                        if (mShopSpecificationId != -1 && mShopSpecificationId != -2) {

                            mPresenter.add_cart(
                                token,
                                mShopSpecificationId.toString(),
                                getIntentInt("id"),
                                add_view?.num!!.toString()
                            )
                        } else {
                            // With no pick, a product without specifications is added with an
                            // empty id. Otherwise a toast either reports no stock (-2) or asks for
                            // a choice.
                            if (mCanshuList.size == 0) {

                                mPresenter.add_cart(
                                    token,
                                    "",
                                    getIntentInt("id"),
                                    add_view?.num!!.toString()
                                )

                            } else {

                                if (mShopSpecificationId == -2) {
                                    showToast("库存不足")
                                } else {
                                    showToast("请选择商品规格")
                                }

                            }
                        }

                    }

                    R.id.btn_quickly -> {
                        // Same decisions in another order: -1 without specifications orders with
                        // an empty id, -1 with specifications asks for a choice, -2 refuses, and a
                        // real id orders with the count.
                        if (mShopSpecificationId == -1) {
                            if (mCanshuList.size == 0) {
                                mPresenter.place_order(
                                    token,
                                    "",
                                    getIntentInt("id"),
                                    add_view?.num.toString()
                                )
                            } else {
                                showToast("请选择商品规格")
                            }
                        } else if (mShopSpecificationId == -2) {
                            showToast("库存不足")
                        } else {
                            mPresenter.place_order(
                                token,
                                mShopSpecificationId.toString(),
                                getIntentInt("id"),
                                add_view?.num.toString()
                            )

                        }
                    }
                    R.id.im_clone -> {

                        // Closes only the popup; the chosen specification and count stay in the
                        // fields.
                        popwindow?.dismiss()

                    }

                }
            }

        })

    }

    /**
     * Sets width 100% and height auto on every img tag so images scale to the WebView's width,
     * then returns jsoup's serialization of the whole document. If parsing throws, the input comes
     * back unchanged.
     */
    fun getNewContent(htmltext: String): String {
        try {
            val doc: Document = Jsoup.parse(htmltext)
            val elements: Elements = doc.getElementsByTag("img")
            for (element in elements) {
                element.attr("width", "100%").attr("height", "auto")
            }

            return doc.toString()
        } catch (e: Exception) {
            return htmltext
        }
    }

    /**
     * The annotation makes EasyPermissions run this again once request 100 is granted, so the dial
     * continues after the user allows it. ACTION_CALL dials at once, without the dialer screen.
     */
    @AfterPermissionGranted(100)
    private fun call() {
        val permissions = arrayOf(Manifest.permission.CALL_PHONE)
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            if (isNull(mPhone)) {
                return
            }
            var intent = Intent(Intent.ACTION_CALL)
            var data = Uri.parse("tel:" + mPhone)
            intent.data = data
            startActivity(intent)
        } else {
            EasyPermissions.requestPermissions(this, "该功能需要权限才能使用", 100, *permissions)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing results to EasyPermissions produces the granted and denied callbacks and reruns
        // the annotated call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Only a permanent denial opens the app settings dialog, since it can only be undone
        // there; other denials pass silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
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
        mLoadingDialog?.dismiss()
        // Closes the share loading dialog and passes the result to UMShareAPI, which needs it to
        // finish a share flow it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

}
