/*
 * Tests today's paid orders: with a logged-in session it opens ToDayPayOrderActivity, checks the
 * order count and the rows' earnings, and checks that the records row opens WithdrawActivity.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Today's paid orders (ToDayPayOrderActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ToDayPayOrderTest {

    @Test
    public void todaysOrdersShowTheirCountAndEarningsAndLeadToTheRecords() throws IOException {
        TestBackend.loggedIn();
        ToDayPayOrderActivity a = open(ToDayPayOrderActivity.class);
        // The wait ends once the first order row has loaded.
        waitFor(a, "淘宝订单 返利预估");
        // tv_money holds the count of today's orders, 2, not an amount of money.
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_money)).getText().toString());
        String all = Screens.joined(a);
        // LocalDate's string form is year-month-day, matching the date part of the times the rows
        // show for today's orders.
        String today = java.time.LocalDate.now().toString();
        assertTrue(all, all.contains("淘宝订单 返利预估|" + today + " 10:00:00|+3.50") && all.contains("京东订单 返利预估|" + today + " 15:30:00|+12.00"));
        click(a, R.id.rl_julu);
        assertEquals(WithdrawActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
