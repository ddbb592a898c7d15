/*
 * Shows a web page whose address comes from a packet-list request in a Tencent X5 WebView, and
 * exposes this fragment to the page's JavaScript as "haichuang". createInit sets up the WebView
 * and installs a client that records each page's URL as loading starts, then calls reqTravel. When
 * the request returns a result of 1, onSuccess takes the host of travel_url as the trusted host
 * and loads that URL. Two bridge methods first compare the current page's host with that trusted
 * host, so they answer nothing until onSuccess has run.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.mvp.model.TravelModel
import com.solnono.hicreate.mvp.model.bean.TravelBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_center_convert.view.*

class ConvertCenterFragment : BaseNewFragment() {

    // Created on the first request and reused for later requests.
    private var travelModel: TravelModel? = null

    // Host part of travel_url, set in onSuccess; stays null before that or when the URL has no
    // host, which keeps isTrustedPage false. Volatile because bridge methods read it from the
    // JavaScript side rather than from the UI code that writes it.
    @Volatile
    private var trustedHost: String? = null

    // Address of the most recent page load to start, written in onPageStarted and read by the
    // bridge checks.
    @Volatile
    private var currentUrl: String? = null

    
    override fun getLayoutId(): Int {
        return R.layout.fragment_center_convert
    }

    override fun createInit() {
        requireView().webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        val mWebSettings = requireView().webView.settings
        mWebSettings.useWideViewPort = true
        mWebSettings.javaScriptEnabled = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        // Only methods marked @JavascriptInterface are reachable from page scripts through this
        // object.
        requireView().webView.addJavascriptInterface(this, "haichuang");

        //存储
        mWebSettings.domStorageEnabled = true
        //缓存
        mWebSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        mWebSettings.allowFileAccess = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.setMixedContentMode(0)
        mWebSettings.setAppCacheEnabled(true)

        // The WebView database and app cache share the application's cache directory.
        val appCacheDir = MyApplication.context.getCacheDir().getAbsolutePath()
        mWebSettings.setDatabasePath(appCacheDir)
        mWebSettings.setAppCachePath(appCacheDir)
        //设置缓存模式
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT

        mWebSettings.setSupportZoom(true)
        mWebSettings.savePassword = false
        mWebSettings.saveFormData = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(1)
        }

        requireView().webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        requireView().webView.isHorizontalScrollBarEnabled = false
        requireView().webView.isVerticalScrollBarEnabled = false

        requireView().webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        requireView().webView.requestFocus()
        requireView().webView.isFocusable = true


        requireView().webView?.let {
            it.webViewClient = object : WebViewClient() {

                // The URL is recorded before super so the bridge checks see the new page as soon
                // as it starts loading.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    currentUrl = url
                    super.onPageStarted(view, url, favicon)
                }

                override fun shouldOverrideUrlLoading(
                        view: WebView?, url: String?
                ): Boolean {
                    // A null URL returns false so the WebView handles it; any other URL gets the
                    // default client behaviour.
                    return if (url == null) {
                        false
                    } else super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
        // The request starts only after the client is installed, so the first page load also
        // passes through onPageStarted.
        reqTravel()
    }


    private fun reqTravel() {
        if (travelModel == null) {
            travelModel = TravelModel()
        }
        addSubscription(
                travelModel?.reqPacketList("")
                        ?.subscribe(Consumer {
                            // Success means a non-null response with result 1; otherwise its msg
                            // is shown as a toast.
                            if (it != null && it.result == 1) {
                                onSuccess(it.data)
                            } else {
                                ToastUtils.getInstance().showToast(it?.msg)
                            }
                        }, Consumer { Log.e("TAG", it.toString()) })
        )
    }

    private fun onSuccess(entity: TravelBean) {
        // An empty or hostless travel_url parses to a null host, so no page is ever treated as
        // trusted.
        trustedHost = Uri.parse(entity.travel_url ?: "").host
        requireView().webView.loadUrl(entity.travel_url)
    }

    // Whether the page shown is on the host this screen trusts; the bridge serves only such a page.
    private fun isTrustedPage() = trustedHost != null && Uri.parse(currentUrl ?: "").host == trustedHost

    @JavascriptInterface
    fun getLoginToken(): String{
        // An untrusted page gets an empty string instead of the stored token.
        if (!isTrustedPage()) {
            return ""
        }
        return SPUtils.getInstance().getToken()!!
    }

    @JavascriptInterface
    fun startActivity(url: String){
         // Empty URLs are ignored; otherwise XHtmlActivity opens with the URL and the trusted
         // host, or "" if none is known yet.
         if(TextUtils.isEmpty(url)){
            return
        }
        var intent1=Intent(activity,XHtmlActivity::class.java)
        intent1.putExtra(XHtmlActivity.HTML_URL, url)
        intent1.putExtra(XHtmlActivity.HTML_TRUSTED_HOST, trustedHost ?: "")
        startActivity(intent1)
    }

    @JavascriptInterface
    fun onPageClick(className: String?) {
        if (!isTrustedPage()) {
            return
        }
        // The page names an activity class; an unknown or null name, or a class that cannot be
        // started, throws, and the exception is only printed.
        try {
            var clz = Class.forName(className)
            startActivity(Intent(activity, clz))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
