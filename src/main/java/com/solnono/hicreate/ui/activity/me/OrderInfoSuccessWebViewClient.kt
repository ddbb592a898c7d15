/*
 * WebView client for the Tencent SDK that returns false for a null URL and otherwise uses default
 * handling.
 */
package com.solnono.hicreate.ui.activity.me

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class OrderInfoSuccessWebViewClient : WebViewClient(){
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        if (null == url) return false
        return super.shouldOverrideUrlLoading(webView, url)
    }
}
