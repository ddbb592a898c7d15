/*
 * Builds the in-app web page with a "url" and "title" extra and checks that the title view shows
 * the title and that the web view loaded exactly that url.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner web page shows the title and url it is given. */
@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        Intent intent = new Intent().putExtra("url", "https://m.vip.com/").putExtra("title", "唯品会");
        // setup() runs the activity through create, start and resume, so the title is set and the
        // page load has been requested.
        MyWebActivity activity = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        assertEquals("唯品会", ((TextView) activity.findViewById(R.id.tvWebViewTitle)).getText().toString());
        WebView web = activity.findViewById(R.id.webView);
        // The Tencent WebView wraps a platform view, and getView() is cast to
        // android.webkit.WebView so that Robolectric's shadow can report the last URL loaded.
        assertEquals("https://m.vip.com/", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
