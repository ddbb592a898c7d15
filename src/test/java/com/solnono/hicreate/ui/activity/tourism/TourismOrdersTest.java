/*
 * Robolectric tests of the tourism order screens against a backend started once per class, with a
 * login before every test. The order list is checked through its tab pages, read with the tab
 * helper, and through the tab titles with their counts. Refunding a paid order goes through two
 * dialogs and moves it out of the unused tab into after-sale; cancelling an unpaid order acts on
 * an order the test creates itself through the model.
 */
package com.solnono.hicreate.ui.activity.tourism;

import static com.solnono.hicreate.ui.activity.tourism.Tours.click;
import static com.solnono.hicreate.ui.activity.tourism.Tours.clickText;
import static com.solnono.hicreate.ui.activity.tourism.Tours.next;
import static com.solnono.hicreate.ui.activity.tourism.Tours.open;
import static com.solnono.hicreate.ui.activity.tourism.Tours.tap;
import static com.solnono.hicreate.ui.activity.tourism.Tours.text;
import static com.solnono.hicreate.ui.activity.tourism.Tours.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hazz.kotlinmvp.net.Base;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.TourismModel;
import com.solnono.hicreate.mvp.model.bean.TourismPayBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Tourism orders (tabs by state, detail, cancel, refund, travellers). */
@RunWith(RobolectricTestRunner.class)
public class TourismOrdersTest {

    @BeforeClass
    public static void backend() throws IOException {
        // Runs once before any test of the class, so all tests share one backend and its orders.
        TestBackend.start();
    }

    @Before
    public void login() throws IOException {
        // Every order screen here needs a session, so each test starts logged in.
        TestBackend.loggedIn();
    }

    @Test
    public void tabsListTheOrdersOfTheirStateWithCounts() {
        TourismOrderListActivity list = open(TourismOrderListActivity.class);
        // Tab 0 lists order TR20240603, and the tab titles carry counts, such as one order to
        // review.
        assertTrue(texts(tab(list, 0)).contains("订单号:TR20240603"));
        assertTrue(texts(list).contains("待评价(1)"));

        ((ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(3);
        StartApp.settle(800);
        List<String> toReview = texts(tab(list, 3));
        assertTrue(toReview.contains("订单号:TR20240603"));
        assertFalse(toReview.contains("订单号:TR20240601"));
    }

    @Test
    public void refundingAPaidOrderShowsThePenaltyThenPutsItInAfterSale() {
        // order_pos makes the list open on tab 2, the orders not yet travelled.
        TourismOrderListActivity list = open(TourismOrderListActivity.class, new Intent().putExtra("order_pos", 2));
        View notTravelled = tab(list, 2);
        assertTrue(texts(notTravelled).contains("订单号:TR20240602"));
        clickText(notTravelled, "取消订单");
        View penalty = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's texts are joined into the failure message, so a wrong refund amount shows
        // what the dialog said.
        String asked = String.join("|", texts(penalty));
        assertTrue(asked, asked.contains("实际退款：3958.20元"));
        clickText(penalty, "确定申请退款");
        // A second dialog asks to confirm the cancellation after the refund is requested.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消");
        assertFalse(texts(tab(list, 2)).contains("订单号:TR20240602"));
        // The count in the tab title updates after the list changes, so the test waits until it
        // reads zero.
        TestBackend.until(() -> texts(list).contains("未出行(0)"));

        // Order 8102, now being refunded, shows the after-sale state; its edit control shows a
        // dialog saying the refund is in progress.
        TourismOrderInfoActivity info = open(TourismOrderInfoActivity.class, "order_id", "8102");
        assertEquals("售后中", text(info, R.id.tv_state_text));
        assertEquals("已失效", text(info, R.id.tv_state));
        click(info, R.id.tv_edit);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退款申请中"));

        click(info, R.id.tv_expected);
        // The traveller list of the refunded order shows the traveller and the id number in full.
        Activity travellers = open(next(TourismCxListActivity.class));
        List<String> shown = texts(travellers);
        assertTrue(shown.contains("李四"));
        assertTrue(shown.contains("证件号码: 110105199202020022"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cancellingAnUnpaidOrderClosesItAndItsRebate() {
        String id = newUnpaidOrder();
        TourismOrderInfoActivity info = open(TourismOrderInfoActivity.class, "order_id", id);
        assertEquals("待付款", text(info, R.id.tv_state_text));
        assertEquals("待结算", text(info, R.id.tv_state));
        tap(info, "tv_cancel");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消");
        // After cancelling, the order shows cancelled and its settlement state turns expired, the
        // bottom bar is hidden, and the screen sets RESULT_OK for whatever opened it.
        assertEquals("已取消", text(info, R.id.tv_state_text));
        assertEquals("已失效", text(info, R.id.tv_state));
        assertEquals(View.GONE, info.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    /** An order booked for this test alone, through the app's model as the order form sends it. */
    private static String newUnpaidOrder() {
        // The request's answer arrives in the subscribe callback, so it is held in an
        // AtomicReference that the wait below can poll.
        AtomicReference<Base<TourismPayBean>> answer = new AtomicReference<>();
        new TourismModel().reqSaveTravelOrder("张三", "13800138000", "demo@example.com", "20300601", "", "8201,8202",
                "", "", "", "", "", "", "", "", "2", "0", "1").subscribe(answer::set);
        // Waits until the answer is set, then returns the id of the new order from it.
        TestBackend.until(() -> answer.get() != null);
        return answer.get().getData().getOrder_id();
    }

    /**
     * Returns the root view of the page at the given position.
     */
    private static View tab(TourismOrderListActivity list, int position) {
        ViewPager pager = list.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }
}
