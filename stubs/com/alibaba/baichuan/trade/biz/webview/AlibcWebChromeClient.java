// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
package com.alibaba.baichuan.trade.biz.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AlibcWebChromeClient extends WebChromeClient {
    public AlibcWebChromeClient(WebView webView, WebChromeClient client) {
    }
}
