// Stand-in for the JD Kepler SDK (not served by any registry); not the vendor's code.
// No JD app and no WebView to open in: every page request reports status 3 ("JD not installed", as the caller reads it).
package com.kepler.jd.login;

import android.app.Activity;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int NOT_INSTALLED = 3;
    private static final WebViewService SERVICE = new WebViewService();

    public static WebViewService getWebViewService() {
        return SERVICE;
    }

    public static class WebViewService {
        public void openAppWebViewPage(Activity activity, String url, KeplerAttachParameter param, OpenAppAction action) {
            if (action != null) action.onStatus(NOT_INSTALLED, "JD is not installed");
        }
    }
}
