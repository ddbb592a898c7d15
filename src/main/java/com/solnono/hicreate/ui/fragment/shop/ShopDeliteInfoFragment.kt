/*
 * Shows a block of HTML in a WebView that is built in code and placed into the layout's
 * framelayout container. initView must run before setData, because setData only renders once the
 * WebView exists. Before rendering, getNewContent rewrites the HTML so every image fits the view
 * width. onDestroy takes the WebView apart and clears the field, so later setData calls do
 * nothing.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.widget.FrameLayout
import com.hazz.kotlinmvp.base.BaseFragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.adapter.SearchAdapter
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

class ShopDeliteInfoFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.layout_webview

    companion object {
        fun getInstance() = ShopDeliteInfoFragment()
    }

    var mWebView: WebView? = null
    var mAdapter: SearchAdapter? = null
    var mList: ArrayList<Any> = ArrayList()

    fun setData(content: String) {
        // If initView has not run yet, or onDestroy has already cleared mWebView, the safe call
        // skips loading and the content is dropped.
        mWebView?.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null)
    }

    override fun initView() {
        // The WebView is created here rather than inflated from the layout, so onDestroy can
        // detach and destroy it on its own.
        mWebView = WebView(activity)
        val webSettings = mWebView!!.settings
        //支持js
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(false)

        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //设置缓存模式
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //开启DOM storage API 功能
        webSettings.domStorageEnabled = true
        //开启database storage API功能
        webSettings.databaseEnabled = true
        mWebView!!.webViewClient = webClient
        // requireView throws if the fragment has no view, and the layout must contain a
        // FrameLayout with id framelayout.
        var mframelayout = requireView().findViewById<FrameLayout>(R.id.framelayout)
        mframelayout.addView(mWebView)
    }

    override fun lazyLoad() {
    }

    // 设置网页视图客户端，WebViewClient主要用来协助WebView处理各种通知、请求事件的辅助类
    private val webClient = object : WebViewClient() {
        // Returning false keeps every followed link loading inside this WebView.
        override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
            return false
        }
    }


    override fun onDestroy() {
        mWebView?.clearCache(true)
        (mWebView?.parent as? FrameLayout)?.removeView(mWebView)
        mWebView?.stopLoading()
        mWebView?.setWebViewClient(null)
        mWebView?.setWebChromeClient(null)
        mWebView?.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }


    /**
     * Every img gets width="100%" and height="auto", so <img src="a" width="800"> becomes
     * width="100%" height="auto". doc.toString returns a whole html/head/body document, and any
     * parse failure returns the input unchanged.
     */
    fun getNewContent(htmltext: String): String {
        try {
            var doc = Jsoup.parse(htmltext)
            val elements: Elements = doc.getElementsByTag("img")
            for (element: Element in elements) {
                element.attr("width", "100%").attr("height", "auto")
            }
            return doc.toString()
        } catch (e: Exception) {
            return htmltext
        }
    }
}
