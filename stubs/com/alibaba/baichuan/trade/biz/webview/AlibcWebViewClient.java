// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
// A plain WebViewClient: the wrapped client and the interceptor are ignored.
package com.alibaba.baichuan.trade.biz.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.trade.biz.core.route.callback.InterceptorCallback;

public class AlibcWebViewClient extends WebViewClient {
    public AlibcWebViewClient(WebView webView, WebViewClient client, Activity activity, InterceptorCallback callback) {
    }
}
