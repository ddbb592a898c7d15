/*
 * Shows a web page in an embedded WebView, loading the URL from the "url" extra under the title
 * from the "title" extra. The back button and the overridden finish both step back through the
 * page history first and close only when there is none. The close button calls super.finish
 * directly, so it skips that history check. The refresh button reloads whatever URL is currently
 * showing.
 */
package com.solnono.hicreate.ui.activity.shop

import android.os.Build

import com.hazz.kotlinmvp.base.BaseActivity
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.R
import kotlinx.android.synthetic.main.activity_webview.*

class MyWebActivity : BaseActivity() {

    private var mUrl: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView() {
        tv_close.setOnClickListener {
            super.finish()
        }
        // The on-screen back arrow behaves like the overridden finish, going back a page before
        // closing.
        tvBack.setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.finish()
            }
        }
        fresh_url.setOnClickListener {
            val url = webView.url
            webView.loadUrl(url)
        }

        mUrl = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        tvWebViewTitle.text = title
        val webSettings = webView?.settings
        webSettings?.defaultTextEncodingName = "UTF-8"
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        // DOM storage and app cache are enabled for pages that keep data in the browser.
        webSettings?.setDomStorageEnabled(true)
        //开启应用程序缓存
        webSettings?.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = 1
        }
        val webViewClient = object : WebViewClient() {

            // Returning false in both cases lets the WebView load every link itself instead of
            // handing it off.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                return false
            }

            override fun onReceivedSslError(
                    webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                // Any SSL error cancels the load rather than proceeding.
                sslErrorHandler?.cancel()
            }
        }
        webView?.webViewClient = webViewClient
        webView?.loadUrl(mUrl)
    }

    override fun initData() {

    }

    override fun start() {

    }

    // The system back press also goes through here, so it navigates web history before leaving the
    // activity.
    override fun finish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.finish()
        }
    }
}
