/*
 * Checks the VIP channel home VPHShopHomeActivity and the detail ChanelShopDetailActivity through
 * ChannelUi helpers, with TestBackend.start() run once for the class. Goods open the detail with
 * type 7 and their id. The 女装 entry and tv_label open web screens whose addresses come from
 * HttpConstant. Buying without the VIP app only toasts.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.api.HttpConstant;
import com.solnono.hicreate.ui.activity.XHtmlActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The VIP (唯品会) channel, its goods detail and web pages. */
@RunWith(RobolectricTestRunner.class)
public class VipChannelTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void theHomeLeadsToGoodsAndToTheVipPages() throws IOException {
        TestBackend.loggedIn();
        Activity home = open(VPHShopHomeActivity.class);
        // Each goods title is followed by its discount, 5.5折 and 6.8折.
        assertShows(texts(home), "疯抢", "女装", "icon_唯品会商品1", "5.5折", "icon_唯品会商品2", "6.8折");

        clearStarted();
        tap(home, "icon_唯品会商品2");
        Intent detail = next();
        assertEquals(ChanelShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("type"));
        // Tapping the second goods opens it with id 102.
        assertEquals("102", detail.getStringExtra("id"));
        assertDetailOf(detail, "唯品会商品2");

        tap(home, "女装");
        Intent page = next();
        assertEquals(XHtmlActivity.class.getName(), page.getComponent().getClassName());
        // 女装 opens XHtmlActivity with the API_NZ address in its url extra.
        assertEquals(HttpConstant.Companion.getAPI_NZ(), page.getStringExtra("url"));

        tap(home.findViewById(R.id.tv_label));
        Intent guide = next();
        assertEquals(MyWebActivity.class.getName(), guide.getComponent().getClassName());
        Activity web = open(guide);
        // MyWebActivity is opened for real to check that its WebView loaded API_VPH_LABEL.
        assertEquals(HttpConstant.Companion.getAPI_VPH_LABEL(), ((WebView) web.findViewById(R.id.webView)).getUrl());
    }

    @Test
    public void theDetailShowsTheDiscountAndBuyingNeedsTheVipApp() throws IOException {
        TestBackend.loggedIn();
        Activity detail = open(ChanelShopDetailActivity.class, "type", "7", "id", "101");
        assertShows(texts(detail), "折扣价", "5.5折", "唯品会示例店铺1");
        clearStarted();
        tap(detail.findViewById(R.id.tvBuyCommission));
        // Without the VIP app the buy tap toasts and starts no screen.
        assertEquals("未安装唯品会APP，请安装后再购买", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
