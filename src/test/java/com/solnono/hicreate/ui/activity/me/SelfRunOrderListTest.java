/*
 * Tests the self-run order lists. Before each test a new account is registered, so it starts from
 * its own copy of the demo orders. Tests then open OrderManagerActivity and switch to its right
 * tab, or open OrderListActivity at a given start page. They wait for order rows and then check
 * the row texts, the tab states and counts, and the screen a row or one of its buttons starts.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.rowAnywhere;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.shop.OrderListActivity;
import com.solnono.hicreate.ui.activity.shop.ShowWuLiuActivity;
import com.solnono.hicreate.ui.fragment.shop.OrderMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

/** The self-run order lists: OrderManagerActivity's right tab and OrderListActivity (OrderMainFragment, OrderListFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SelfRunOrderListTest {

    @Before
    public void login() throws IOException {
        // A new user per test keeps orders changed by one test out of the next.
        Screens.newUser();
    }

    /**
     * Waits for the order HC20240501 row, so callers can look rows up right away.
     */
    private static OrderManagerActivity selfRunTab() {
        OrderManagerActivity a = open(OrderManagerActivity.class);
        click(a, R.id.tv_right);
        waitFor(a, "订单号:HC20240501");
        return a;
    }

    @Test
    public void theRightTabListsTheSelfRunOrders() {
        OrderManagerActivity a = open(OrderManagerActivity.class);
        // The current tab is the disabled one, so the left tab starts disabled, and after the
        // click the enabled flags swap.
        assertFalse(a.findViewById(R.id.tv_left).isEnabled());
        click(a, R.id.tv_right);
        waitFor(a, "订单号:HC20240501");
        assertFalse(a.findViewById(R.id.tv_right).isEnabled());
        assertTrue(a.findViewById(R.id.tv_left).isEnabled());
        // Joins the texts of just that row, so the checks below cannot match text belonging to
        // another order.
        String row = String.join("|", Screens.texts(rowAnywhere(a, R.id.recycler_view, "HC20240501")));
        assertTrue(row, row.contains("待发货") && row.contains("嗨创自营商品 505") && row.contains("再次购买"));
        assertTrue(Screens.joined(a).contains("全部订单"));

        // This tv_right is the row's own button, found inside the row, not the activity's tab with
        // the same id.
        click(rowAnywhere(a, R.id.recycler_view, "HC20240501").findViewById(R.id.tv_right));
        Intent pay = nextScreen();
        assertEquals("SelectPayActivity", Screens.screenName(pay));
        // Opening the captured intent shows the pay screen, and its amount must be the order's
        // total.
        assertEquals("¥198.00", ((TextView) open(pay).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aStartPageListsOnlyItsStateAndItsTabCountsThem() {
        // The title goes in as a String extra and position 3 as an int extra, by way of the type
        // choice in Screens.intent.
        Activity a = open(OrderListActivity.class, OrderListActivity.Companion.getORDER_TITLE(), "我的订单",
                OrderMainFragment.Companion.getORDER_POS(), 3);
        waitFor(a, "订单号:");
        // The tab count appears later than the rows, so it is waited for on its own.
        TestBackend.until(() -> Screens.joined(a).contains("待收货("));
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        List<RecyclerView> lists = Screens.lists(a.getWindow().getDecorView(), R.id.recycler_view, new java.util.ArrayList<>());
        // Only the start page's list has rows at this point, so exactly one visible list is found.
        assertEquals(1, lists.size());
        RecyclerView list = lists.get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("待收货", ((TextView) list.getChildAt(i).findViewById(R.id.tv_orderStatus)).getText().toString());
        }
        // The count in the tab must equal the rows shown; for example, two rows need the text
        // "待收货(2)".
        assertTrue(Screens.joined(a), Screens.joined(a).contains("待收货(" + list.getChildCount() + ")"));
    }

    @Test
    public void logisticsOnARowOpensThatOrdersTracking() {
        OrderManagerActivity a = selfRunTab();
        View row = rowAnywhere(a, R.id.recycler_view, "HC20240502");
        // The order HC20240502 row's centre button is the logistics button.
        assertEquals("查看物流", ((TextView) row.findViewById(R.id.tv_center)).getText().toString());
        click(row.findViewById(R.id.tv_center));
        Intent next = nextScreen();
        assertEquals(ShowWuLiuActivity.class.getName(), next.getComponent().getClassName());
        // The order's id goes to the tracking screen as the String extra "id".
        assertEquals("3002", next.getStringExtra("id"));
    }

    @Test
    public void tappingARowOpensItsDetail() {
        OrderManagerActivity a = selfRunTab();
        click(rowAnywhere(a, R.id.recycler_view, "HC20240501"));
        Intent next = nextScreen();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the order id under OrderInfoActivity's ORDER_ID key.
        assertEquals("3001", next.getStringExtra(OrderInfoActivity.Companion.getORDER_ID()));
    }
}
