/*
 * Checks platform rebate orders in the order manager's first tab and in their detail screen, using
 * the demo user. orders opens the manager logged in and waits until the first demo order is
 * listed. row joins the texts of the row that holds a given name. The tests read each row's state
 * and switch the pager to a state tab. They also open a detail to check its fields and copy its
 * number, and decline the jump to a partner app. Finally, a logged-out user is sent to the login
 * screen.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.dialog;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.rowAnywhere;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static com.solnono.hicreate.ui.activity.me.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.dialog.MyAlertDialog;
import com.solnono.hicreate.ui.activity.login.LoginActivity;
import com.solnono.hicreate.ui.activity.shop.ChanelOrderInfoActivity;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Platform (rebate) orders: OrderManagerActivity's left tab (ChanelOrderMainFragment, ChanelOrderFragment) and ChanelOrderInfoActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PlatformOrderTest {

    private static OrderManagerActivity orders() throws IOException {
        TestBackend.loggedIn();
        OrderManagerActivity a = open(OrderManagerActivity.class);
        waitFor(a, "淘宝纯棉T恤");
        return a;
    }

    /**
     * Searches every list with this id, so the row is found whichever page holds it. Its texts are
     * joined with "|", so one contains check can cover both the state and the order number.
     */
    private static String row(Activity a, String name) {
        return String.join("|", Screens.texts(rowAnywhere(a, R.id.recycler_view, name)));
    }

    @Test
    public void theFirstTabListsEveryPlatformOrderWithItsState() throws IOException {
        OrderManagerActivity a = orders();
        assertTrue(row(a, "淘宝纯棉T恤").contains("待返佣"));
        assertTrue(row(a, "京东蓝牙耳机").contains("已到账"));
        assertTrue(row(a, "拼多多抽纸24包").contains("已失效"));
        assertTrue(row(a, "淘宝纯棉T恤").contains("订单号:202405010001"));
        String tabs = Screens.joined(a);
        // The tab titles are joined in screen order, so this also checks their sequence.
        assertTrue(tabs, tabs.contains("全部|待返佣|已到账|已失效"));
    }

    @Test
    public void aStateTabListsOnlyTheOrdersInThatState() throws IOException {
        OrderManagerActivity a = orders();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        StartApp.settle(300);
        // Waits until two lists with this id exist, then takes the second one as the list of the
        // tab just selected.
        TestBackend.until(() -> Screens.lists(a.getWindow().getDecorView(), R.id.recycler_view, new java.util.ArrayList<>()).size() == 2);
        androidx.recyclerview.widget.RecyclerView expired = Screens.lists(a.getWindow().getDecorView(), R.id.recycler_view, new java.util.ArrayList<>()).get(1);
        // Only one row is listed there: the one demo order in the expired state.
        assertEquals(1, expired.getChildCount());
        assertTrue(String.join("|", Screens.texts(expired)).contains("拼多多抽纸24包"));
    }

    @Test
    public void anOrdersDetailShowsItsShopAmountStateAndCopiesItsNumber() throws IOException {
        OrderManagerActivity a = orders();
        click(rowAnywhere(a, R.id.recycler_view, "淘宝纯棉T恤"));
        Intent next = nextScreen();
        assertEquals(ChanelOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity info = open(next);
        waitFor(info, "淘宝纯棉T恤");
        String all = Screens.joined(info);
        // The amount is shown without decimals, while the estimated rebate is shown with two.
        assertTrue(all, all.contains("商城名称:  淘宝") && all.contains("订单金额:  ¥59") && all.contains("待返佣")
                && all.contains("预估返利佣金: ¥3.50"));
        // Tapping the order number copies it to the clipboard and shows a toast.
        click(info, R.id.tv_order_no);
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202405010001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", Screens.toast());
    }

    @Test
    public void aJumpToThePartnerAppAsksFirstAndWarnsOfNoRebate() throws IOException {
        TestBackend.loggedIn();
        // The detail is opened directly with its id, price and type extras rather than from the
        // list.
        Activity info = open(ChanelOrderInfoActivity.class, ChanelOrderInfoActivity.Companion.getORDER_ID(), "802",
                ChanelOrderInfoActivity.Companion.getORDER_PRICE(), "199.00", ChanelOrderInfoActivity.Companion.getORDER_TYPE(), "2");
        waitFor(info, "京东蓝牙耳机");
        click(info, R.id.tv_wl);
        MyAlertDialog ask = dialog(MyAlertDialog.class);
        assertEquals("点击“确定”跳转到【京东】进行【查看物流】，通过该位置跳转下单无返利。",
                ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        // Declining closes the alert and starts no activity, so the partner app is not launched.
        click(ask.findViewById(R.id.tv_left));
        assertFalse(ask.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutALoginTheListSaysSoAndOpensTheLogin() throws IOException {
        TestBackend.start();
        // Starts the backend without loggedIn and stores an empty token, which the screen treats
        // as logged out.
        SPUtils.getInstance().put("token", "");
        open(OrderManagerActivity.class);
        assertEquals("请先登录", waitForToast());
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
