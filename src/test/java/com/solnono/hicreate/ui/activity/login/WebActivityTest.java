/*
 * Robolectric tests check that WebActivity picks its content from its extras. A type loads the
 * agreement or privacy text, an id loads an article, and a url alone is loaded as a page. Text
 * content is read back from the last loadDataWithBaseURL call and urls from the last loadUrl, both
 * through the shadow of the Android WebView inside the X5 view.
 */
package com.solnono.hicreate.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

/** The web page screen chooses what to load from its extras (agreements, privacy, articles, a url). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    private static WebActivity open(String... extras) {
        Intent intent = new Intent();
        // Takes alternating key and value strings, so the count must be even: extras[i + 1] is
        // read for each key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        StartApp.settle(1000);
        return activity;
    }

    private static String title(WebActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The Android WebView inside the X5 one, where Robolectric records what was loaded. */
    static ShadowWebView page(com.tencent.smtt.sdk.WebView view) {
        // Only the inner Android WebView has a Robolectric shadow, so the X5 view is unwrapped
        // through getView().
        return shadowOf((android.webkit.WebView) view.getView());
    }

    @Test
    public void anAgreementShowsItsTitleAndTheTextOfItsType() {
        WebActivity activity = open("type", "2", "title", "用户协议");
        assertEquals("用户协议", title(activity));
        assertTrue(page(activity.getMWebView()).getLastLoadDataWithBaseURL().data.contains("协议 2"));
    }

    @Test
    public void thePrivacyTypeShowsThePrivacyText() {
        // The shown title comes from the type, not the title extra: 隐私 goes in and 隐私协议 is shown.
        WebActivity activity = open("type", "隐私", "title", "隐私");
        assertEquals("隐私协议", title(activity));
        assertTrue(page(activity.getMWebView()).getLastLoadDataWithBaseURL().data.contains("须知"));
    }

    @Test
    public void anArticleIdShowsTheArticleAndAUrlAloneIsLoaded() {
        // With only an id, the title becomes 文章 12 and the body is loaded as data; with only a
        // url, that url goes to loadUrl as it is.
        WebActivity article = open("id", "12");
        assertEquals("文章 12", title(article));
        assertTrue(page(article.getMWebView()).getLastLoadDataWithBaseURL().data.contains("文章 12 的正文"));
        WebActivity url = open("url", "http://127.0.0.1/h5/activity.html");
        assertEquals("http://127.0.0.1/h5/activity.html", page(url.getMWebView()).getLastLoadedUrl());
    }
}
