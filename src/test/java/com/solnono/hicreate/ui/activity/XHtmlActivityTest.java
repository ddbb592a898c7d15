/*
 * Robolectric tests drive XHtmlActivity against the local test backend. Each test opens the
 * activity with a url extra and then calls the bridge methods a page would call: onPageClick,
 * startActivity, callMobile, saveImageToLocal and pusherUpgradePay. It then checks the screen that
 * was started, the toast that was shown or the url that was loaded. The X5 WebView is unwrapped to
 * its Android WebView so that Robolectric's shadow can report loads. All tests share the backend
 * started before the class runs and StartApp's record of started screens.
 */
package com.solnono.hicreate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.me.Screens;
import com.solnono.hicreate.ui.activity.me.SettingActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The H5 container loads its url and answers the page's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class XHtmlActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * Builds the activity through setup with the url under the HTML_URL extra key, then calls
     * StartApp.settle(300) before returning it, so work posted during startup has a chance to run
     * first.
     */
    private static XHtmlActivity open(String url) {
        Intent intent = new Intent().putExtra(XHtmlActivity.Companion.getHTML_URL(), url);
        XHtmlActivity activity = Robolectric.buildActivity(XHtmlActivity.class, intent).setup().get();
        StartApp.settle(300);
        return activity;
    }

    @Test
    public void theUrlLoadsAndThePageGetsTheLoginToken() throws IOException {
        String token = TestBackend.loggedIn();
        XHtmlActivity activity = open("http://127.0.0.1/h5/lottery.html");
        WebView web = activity.findViewById(R.id.webView);
        // getView() returns the Android WebView inside the X5 view, whose shadow records the last
        // loadUrl argument.
        assertEquals("http://127.0.0.1/h5/lottery.html",
                shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        assertEquals(token, activity.getLoginToken());
    }

    @Test
    public void thePageOpensScreensByClassNameOrNewPages() {
        XHtmlActivity activity = open("http://127.0.0.1/h5/lottery.html");
        // A class name that resolves opens that screen; the unknown name below starts nothing, so
        // waitForNextScreen returns null.
        activity.onPageClick(SettingActivity.class.getName());
        assertEquals(SettingActivity.class.getName(), StartApp.waitForNextScreen(300).getComponent().getClassName());
        activity.onPageClick("com.solnono.hicreate.NoSuchScreen");
        assertNull(StartApp.waitForNextScreen(300));
        // A url opens a fresh XHtmlActivity carrying it under the same HTML_URL key that open()
        // uses.
        activity.startActivity("http://127.0.0.1/h5/next.html");
        Intent page = StartApp.waitForNextScreen(300);
        assertEquals(XHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/next.html", page.getStringExtra(XHtmlActivity.Companion.getHTML_URL()));
    }

    @Test
    public void aPageOnAnotherHostGetsNoTokenAndOpensNoScreen() throws IOException {
        TestBackend.loggedIn();
        XHtmlActivity activity = open("http://127.0.0.1/h5/lottery.html");
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webView)).getView();
        // Feeds the activity's own WebViewClient a page start on localhost; afterwards the bridge
        // gives an empty token and onPageClick opens nothing, even for a class that opened in the
        // test above.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/elsewhere.html", null);
        assertEquals("", activity.getLoginToken());
        activity.onPageClick(SettingActivity.class.getName());
        assertNull(StartApp.waitForNextScreen(300));
    }

    @Test
    public void aCallOrAPictureSaveThePageAsksForGoesOnOnceAllowed() {
        XHtmlActivity activity = open("http://127.0.0.1/h5/lottery.html");
        // Neither action goes ahead until Screens.allow grants the prompt; only then is a tel:
        // intent started, and only then does the save end with its toast, which TestBackend.until
        // waits for.
        activity.callMobile("13700137000");
        Screens.allow(activity);
        assertEquals("tel:13700137000", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.saveImageToLocal("data:image/png;base64,iVBORw0KGgo");
        Screens.allow(activity);
        TestBackend.until(() -> "已保存至相册!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inPagePaymentIsRefusedWithoutThePayApps() {
        XHtmlActivity activity = open("http://127.0.0.1/h5/upgrade.html");
        // Robolectric has neither payment app installed, so pay type "2" with an order string and
        // type "1" with JSON each end at once with the toast naming the app to install.
        activity.pusherUpgradePay("2", "alipay_sdk=1&sign=x");
        assertEquals("支付失败，请安装支付宝", ShadowToast.getTextOfLatestToast());
        activity.pusherUpgradePay("1", "{\"appid\":\"wx\"}");
        assertEquals("支付失败，请安装微信", ShadowToast.getTextOfLatestToast());
    }
}
