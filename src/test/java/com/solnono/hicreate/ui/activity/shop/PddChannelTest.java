/*
 * Checks the Pinduoduo channel home, its activity lists and goods taps, and the authorisation gate
 * in front of goods details, using the ChannelUi helpers over a backend started once per class.
 * The first test runs as a logged-in user, and the second makes a new user with the stored
 * Pinduoduo flag set to "0". The authorisation test waits with TestBackend.until, because the
 * dialog and the started screens appear asynchronously.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.XHtmlActivity;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The Pinduoduo channel and its authorisation, granted once its authorisation page has been opened. */
@RunWith(RobolectricTestRunner.class)
public class PddChannelTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void theHomeShowsTabsActivitiesAndGoods() throws IOException {
        // Logs in before opening the home, so the home's requests carry a token.
        TestBackend.loggedIn();
        Activity home = open(PDDShopHomeActivity.class);
        assertShows(texts(home), "热门", "女装", "数码", "百亿补贴", "限时秒杀", "精选推荐", "icon 拼多多商品标题1");

        clearStarted();
        tap(home, "百亿补贴");
        Intent list = next();
        assertEquals(PddActivityGoodActivity.class.getName(), list.getComponent().getClassName());
        // The "百亿补贴" entry passes its channel id as a string extra, here "101".
        assertEquals("101", list.getStringExtra("channel_id"));
        Activity activityGoods = open(list);
        assertShows(texts(activityGoods), "百亿补贴", "icon 拼多多商品标题1");
        tap(activityGoods, "icon 拼多多商品标题2");
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A goods tap opens the shared goods detail with type "1".
        assertEquals("1", detail.getStringExtra("type"));
        assertDetailOf(detail, "拼多多商品标题2");

        tap(home, "限时秒杀");
        // The "限时秒杀" entry needs the partner app. Without it the screen only toasts and starts
        // nothing.
        assertEquals("请安装拼多多客户端!", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        tap(home, "品牌特卖");
        Intent page = next();
        assertEquals(XHtmlActivity.class.getName(), page.getComponent().getClassName());
        // "品牌特卖" opens the in-app HTML screen at a backend-served page path.
        assertTrue(page.getStringExtra(XHtmlActivity.Companion.getHTML_URL()).endsWith("/h5/url3.html"));
    }

    @Test
    public void authorisationOpensTheAuthorisationPageAndIsGrantedOnceItWasOpened() throws IOException {
        newUser();
        // Setting the flag to "0" forces the goods tap through the authorisation check.
        SPUtils.getInstance().setLoginPdd("0");
        Activity home = open(PDDShopHomeActivity.class);
        clearStarted();
        tap(home, "icon 拼多多商品标题1");
        // Waits for a dialog that contains the confirm button, because another dialog may be shown
        // first.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(auth.isShowing());
        assertNull(next());

        tap(auth.findViewById(R.id.confirm_btn));
        // One-element arrays let the lambdas passed to until store the Intent they found, since a
        // lambda can only capture effectively final locals.
        Intent[] page = new Intent[1];
        TestBackend.until(() -> (page[0] = next()) != null);
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        assertTrue(page[0].getDataString().contains("/h5/pdd_auth.html"));
        assertFalse(auth.isShowing());
        // Opening the page must not set the local flag by itself.
        assertFalse(SPUtils.getInstance().isLoginPdd());

        // Fetching the authorisation URL once over HTTP leads the next tap to find the user
        // granted, to open the detail and to set the stored flag.
        new java.net.URL(page[0].getDataString()).openStream().close();
        tap(home, "icon 拼多多商品标题1");
        Intent[] detail = new Intent[1];
        TestBackend.until(() -> (detail[0] = next()) != null);
        assertEquals(GoodsDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertTrue(SPUtils.getInstance().isLoginPdd());
    }
}
