/*
 * Drives the red-packet exchange screens against a running test backend using the ChannelUi
 * helpers. A fresh user from newUser opens ConvertListActivity, whose three tabs are switched by
 * tapping their labels, and goods rows start ShopDeliteActivity intents. The tests open those
 * intents themselves and walk an exchange through order confirmation to payment. The backend is
 * started once per class, and each test that needs an account calls newUser, so its balance starts
 * from a user with no history. Started screens are read from Robolectric's queue, so clearStarted
 * comes before any tap whose next() result is checked.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.dialog.SignSuccessDialog;
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity;
import com.solnono.hicreate.ui.activity.me.WalletActivity;
import com.solnono.hicreate.utils.util.SPUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The convert centre (red packet balance, gift and travel-pack exchange) and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ConvertCentreTest {

    @BeforeClass
    public static void backend() throws IOException {
        // Starting the backend first lets newUser and the screens' requests reach it;
        // ChannelUi.post also takes its base URL from TestBackend.start().
        TestBackend.start();
    }

    @Test
    public void theCentreShowsTheBalanceAndLeadsToTheGifts() throws IOException {
        // newUser stores the token in SPUtils, so the screen opened next loads this user's
        // balance, which is 30元 here.
        newUser();
        Activity centre = open(ConvertListActivity.class);
        List<String> shown = texts(centre);
        // These figures feed the later check: a 30元 balance minus the 22.5 price of 嗨创赠品1 leaves
        // the 7.5元 shown after the exchange.
        assertShows(shown, "红包余额:30元", "红包兑换", "兑换中心", "旅游礼包", "名称:嗨创赠品1", "名称:嗨创线路2", "使用红包22.5元");
        assertTrue(centre.findViewById(R.id.tv_left).isSelected());

        // ChannelUi.tap climbs from the label to the nearest view with a click listener, then
        // settles for 600 ms, so the tab switch has run before the asserts.
        tap(centre, "兑换中心");
        assertTrue(centre.findViewById(R.id.tv_center).isSelected());
        WebView page = centre.findViewById(R.id.webView);
        assertTrue(page.getUrl().endsWith("/h5/travel_url1.html"));

        tap(centre, "旅游礼包");
        // Index 2 is the third page, and only that page's indicator is visible while it is
        // selected.
        assertEquals(2, ((ViewPager) centre.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(centre.findViewById(R.id.tv_right).isSelected());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_indicator2).getVisibility());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.iv_indicator0).getVisibility());

        // Opening the centre and switching tabs may already have queued starts, so draining them
        // makes next() return what the row tap started.
        clearStarted();
        tap(centre, "名称:嗨创赠品2");
        Intent gift = next();
        assertEquals(ShopDeliteActivity.class.getName(), gift.getComponent().getClassName());
        // Gift rows and travel rows both start the same detail screen with search_TYPE 6; only the
        // id extra tells the goods apart.
        assertEquals("6", gift.getStringExtra("search_TYPE"));
        assertNotNull(gift.getStringExtra("id"));

        tap(centre, "名称:嗨创线路1");
        Intent travel = next();
        assertEquals(ShopDeliteActivity.class.getName(), travel.getComponent().getClassName());
        assertEquals("6", travel.getStringExtra("search_TYPE"));

        // Robolectric only records a start, so the test opens the recorded intent itself.
        ShopDeliteActivity giftPage = (ShopDeliteActivity) open(gift);
        assertEquals("立即兑换", ((TextView) giftPage.findViewById(R.id.btn_buy)).getText().toString());
        tap(giftPage.findViewById(R.id.btn_buy));
        clearStarted();
        tap(giftPage.getContentView().findViewById(R.id.btn_quickly));
        Intent[] exchange = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for; until keeps polling
        // until the order request has returned and a screen was started.
        TestBackend.until(() -> (exchange[0] = next()) != null);
        assertEquals(OrderBuildActivity.Companion.getORDER_EXCHANGE_SHOP(), exchange[0].getStringExtra(OrderBuildActivity.Companion.getORDER_TYPE()));
        Activity confirm = open(exchange[0]);
        // The red packet covers the full 22.50, so the saving equals the value.
        assertShows(texts(confirm), "价值¥22.5", "已红包抵扣¥22.50 省¥22.50");
        tap(confirm.findViewById(R.id.tv_commit));
        TestBackend.until(() -> (exchange[0] = next()) != null);
        assertEquals(SelectPayActivity.class.getName(), exchange[0].getComponent().getClassName());
        // Reopening the centre reloads the balance after the deduction: 30 − 22.5 = 7.5.
        assertShows(texts(open(ConvertListActivity.class)), "红包余额:7.5元");
        // A second exchange of the same gift is tried with 7.5 left; its point price leads through
        // JumpPointDialog to the wallet.
        tap(giftPage.findViewById(R.id.btn_buy));
        tap(giftPage.getContentView().findViewById(R.id.btn_quickly));
        TestBackend.until(() -> (exchange[0] = next()) != null);
        tap(com.solnono.hicreate.StartApp.find(open(exchange[0]), "tv_sku_price_point"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.solnono.hicreate.dialog.JumpPointDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_jump));
        assertEquals(WalletActivity.class.getName(), next().getComponent().getClassName());

        // The first centre is still live, so its link can be tapped after other screens were
        // opened.
        tap(centre, "邀请好友得红包");
        assertEquals(InviteFriendActivity.class.getName(), next().getComponent().getClassName());
        ShopDeliteActivity pack = (ShopDeliteActivity) open(travel);
        // The detail loads asynchronously, and layout_travel is checked only once getShopDetail
        // returns something.
        TestBackend.until(() -> pack.getShopDetail() != null);
        assertEquals(View.VISIBLE, pack.findViewById(R.id.layout_travel).getVisibility());
        clearStarted();
        tap(pack.findViewById(R.id.tv_travel));
        TestBackend.until(() -> (exchange[0] = next()) != null);
        Activity packConfirm = open(exchange[0]);
        // For the travel pack, the value and the total to pay are both 12.5.
        assertShows(texts(packConfirm), "价值¥12.5", "合计实付:¥12.5");
        tap(packConfirm.findViewById(R.id.tv_commit));
        TestBackend.until(() -> (exchange[0] = next()) != null);
        assertShows(texts(open(exchange[0])), "¥12.50");
    }

    @Test
    public void theCentreRecommendsGiftsBelowItsList() throws IOException {
        newUser();
        Activity centre = open(ConvertListActivity.class);
        // The recommendations arrive after the main list, so the test waits for one of them before
        // reading the screen.
        TestBackend.until(() -> texts(centre).contains("icon 嗨创赠品2"));
        assertShows(texts(centre), "红包抵扣¥22.50");
        clearStarted();
        tap(centre, "icon 嗨创赠品2");
        Intent gift = next();
        assertEquals(ShopDeliteActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("602", gift.getStringExtra("id"));
    }

    @Test
    public void theDailySignInWorksOnceADay() throws IOException {
        newUser();
        // The extra sign=1 makes the centre send a sign-in when it opens.
        open(ConvertListActivity.class, "sign", "1");
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        Dialog signed = ShadowDialog.getLatestDialog();
        assertTrue(signed.isShowing());
        tap(signed.findViewById(R.id.tv_ok));
        assertFalse(signed.isShowing());

        open(ConvertListActivity.class, "sign", "1");
        // The second sign-in on the same day brings only a toast; the latest dialog is still the
        // first one, so no new dialog was shown.
        TestBackend.until(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(signed, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutLoginNoSignInIsSent() {
        // With the token cleared, opening with sign=1 must show neither the sign dialog nor any
        // toast.
        SPUtils.getInstance().put("token", "");
        open(ConvertListActivity.class, "sign", "1");
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
