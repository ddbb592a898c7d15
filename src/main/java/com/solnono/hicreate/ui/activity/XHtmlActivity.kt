/*
 * Hosts a web page in a WebView and exposes this activity to the page's JavaScript as "haichuang",
 * so the page can read the login token, recolor the title bar, open other screens, dial, save or
 * share base64 images and start payments. createInit configures the view, routes navigations by
 * URL prefix in shouldOverrideUrlLoading, then loads the HTML_URL extra. onPageStarted keeps
 * currentUrl current, so isTrustedPage can compare its host with trustedHost before getLoginToken
 * and onPageClick act. Page file uploads go through openPicture and come back in onActivityResult,
 * which answers the stored ValueCallback. Permission-gated calls stash their arguments, request
 * permissions through EasyPermissions and re-run through the no-argument @AfterPermissionGranted
 * overloads, while payment outcomes return to the page through payListener.
 */
package com.solnono.hicreate.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface

import androidx.annotation.RequiresApi

import com.azhon.appupdate.utils.LogUtil
import com.google.gson.Gson
import com.hazz.kotlinmvp.utils.AppUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.bean.WxList
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ShareUtils
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_xhtml.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.annotations.Nullable

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class XHtmlActivity : BaseNewActivity(), EasyPermissions.PermissionCallbacks {

    @Volatile
    private var trustedHost: String? = null

    /**
     * Written in createInit before the first load and again in onPageStarted, so once a navigation
     * to another host starts, the host-checked bridge methods stop acting for it.
     */
    @Volatile
    private var currentUrl: String? = null

    /**
     * Holds the number while the CALL_PHONE request is pending, because the no-argument
     * callMobileNumber that EasyPermissions re-runs cannot take it as a parameter.
     */
    private val mobileTel = StringBuffer()

    /**
     * Calls the page's global payCallback with 0 for success, -1 for error and -2 for cancel;
     * added in pusherUpgradePay and removed in onDestroy.
     */
    private val payListener = object : PayResultListener {
        override fun onPaySuccess() {
            webView.loadUrl("javascript:payCallback(0)")
        }

        override fun onPayError() {
            webView.loadUrl("javascript:payCallback(-1)")
        }

        override fun onPayCancel() {
            webView.loadUrl("javascript:payCallback(-2)")
        }
    }

    //选择文件
    private var mFilePathCallbackArray: ValueCallback<Array<Uri>>? = null
    /**
     * Each pending callback must be answered once, with a file or with null, and then cleared, or
     * the page cannot open its chooser again; this one serves openFileChooser, the array form
     * serves onShowFileChooser.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null


    companion object {
        val HTML_URL = "url"
        // A screen that a page opens keeps trusting the host that page was trusted for.
        val HTML_TRUSTED_HOST = "trusted_host"
        /**
         * When true, the title-bar back button closes the screen at once instead of stepping back
         * through web history; startActivity copies it into child screens.
         */
        val HTML_BACK = "back"
        /**
         * Read with a default of true, so unless an intent sets it to false, matching product
         * links open the native detail screen instead of loading in the page.
         */
        val VPH_SHOP = "goods"
        const val REQUEST_CALL = 100
        const val REQUEST_FILE_STORAGE = 101
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xhtml
    }


    /**
     * Wires the title bar, configures the WebView and its clients, and only then loads HTML_URL,
     * so the very first navigation already passes through the routing below.
     */
    override fun createInit() {
        val vph = intent.getBooleanExtra(VPH_SHOP, true)
        val back = intent.getBooleanExtra(HTML_BACK, false)

        // With back set this always closes; otherwise it steps back one page and closes only when
        // no history is left.
        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (back) {
                    super@XHtmlActivity.finish()
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        super@XHtmlActivity.finish()
                    }
                }
            }
        })
        // Closes whatever the history, through the base finish for the same reason.
        tv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                super@XHtmlActivity.finish()
            }
        })
        // Reloads the URL the WebView shows now, which may differ from the intent's URL.
        fresh_url.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val url = webView.url
                webView.loadUrl(url)
            }
        })
        val webSet = webView.settings
        webSet.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSet.useWideViewPort = true
        webSet.javaScriptEnabled = true
        webSet.javaScriptCanOpenWindowsAutomatically = true
        // Makes every @JavascriptInterface method of this activity callable from page scripts;
        // getLoginToken and onPageClick check the page's host before acting.
        webView.addJavascriptInterface(this@XHtmlActivity, "haichuang")
        webSet.domStorageEnabled = true
        webSet.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSet.allowFileAccess = true
        webSet.domStorageEnabled = true
        //允许http https混用
        webSet.mixedContentMode = 0
        webSet.setAppCacheEnabled(true)
        // The application cache directory serves as both the database path and the app cache path.
        val appCachPath = MyApplication.context.cacheDir.absolutePath
        webSet.pluginState = WebSettings.PluginState.ON_DEMAND
        webSet.databasePath = appCachPath
        //缓存路径
        webSet.setAppCachePath(appCachPath)
        // 根据cache-control获取数据。
        webSet.cacheMode = WebSettings.LOAD_DEFAULT
        webSet.setSupportZoom(true)
        webSet.savePassword = false
        webSet.saveFormData = true
        webSet.blockNetworkImage = false
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.requestFocus()
        webView.isFocusable = true
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Titles beginning with "http" are skipped, so a URL reported in place of a title
                // leaves the header text as it was.
                if (!TextUtils.isEmpty(title) && (title?.startsWith("http") == false)) {
                    tvWebViewTitle.text = title
                }
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissionsCallback?
            ) {
                // Allows geolocation for whichever origin asks; the third argument false means the
                // grant is not retained, so this runs again at the next prompt.
                callback?.invoke(origin, true, false) // 注意这个方法
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            // Stores the callback before opening the picker, because onActivityResult answers
            // whichever callback is set.
            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String?,
                capture: String?
            ) {
                super.openFileChooser(uploadMsg, acceptType, capture)
                mUploadMessage = uploadMsg;
                Log.d("TAG", "openFileChooser...")
                openPicture()
            }

            // Returning true tells the WebView the callback will be answered later, by
            // onActivityResult or cancelChooser; an exception while opening the picker is
            // swallowed and leaves the callback stored.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                mFilePathCallbackArray = filePathCallback;
                try {
                    openPicture()
                } catch (e: Exception) {
                }
                return true
            }
        })
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Set before the new page's scripts run, so their bridge calls are checked against
                // that page's own host.
                currentUrl = url
                super.onPageStarted(view, url, favicon)
            }

            // Returning true stops the WebView from loading the URL itself; only http(s) URLs
            // matched by no earlier prefix fall through to default handling, and a null URL is
            // left to the WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                LogUtil.d("url", url)
                // The id is the text between the last dash and ".html": a path ending
                // "product-12-345.html" gives "345", which is sent with Constant.SHOP_CHANEL_VPH
                // to ChanelShopDetailActivity.
                if (url.startsWith("https://m.vip.com/product-") && vph) {
                    val goodUrl: String =
                        url.substringBefore(".html").substringAfterLast("-")
                    val intent =
                        Intent(this@XHtmlActivity, ChanelShopDetailActivity::class.java)
                    intent.putExtra("id", goodUrl)
                    intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                    startActivity(intent)
                    return true
                }
                // The page never loads this URL; LoginHelper checks login first, and its listener
                // forwards the original URL after success, or the authorization URL when one is
                // given.
                if (url.startsWith("https://mobile.yangkeduo.com/")) {
                    LoginHelper.reqCheckPddLogin(
                        this@XHtmlActivity,
                        object : LoginHelper.OnPddAuthListener {
                            override fun showAuthDialog() {
                                this@XHtmlActivity.showLoading()
                            }

                            override fun dismissAuthDialog() {
                                this@XHtmlActivity.dismissLoading()
                            }

                            override fun authSuccess() {
                                ForwardUtil.toPinDuoDuo(this@XHtmlActivity, url)
                            }

                            override fun authLogin(authUrl: String?) {
                                if (authUrl != null) {
                                    ForwardUtil.toPinDuoDuo(this@XHtmlActivity, authUrl)
                                }
                            }

                        })

                } else if (url.startsWith("imeituan")) {
                    // If the package is not installed a toast is shown; otherwise
                    // ForwardUtil.toApp receives the URL, and in both cases the WebView skips the
                    // load.
                    if (!AppUtils.checkAppInstalled(
                            this@XHtmlActivity.application,
                            "com.sankuai.meituan"
                        )
                    ) {
                        ToastUtils.getInstance().showToast("请下载安装美团App客户端")
                        return true
                    }
                    ForwardUtil.toApp(this@XHtmlActivity, url)
                } else if (url.startsWith("alipays")) {
                    // Handed to the system; if no app handles it, startActivity throws, the
                    // exception is printed and the WebView still skips the load.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (url.startsWith("weixin")) {
                    // Same hand-off, with any failure ignored silently.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent);
                    } catch (e: Exception) {

                    }
                    return true
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    // Reloaded with an added Referer header; the final return true cancels the
                    // original load, so only the request that carries the header is made.
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "https://ot.jfshou.cn"
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                } else if (url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                return true
            }
        })
        val url = intent.getStringExtra(HTML_URL)
        // An explicit HTML_TRUSTED_HOST extra wins even when empty; only when it is absent does
        // the host of the start URL become trustedHost.
        trustedHost = intent.getStringExtra(HTML_TRUSTED_HOST) ?: Uri.parse(url ?: "").host
        // Set before loadUrl so isTrustedPage has the start URL before onPageStarted first fires.
        currentUrl = url
        webView.loadUrl(url)
    }

    // Whether the page shown is on the host this screen trusts; the bridge serves only such a page.
    private fun isTrustedPage() = trustedHost != null && Uri.parse(currentUrl ?: "").host == trustedHost

    /**
     * Returns the stored token only while the current page's host equals trustedHost, and an empty
     * string otherwise.
     */
    @JavascriptInterface
    fun getLoginToken(): String {
        if (!isTrustedPage()) {
            return ""
        }
        return SPUtils.getInstance().token
    }

    /**
     * Takes any string Color.parseColor accepts, such as "#RRGGBB"; an unparsable value throws
     * inside the runnable and is swallowed, leaving the bar unchanged, and the work is posted to
     * the UI thread because it touches views.
     */
    @JavascriptInterface
    fun initBar(colorRes: String) {
        try {
            runOnUiThread(object : Runnable {
                override fun run() {
                    try {
                        val color = Color.parseColor(colorRes)
                        layout_group_title.setBackgroundColor(color)
                        immersionBar?.barColor(colorRes)?.init()
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
        }
    }


    /**
     * Needs the checked package installed and a logged-in user, then posts Event code 100 with the
     * URL on EventBus; a missing app shows a toast, a missing login opens login, and neither posts
     * anything.
     */
    @JavascriptInterface
    fun loadUrl(url: String) {
        if (!AppUtils.checkAppInstalled(MyApplication.context, "com.taobao.taobao")) {
            ToastUtils.getInstance().showToast("请安装淘宝客户端!")
            return
        }
        if (!LoginHelper.isLogin()) {
            LoginHelper.toLogin()
            return
        }
        runOnUiThread(object : Runnable {
            override fun run() {
                EventBus.getDefault().post(Event(100, url))
            }
        })
    }

    /**
     * The TB type behaves like the one-argument loadUrl, the PDD and JD types go straight to
     * ForwardUtil, and the VPH type first needs its package installed; any other type, null
     * included, does nothing.
     */
    @JavascriptInterface
    fun loadUrl(url: String, type: String?) {
        LogUtil.d("url", url)
        if (Constant.SHOP_CHANEL_TB == type) {
            if (!AppUtils.checkAppInstalled(MyApplication.context, "com.taobao.taobao")) {
                ToastUtils.getInstance().showToast("请安装淘宝客户端!")
                return
            }
            if (!LoginHelper.isLogin()) {
                LoginHelper.toLogin()
                return
            }
            runOnUiThread(object : Runnable {
                override fun run() {
                    EventBus.getDefault().post(Event(100, url))
                }
            })
        } else if (Constant.SHOP_CHANEL_PDD == type) {
            ForwardUtil.toPinDuoDuo(this, url)
        } else if (Constant.SHOP_CHANEL_JD == type) {
            ForwardUtil.toJingDong(this, url)
        } else if (Constant.SHOP_CHANEL_VPH == type) {
            if (!AppUtils.checkAppInstalled(this, "com.achievo.vipshop")) {
                ToastUtils.getInstance().showToast("未安装唯品会APP")
                return
            }
            ForwardUtil.toVph(this, url)
        }
    }

    /**
     * Opens the URL in a new screen of this class with the same back flag and trustedHost; an
     * absent trustedHost is sent as an empty string, so the child does not fall back to its own
     * URL's host.
     */
    @JavascriptInterface
    fun startActivity(url: String) {
        if (TextUtils.isEmpty(url)) return
        // This still reads the activity's own intent; the local val declared next shadows it for
        // the rest of the method.
        val back = intent.getBooleanExtra(HTML_BACK, false)

        val intent = Intent(this, XHtmlActivity::class.java)
        intent.putExtra(HTML_BACK, back)
        intent.putExtra(HTML_URL, url)
        intent.putExtra(HTML_TRUSTED_HOST, trustedHost ?: "")
        startActivity(intent)
    }

    @JavascriptInterface
    fun callMobile(mobile: String) {
        if (TextUtils.isEmpty(mobile)) return
        callMobileNumber(mobile)
    }

    /**
     * Run by EasyPermissions once a REQUEST_CALL request is granted, replaying the number saved in
     * mobileTel.
     */
    @AfterPermissionGranted(REQUEST_CALL)
    private fun callMobileNumber() = callMobileNumber(mobileTel.toString())

    /**
     * Without the permission the number is saved and a request made, so dialing waits for the
     * grant; with it, ACTION_DIAL opens the dialer on "tel:" plus the number, and the user still
     * places the call.
     */
    private fun callMobileNumber(mobile: String) {
        val permission2 = arrayOf(Manifest.permission.CALL_PHONE)
        if (!EasyPermissions.hasPermissions(this, *permission2)) {
            mobileTel.setLength(0)
            mobileTel.append(mobile)
            EasyPermissions.requestPermissions(this, "该功能需要权限才能使用", REQUEST_CALL, *permission2)
            return
        }
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$mobile")
        startActivity(intent)
    }

    /**
     * Starts the activity whose fully qualified class name the page passes, but only for a page on
     * trustedHost; an unknown or null name throws, the exception is printed, and nothing opens.
     */
    @JavascriptInterface
    fun onPageClick(className: String?) {
        if (!isTrustedPage()) {
            return
        }
        try {
            val classz = Class.forName(className)
            val intent = Intent(this, classz)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun onPageMqClick() {
        LoginHelper.openMqClient(this)
    }

    /**
     * Arguments of the pending storage request, kept for the replay after a grant; fileType 0
     * saves to the gallery, and 1 and 2 share.
     */
    private var fileImage = ""
    private var fileType = 0

    /**
     * Run by EasyPermissions after a REQUEST_FILE_STORAGE grant, replaying the last stashed image
     * and type.
     */
    @AfterPermissionGranted(REQUEST_FILE_STORAGE)
    private fun permissionFile() = permissionFile(fileImage, fileType)

    /**
     * With both storage permissions the image goes straight to fileToIntel; otherwise it is
     * stashed, overwriting any earlier pending image, and a request is made.
     */
    private fun permissionFile(base64Image: String, type: Int) {
        val EXTERNAL = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(this, *EXTERNAL)) {
            fileToIntel(base64Image, type)
        } else {
            //没有权限，申请
            fileImage = base64Image
            fileType = type
            val rationale = "该功能需要申请文件存储权限"
            EasyPermissions.requestPermissions(
                this,
                rationale,
                REQUEST_FILE_STORAGE,
                *EXTERNAL
            )
        }
    }

    /**
     * Decodes on an IO thread and acts on the main thread. The input must be "header,payload"
     * text: the part after the first comma is base64-decoded into a file from
     * ShareHelper.createStableImageFile. Text with no comma throws in map and ends in onError's
     * toast.
     */
    private fun fileToIntel(base64Image: String, type: Int) {
        Observable.just(base64Image).subscribeOn(Schedulers.io())
            .map(object : Function<String, File> {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Nullable
                @Throws(IOException::class)
                override fun apply(base64: String): File {
                    val datas = base64.split(",");
                    val file = ShareHelper.createStableImageFile(this@XHtmlActivity.application)
                    FileOutputStream(file).use { fo ->
                        fo.write(Base64.decode(datas[1].toByteArray(StandardCharsets.UTF_8), Base64.NO_PADDING))
                    }
                    return file
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroy can dispose it if the screen is destroyed before decoding
                    // ends.
                    disposable = d
                }

                override fun onNext(file: File) {
                    if (file.exists()) {
                        // The timer emits once and then completes, so the gallery save runs in
                        // onComplete about 2000 ms later, followed by a media-scan broadcast and a
                        // toast.
                        if (type == 0) {
                            Observable.timer(2000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Observer<Long> {
                                    override fun onSubscribe(d: Disposable) {}
                                    override fun onNext(timestamp: Long) {}
                                    override fun onError(e: Throwable) {
                                        ToastUtils.getInstance().showToast("保存失败!")
                                    }

                                    override fun onComplete() {
                                        val saveFile: File? = ShareHelper.saveImageToGallery(
                                            application,
                                            file.absolutePath
                                        )
                                        val intent =
                                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        intent.data = Uri.fromFile(saveFile)
                                        sendBroadcast(intent)
                                        ToastUtils.getInstance().showToast("已保存至相册!")
                                    }
                                })
                        } else if (1 == type) {
                            // Type 1 shares the file to SHARE_MEDIA.WEIXIN and type 2 to
                            // SHARE_MEDIA.WEIXIN_CIRCLE; for any other type the file is written
                            // and left unused.
                            ShareUtils.getInstance().ShareFileImage(
                                SHARE_MEDIA.WEIXIN,
                                this@XHtmlActivity,
                                file
                            )
                        } else if (2 == type) {
                            ShareUtils.getInstance().ShareFileImage(
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                this@XHtmlActivity,
                                file
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.getInstance().showToast("文件生成错误")
                }

                override fun onComplete() {}
            })
    }

    /**
     * 保存图片文件
     */
    @JavascriptInterface
    fun saveImageToLocal(base64Image: String) {
        // Empty input only shows a toast; otherwise the image goes through the storage permission
        // step with type 0.
        if (TextUtils.isEmpty(base64Image)) {
            ToastUtils.getInstance().showToast("文件被偷走了~")
            return
        }
        permissionFile(base64Image, 0)
    }

    @JavascriptInterface
    fun onPageOrder(orderId: String?) {
        val intent = Intent(this, OrderInfoActivity::class.java)
        intent.putExtra(OrderInfoActivity.ORDER_ID, orderId)
        startActivity(intent)
    }

    @JavascriptInterface
    fun shareWechatFriends(base64Image: String) {
        if (TextUtils.isEmpty(base64Image)) {
            ToastUtils.getInstance().showToast("文件被偷走了~")
            return
        }
        // Continues only if the sharing app is reported installed, otherwise returns without a
        // message; uses type 1.
        if (AppUtils.isWXAppInstalled(application)) {
            permissionFile(base64Image, 1)
        }
    }

    @JavascriptInterface
    fun shareWechat(base64Image: String) {
        if (TextUtils.isEmpty(base64Image)) {
            ToastUtils.getInstance().showToast("文件被偷走了~")
            return
        }
        // Same check, with type 2.
        if (AppUtils.isWXAppInstalled(application)) {
            permissionFile(base64Image, 2)
        }
    }

    /**
     * payJson picks the method: "1" parses json into WxList for PayUtils.wxpay, "2" passes json
     * unchanged to alipay, and any other value does nothing. payListener is added before payment
     * starts so the outcome can reach payCallback.
     */
    @JavascriptInterface
    fun pusherUpgradePay(payJson: String, json: String) {
        if (TextUtils.isEmpty(payJson) || TextUtils.isEmpty(json)) {
            return
        }
        val gson =
            Gson()
        if ("1" == payJson) {
            // A missing app returns silently here, while the "2" branch shows a toast.
            if (!AppUtils.isWXAppInstalled(applicationContext)) {
                return
            }
            val wxList: WxList? =
                gson.fromJson(json, WxList::class.java)
            PayListenerUtils.getInstance(this).addListener(payListener)
            wxList?.let {
                PayUtils.getInstance(applicationContext)
                    .wxpay(this, 1, wxList!!)
            }
        } else if ("2" == payJson) {
            if (!AppUtils.isAliPayInstalled(applicationContext)) {
                ToastUtils.getInstance().showToast("支付失败，请安装支付宝")
                return
            }
            PayListenerUtils.getInstance(this).addListener(payListener)
            PayUtils.getInstance(applicationContext).alipay(this, 2, json)
        }
    }


    override fun onRequestPermissionsResult(

        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        // A settings dialog appears only after a permanent denial; after a plain denial the
        // pending call is dropped, and its stashed arguments stay until the next request
        // overwrites them.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (REQUEST_CALL == requestCode) {
                AppSettingsDialog.Builder(this).setTitle("嗨创")
                    .setRationale("此功能需要拨打电话权限，否则无法正常使用，是否打开设置").setPositiveButton("好")
                    .setNegativeButton("不行").build().show()
            } else if (REQUEST_FILE_STORAGE == requestCode) {
                AppSettingsDialog.Builder(this).setTitle("嗨创")
                    .setRationale("此功能需要文件读写权限，否则无法正常使用，是否打开设置").setPositiveButton("好")
                    .setNegativeButton("不行").build().show()
            }
        }
    }


    /**
     * Any call to finish steps back one page while web history exists and closes only on the first
     * page.
     */
    override fun finish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.finish()
        }
    }

    /**
     * Only the decoding subscription from fileToIntel is stored here.
     */
    var disposable: Disposable? = null
    /**
     * Opens a single-image picker with camera and compression and no crop; its result comes back
     * to onActivityResult under CHOOSE_REQUEST.
     */
    private fun openPicture() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .minSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .enableCrop(false)
            .compress(true)//是否压缩 true or false
            .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(false)
            .freeStyleCropEnabled(false)
            .circleDimmedLayer(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .openClickSound(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * A cancelled picker, an empty selection and a missing file all end in cancelChooser, so on
     * those paths the page's callback still gets an answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            if (PictureConfig.CHOOSE_REQUEST == requestCode) {
                cancelChooser()
            }
            return
        }
        if (PictureConfig.CHOOSE_REQUEST == requestCode) {
            val selectList =
                PictureSelector.obtainMultipleResult(data) as MutableList<LocalMedia?>?
            if (selectList == null || selectList.size == 0) {
                cancelChooser()
                ToastUtils.getInstance().showToast("文件获取失败！！！")
                return
            }
            // The compressed copy is used when compressPath is set; when it is null or empty,
            // androidQToPath is used instead.
            val compressed: String? = selectList[0]?.compressPath
            val androidQToPath: String? = selectList[0]?.androidQToPath
            val file = File(
                if (!TextUtils.isEmpty(compressed)) compressed
                else androidQToPath
            )
            if (file.exists()) {
                val fileUri = Uri.fromFile(file)
                // On API 21 and up the array callback from onShowFileChooser is answered, below it
                // the single-Uri callback from openFileChooser; each is cleared after use.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileUri != null) {
                        mFilePathCallbackArray?.onReceiveValue(arrayOf(fileUri))
                    }
                    mFilePathCallbackArray = null
                } else {
                    if (fileUri != null) {
                        mUploadMessage?.onReceiveValue(fileUri);
                    }
                    mUploadMessage = null

                }
            } else {
                cancelChooser()
                ToastUtils.getInstance().showToast("文件获取失败！！！")
            }
        } else {
            // A successful result for any other request code answers both pending callbacks with
            // null without clearing them.
            mUploadMessage?.onReceiveValue(null);
            mFilePathCallbackArray?.onReceiveValue(null);
        }
    }

    /** Answers the page's pending file chooser with no file, so that it can be opened again. */
    private fun cancelChooser() {
        mUploadMessage?.onReceiveValue(null)
        mFilePathCallbackArray?.onReceiveValue(null)
        mUploadMessage = null
        mFilePathCallbackArray = null
    }

    /**
     * Disposes the decoding subscription and removes payListener, so later payment results no
     * longer reach this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        PayListenerUtils.getInstance(this).removeListener(payListener)
    }
}
