/*
 * Drives MainNewActivity against TestBackend and checks which activity each entry of the home
 * channel grid, the mine tool and order grids and the category grids starts, and with which
 * extras. Each test sets the login state, opens the main screen, switches the bottom-bar tab where
 * needed and waits until the grid's adapter has items. It then taps entries and reads the Intent
 * the app started from Robolectric's record of started activities. The login state decides whether
 * an entry leads to LoginActivity or to its channel.
 */
package com.solnono.hicreate.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.MainNewActivity;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.HcCateBean;
import com.solnono.hicreate.ui.activity.XHtmlActivity;
import com.solnono.hicreate.ui.activity.shop.HcShopListActivity;
import com.solnono.hicreate.ui.activity.shop.OrderListActivity;
import com.solnono.hicreate.ui.activity.tourism.SettleShopActivity;
import com.solnono.hicreate.ui.fragment.shop.OrderMainFragment;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home, category and mine grids of MainNewActivity: which screen each entry opens, with which extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavGridsTest {

    /**
     * Runs once before any test of the class; the grids are filled from what this backend serves,
     * so no test may open the main screen before it.
     */
    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    private static Activity openMain() {
        // An empty Intent carries no extras; settling for 1000 ms lets the startup work and first
        // loads finish before the grids are looked up.
        Activity main = Robolectric.buildActivity(MainNewActivity.class, new Intent()).setup().get();
        StartApp.settle(1000);
        return main;
    }

    /** Shows a tab of the bottom bar as a tap on it does. */
    private static void tab(Activity main, int index) {
        // Relies on the bottom bar's direct children being its tab items; the tests use index 1
        // for the category grids and 3 for the mine grids.
        ViewGroup nav = main.findViewById(R.id.nav_view);
        nav.getChildAt(index).performClick();
        StartApp.settle(1000);
    }

    private static RecyclerView grid(Activity main, int id) {
        // The view is looked up again on each poll because a tab's grid may not exist yet; the
        // grid is returned only once its adapter holds at least one item.
        TestBackend.until(() -> {
            RecyclerView rv = main.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return main.findViewById(id);
    }

    /** Scrolls the entry into view and taps it. */
    private static void press(RecyclerView grid, int position) {
        // Each call to getNextStartedActivity takes the oldest recorded start off the queue, so
        // this loop empties it and the next recorded start is the one this tap causes.
        while (started() != null) {
            // drop what started before the tap (permission requests, earlier taps)
        }
        grid.scrollToPosition(position);
        // Running the looper for 100 ms applies the scroll and binds the holder; without it the
        // holder at a position off screen can still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("entry " + position + " is laid out", holder);
        holder.itemView.performClick();
    }

    /** Taps the entry; returns the screen of the app it opens. */
    private static Intent tap(RecyclerView grid, int position) {
        press(grid, position);
        // Waits up to 3000 ms; if nothing starts the result is null, and screen then gives null
        // too, so the assertion names no activity.
        return StartApp.waitForNextScreen(3000);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so
        // ".ui.activity.shop.OrderListActivity" becomes "OrderListActivity".
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    private static String label(RecyclerView grid, int position) {
        // Reads the entry's tv_value from its bound holder, so the position must still be laid out
        // when this runs.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void homeChannelGridOpensEachChannelAndAsksForLoginFirst() throws IOException {
        // An empty token is how the test puts the user in the logged-out state.
        SPUtils.getInstance().put("token", "");
        SPUtils.getInstance().setLoginPdd("0"); // as on a fresh install: no Pinduoduo authorisation kept
        Activity main = openMain();
        RecyclerView grid = grid(main, R.id.recycle_item);
        // Nine entries are expected; positions 0 to 8 below cover all of them.
        assertEquals(9, grid.getAdapter().getItemCount());

        // Logged out: the platform channels ask for a login, the self-run mall and the flash sale open directly.
        assertEquals("LoginActivity", screen(tap(grid, 0)));
        assertEquals("LoginActivity", screen(tap(grid, 2)));
        assertEquals("HcHomeActivity", screen(tap(grid, 5)));
        assertEquals("KillListActivity", screen(tap(grid, 6)));

        // After logging in, the same positions open their channels; entry 0 also passes the type
        // "3" extra.
        TestBackend.loggedIn();
        Intent taobao = tap(grid, 0);
        assertEquals("淘宝", label(grid, 0));
        assertEquals("TShopHomeActivity", screen(taobao));
        assertEquals("3", taobao.getStringExtra("type"));
        assertEquals("JDShopHomeActivity", screen(tap(grid, 1)));
        assertEquals("VPHShopHomeActivity", screen(tap(grid, 3)));
        assertEquals("ConvertListActivity", screen(tap(grid, 7)));

        // Meituan and KFC open the links of the home data in the app's web page, with a back button.
        Intent meituan = tap(grid, 4);
        assertEquals("XHtmlActivity", screen(meituan));
        // The link comes from the home data the backend serves; only its path end is checked, and
        // the back flag must be true, since its default here is false.
        assertTrue(meituan.getStringExtra(XHtmlActivity.Companion.getHTML_URL()).endsWith("/h5/meituan.html"));
        assertTrue(meituan.getBooleanExtra(XHtmlActivity.Companion.getHTML_BACK(), false));
        Intent kfc = tap(grid, 8);
        assertEquals("肯德基", label(grid, 8));
        assertTrue(kfc.getStringExtra(XHtmlActivity.Companion.getHTML_URL()).endsWith("/h5/kfc.html"));

        // Pinduoduo is not authorised for the demo user: the host asks for the authorisation instead of opening it.
        press(grid, 2);
        // The press must end in a showing dialog with a confirm button; because press emptied the
        // queue first, the null below shows that the press itself started no screen.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        assertNull(started());
    }

    @Test
    public void mineToolGridOpensTheToolsAndHandsSettleInAndServiceToTheHost() throws IOException {
        TestBackend.loggedIn();
        Activity main = openMain();
        tab(main, 3);
        RecyclerView grid = grid(main, R.id.recycler_tool);

        // The tool grid holds five entries; positions 1 to 3 each open one screen of the app.
        assertEquals("CollectListActivity", screen(tap(grid, 1)));
        Intent address = tap(grid, 2);
        assertEquals("LocalAddressActivity", screen(address));
        assertNull("manages addresses, picks none", address.getStringExtra("type"));
        assertEquals("SettingActivity", screen(tap(grid, 3)));

        // 商家入驻: the host asks for the merchant state; the demo user has no application yet.
        Intent settle = tap(grid, 0);
        assertEquals("SettleHomeActivity", screen(settle));
        // The settle-in screen gets the merchant entity as a parcelable extra; only its presence
        // is checked.
        assertNotNull(settle.getParcelableExtra(SettleShopActivity.Companion.getSETTLE_ENTITY()));

        // 联系客服: the host opens the customer-service chat (no screen of the app).
        press(grid, 4);
        // Read at once after the press, without waiting: an ACTION_VIEW intent with no component
        // is handed to whatever app can show it.
        Intent chat = started();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertNull(chat.getComponent());
    }

    @Test
    public void mineOrderGridOpensTheSelfRunOrderListAtTheStatusTab() throws IOException {
        TestBackend.loggedIn();
        Activity main = openMain();
        tab(main, 3);
        RecyclerView grid = grid(main, R.id.recycler_order);

        String[] labels = {"待付款", "待发货", "待收货", "待评价"};
        // Entry i opens the order list at tab i + 1, so 待付款 at 0 gives 1 and 待评价 at 3 gives 4; the
        // default 0 would mean the extra was missing.
        for (int i = 0; i < labels.length; i++) {
            Intent list = tap(grid, i);
            assertEquals(labels[i], label(grid, i));
            assertEquals("OrderListActivity", screen(list));
            assertEquals("嗨创订单", list.getStringExtra(OrderListActivity.Companion.getORDER_TITLE()));
            assertEquals(i + 1, list.getIntExtra(OrderMainFragment.Companion.getORDER_POS(), 0));
        }
    }

    @Test
    public void categoryGridsShowTheChosenCategoryAndOpenItsGoodsListAtTheLeaf() throws IOException {
        TestBackend.loggedIn();
        Activity main = openMain();
        tab(main, 1);
        RecyclerView left = grid(main, R.id.recycler_left);
        RecyclerView right = grid(main, R.id.recycler_main);
        // The left grid holds three top-level categories, and position 1 is 食品 and position 2 is
        // 数码.
        assertEquals(3, left.getAdapter().getItemCount());

        // 食品 shows its two sub-categories; a leaf opens the goods list with its siblings as tabs, at its own tab.
        press(left, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pressing a left entry starts no screen; the right grid only redraws with that category.
        assertNull(started());
        List<String> texts = new ArrayList<>();
        collect(right, texts);
        assertTrue(texts.toString(), texts.contains("零食") && texts.contains("生鲜") && !texts.contains("上衣"));
        // Each row of the right grid holds its own list of leaves; row 1's inner list is tapped at
        // position 2.
        RecyclerView leaves = right.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        Intent goods = tap(leaves, 2);
        assertEquals("HcShopListActivity", screen(goods));
        assertEquals("生鲜", goods.getStringExtra(HcShopListActivity.Companion.getHC_CATE_TITLE()));
        assertEquals(2, goods.getIntExtra(HcShopListActivity.Companion.getHC_CATE_POS(), -1));
        // The extras carry the title, the position and the sibling list used as tabs, which must
        // hold three entries.
        ArrayList<HcCateBean.CateEntity> tabs = goods.getParcelableArrayListExtra(HcShopListActivity.Companion.getHC_CATE_LIST());
        assertEquals("肉禽", tabs.get(2).getName());
        assertEquals(3, tabs.size());

        // 数码 has no sub-categories: the right side says so.
        press(left, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        texts.clear();
        // Collects from the window's root view rather than the right grid, so a notice shown
        // outside recycler_main is found as well.
        collect(main.findViewById(R.id.recycler_main).getRootView(), texts);
        assertTrue(texts.toString(), texts.contains("暂无内容~") && !texts.contains("零食"));
    }

    /**
     * Unlike the helper of the tourism tests, this keeps empty strings and does no layout pass
     * first; hidden subtrees are skipped whole.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
