// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
// With the Taobao app (com.taobao.taobao) installed and OpenType Auto, a URL or a page goes to that app (ACTION_VIEW
// for its package). With no Taobao app: a URL opens in the caller's WebView, or, with none given and the H5 fail mode,
// in the user's browser (ACTION_VIEW); anything else fails; a trade never succeeds.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int NO_TAOBAO = -1;
    private static final String TAOBAO = "com.taobao.taobao";

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient viewClient, WebChromeClient chromeClient, AlibcShowParams showParams,
                                 AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (!TextUtils.isEmpty(url) && toTaobao(activity, url, showParams)) return;
        if (webView == null && !TextUtils.isEmpty(url) && showParams != null
                && showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeJumpH5) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        if (webView == null || TextUtils.isEmpty(url)) {
            fail(callback, webView == null ? "Taobao is not installed and no WebView was given" : "empty url");
            return;
        }
        if (viewClient != null) webView.setWebViewClient(viewClient);
        if (chromeClient != null) webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    public static void openByBizCode(Activity activity, AlibcDetailPage page, WebView webView, WebViewClient viewClient,
                                     WebChromeClient chromeClient, String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (toTaobao(activity, page.getUrl(), showParams)) return;
        fail(callback, "Taobao is not installed");
    }

    /** Hands the page to the Taobao app when it is installed and the open type lets it; false otherwise. */
    private static boolean toTaobao(Activity activity, String url, AlibcShowParams showParams) {
        if (showParams == null || showParams.getOpenType() != OpenType.Auto) return false;
        try {
            activity.getPackageManager().getPackageInfo(TAOBAO, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(TAOBAO));
        return true;
    }

    private static void fail(AlibcTradeCallback callback, String msg) {
        if (callback != null) callback.onFailure(NO_TAOBAO, msg);
    }
}
