/*
 * Checks ShopSearchActivity, opened with search_type and search_key extras, and HcSearchActivity,
 * opened with search_key alone, through the statically imported ChannelUi helpers.
 * TestBackend.start() runs once for the class. Each test reads the visible texts, taps a result or
 * control, and checks the Intent that follows, a toast, a dialog, or which sort and filter views
 * are selected.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.view.screen.screenLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The platform result screen: results, similar goods, the price filter, and where a result leads. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void fewResultsAreFollowedBySimilarGoodsAndAResultOpensItsDetail() throws IOException {
        TestBackend.loggedIn();
        // The detail Intent carries the same type as the search_type the results were opened with:
        // 3 here, 7 in the VIP test.
        Activity screen = open(ShopSearchActivity.class, "search_type", "3", "search_key", "手机");
        List<String> shown = texts(screen);
        // The two results for the key come before the two similar goods, which the VIP search does
        // not show.
        assertShows(shown, "手机", "icon手机商品1", "icon手机商品2", "icon相似商品1", "icon相似商品2");

        clearStarted();
        tap(screen, "icon手机商品2");
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("type"));
        assertDetailOf(detail, "手机商品2");
    }

    @Test
    public void vipResultsHaveNoCouponFilterNorSimilarGoodsAndOpenTheVipDetail() {
        Activity screen = open(ShopSearchActivity.class, "search_type", "7", "search_key", "外套");
        // With search_type 7 the coupon filter row, layout_coup, is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_coup).getVisibility());
        List<String> shown = texts(screen);
        assertTrue(shown.contains("icon外套商品1"));
        assertFalse(shown.contains("icon相似商品1"));

        clearStarted();
        tap(screen, "icon外套商品1");
        Intent detail = next();
        assertEquals(ChanelShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("type"));
    }

    @Test
    public void aPinduoduoResultAsksForAuthorisationFirst() throws IOException {
        TestBackend.loggedIn();
        // setLoginPdd("0") leaves Pinduoduo unauthorised, so the tap shows a dialog holding
        // confirm_btn instead of a detail; until polls for that dialog, and the null from next()
        // shows no screen was started.
        SPUtils.getInstance().setLoginPdd("0");
        Activity screen = open(ShopSearchActivity.class, "search_type", "1", "search_key", "手机");
        clearStarted();
        tap(screen, "icon手机商品1");
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(auth.isShowing());
        assertNull(next());
    }

    @Test
    public void thePriceFilterRefusesZeroAndAReversedRange() {
        Activity screen = open(ShopSearchActivity.class, "search_type", "3", "search_key", "手机");
        tap(screen, "筛选");
        View panel = screen.findViewById(R.id.layout_select);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText min = screen.findViewById(R.id.ev_min);
        EditText max = screen.findViewById(R.id.ev_max);

        // A lowest price of 0 is refused with a toast before the order of the bounds is checked.
        min.setText("0");
        tap(screen, "确定");
        assertEquals("价格区间不可为0", ShadowToast.getTextOfLatestToast());
        // 50 above 10 is refused as well, and the panel stays open for another try.
        min.setText("50");
        max.setText("10");
        tap(screen, "确定");
        assertEquals("价格区间【最低价】不可大于【最高价】", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // max still holds 10, so .5 to 10 is accepted: the screen rewrites .5 as 0.5, closes the
        // panel and marks tv_filter selected.
        min.setText(".5");
        tap(screen, "确定");
        assertEquals("0.5", min.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(screen.findViewById(R.id.tv_filter).isSelected());

        tap(screen, "筛选");
        // Reset empties the bounds and clears the selected mark on tv_filter.
        tap(screen, "重置");
        assertEquals("", min.getText().toString());
        assertFalse(screen.findViewById(R.id.tv_filter).isSelected());
    }

    @Test
    public void selfRunResultsSortByPriceAndFilterByBrand() {
        // The rice search shows rice and no lipstick; the lipstick search shows both lipsticks and
        // no rice.
        List<String> rice = texts(open(HcSearchActivity.class, "search_key", "大米"));
        assertShows(rice, "icon 五常大米 5kg");
        assertFalse(rice.contains("icon 滋润口红 豆沙色"));
        Activity screen = open(HcSearchActivity.class, "search_key", "口红");
        assertShows(texts(screen), "口红", "icon 雅诗兰黛口红 经典正红", "icon 滋润口红 豆沙色");
        assertFalse(texts(screen).contains("icon 五常大米 5kg"));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_sale).getVisibility());

        // Tapping 价格 moves the selection from tv_all to tv_price.
        tap(screen, "价格");
        assertTrue(screen.findViewById(R.id.tv_price).isSelected());
        assertFalse(screen.findViewById(R.id.tv_all).isSelected());

        View brands = screen.findViewById(R.id.screen_layout);
        tap(screen, "品牌");
        ViewGroup labels = brands.findViewById(R.id.labelsView);
        // The brand labels appear only after their request answers, so the test polls until both
        // are there; tapping the second, 雅诗兰黛, gives select id 102.
        TestBackend.until(() -> labels.getChildCount() == 2);
        assertEquals("雅诗兰黛", ((TextView) labels.getChildAt(1)).getText().toString());
        tap(labels.getChildAt(1));
        assertEquals("102", ((screenLayout) brands).getSelectId());
    }
}
