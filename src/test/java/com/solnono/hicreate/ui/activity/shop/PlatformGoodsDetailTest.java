/*
 * Opens platform goods details by "type" and "id" extras against the shared test backend and
 * exercises favourites, the rules page, the long-press copy menu, buying in a partner app and the
 * share poster. The Taobao authorisation flag in SPUtils is set by some tests, and it is reset to
 * "0" after each one, so no test inherits it. copiedPassword drives the title's long-press popup
 * and returns what landed on the clipboard. Asynchronous toasts and started screens are waited for
 * with TestBackend.until.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.login.LoginActivity;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * A platform goods detail: what it shows, collect, rules page, copying the title or the Taobao password, share
 * poster (sharing never completes), and buying in the partner app.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformGoodsDetailTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * Reset after every test so that a test setting the flag to "1" cannot change how later tests
     * in the class behave.
     */
    @After
    public void taobaoUnauthorised() {
        SPUtils.getInstance().setLoginTaoBao("0");
    }

    @Test
    public void aTaobaoGoodsShowsItsDetailAndCanBeCollected() throws IOException {
        TestBackend.loggedIn();
        Activity detail = open(GoodsDetailActivity.class, "type", "3", "id", "101");
        // The title carries a leading ideographic space before the goods name. Goods 101 and 103
        // must each show their own name and price.
        assertShows(texts(detail), "\u3000 淘宝商品1", "¥12.50");
        assertShows(texts(open(GoodsDetailActivity.class, "type", "3", "id", "103")), "\u3000 淘宝商品2", "¥22.50");

        View fav = detail.findViewById(R.id.tvDetailFav);
        // The favourite view toggles: the first tap collects and selects it, and the second
        // removes it and clears the selection.
        tap(fav);
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(fav.isSelected());
        tap(fav);
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(fav.isSelected());

        clearStarted();
        tap(detail.findViewById(R.id.tvDetailRule));
        Intent rules = next();
        assertEquals(MyWebActivity.class.getName(), rules.getComponent().getClassName());
        assertNotNull(rules.getStringExtra("url"));
    }

    /**
     * Long-pressing the title opens a popup window, and its "复制淘口令" entry copies the password
     * fetched for goods id.
     */
    private static String copiedPassword(String id) {
        Activity detail = open(GoodsDetailActivity.class, "type", "3", "id", id);
        detail.findViewById(R.id.tvDetailTitle).performLongClick();
        View offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertShows(texts(offer), "复制淘口令", "复制");
        // Reset so that until waits for a success toast from this copy and not from an earlier
        // one.
        ShadowToast.reset();
        tap(offer, "复制淘口令");
        TestBackend.until(() -> "复制成功!".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aLongPressOnATaobaoTitleCopiesItsOwnPassword() throws IOException {
        TestBackend.loggedIn();
        SPUtils.getInstance().setLoginTaoBao("1");
        String first = copiedPassword("101");
        // The copied password must be enclosed in full-width yen signs, and the two goods must get
        // different passwords.
        assertTrue(first, first.matches("￥.+￥"));
        assertNotEquals(first, copiedPassword("103"));
    }

    @Test
    public void withoutLoginTheDetailSendsToLogin() {
        // A blank token counts as logged out, so opening the detail toasts and starts the login
        // screen.
        SPUtils.getInstance().put("token", "");
        clearStarted();
        open(GoodsDetailActivity.class, "type", "2", "id", "101");
        assertEquals("登录已失效，请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void buyingInAPartnerAppReportsTheAppMissing() throws IOException {
        TestBackend.loggedIn();
        Activity jd = open(GoodsDetailActivity.class, "type", "2", "id", "101");
        clearStarted();
        tap(jd.findViewById(R.id.tvBuyCommission));
        // The JD buy path reports a missing app asynchronously, while the Taobao path toasts at
        // once.
        TestBackend.until(() -> "未安装京东".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());

        Activity taobao = open(GoodsDetailActivity.class, "type", "3", "id", "101");
        tap(taobao.findViewById(R.id.tvBuyCommission));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Taobao is not installed"));
        assertNull(next());
    }

    @Test
    public void sharingOpensThePosterWithTheCommission() throws IOException {
        TestBackend.loggedIn();
        SPUtils.getInstance().setLoginTaoBao("1");
        Activity detail = open(GoodsDetailActivity.class, "type", "3", "id", "101");
        clearStarted();
        tap(detail.findViewById(R.id.tvShareCommission));
        Intent[] poster = new Intent[1];
        TestBackend.until(() -> (poster[0] = next()) != null);
        assertEquals(SharePosterActivity.class.getName(), poster[0].getComponent().getClassName());
        // The poster receives the commission as a string, "1.25" for goods 101, whose price is
        // ¥12.50.
        assertEquals("1.25", poster[0].getStringExtra("share_commission"));
        Activity posterScreen = open(poster[0]);
        // The detail passes no ShareType "1", so the poster screen keeps its earnings row hidden.
        assertEquals("分享赚 ¥1.25", ((TextView) posterScreen.findViewById(R.id.tvShareCommission)).getText().toString());
        assertEquals(View.INVISIBLE, posterScreen.findViewById(R.id.rlEarnLayout).getVisibility());
        tap(posterScreen.findViewById(R.id.ll_wx));
        // Sharing to WeChat only toasts a failure.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
