/*
 * Robolectric tests of the wallet screens, each run as a new user created by Screens.newUser
 * before the test. Every test opens WalletActivity, picks a tab through the WALLET_POS extra
 * (none, 1 or 2) and finds that tab's fragment with page. The tests then read the fragment's texts
 * with text and all. The last test drives the server directly through RetrofitManager: it sets a
 * pay password, places and pays an order, and pays it on YuEPayActivity. It then checks the new
 * balance, the today's-orders count and a refusal when the balance is too low.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.OrderBean;
import com.solnono.hicreate.ui.activity.shop.PaySuccessActivity;
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity;
import com.solnono.hicreate.utils.util.Md5Util;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.fragment.me.BuddyMineFragment;
import com.solnono.hicreate.ui.fragment.me.WalletJiFenFragment;
import com.solnono.hicreate.ui.fragment.me.WalletYueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The wallet (WalletActivity): red packets raised by the daily sign-in, friends count, balance and balance payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WalletTest {
    @Before
    public void login() throws IOException {
        Screens.newUser();
    }

    /**
     * Returns the root view of the first attached fragment of the given class, scanning the
     * support fragment manager. It fails the test with an AssertionError naming the class when no
     * fragment matches; requireView also throws if the fragment has no view yet.
     */
    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Joins every text on the page with "|" in the order Screens.texts gives them, so a check such
     * as contains("name|date|amount") matches neighbouring views of one log row; the joined string
     * also serves as the failure message.
     */
    static String all(View page) {
        return String.join("|", Screens.texts(page));
    }

    @Test
    public void theRedPacketTabShowsThePointsTheirLogAndTheSignInState() {
        // Waiting for the sign-in label ensures the red-packet tab has loaded before its views are
        // read.
        WalletActivity a = open(WalletActivity.class);
        waitFor(a, "每日签到");
        View packets = page(a, WalletJiFenFragment.class);
        assertEquals("40", text(packets, R.id.tv_money));
        assertEquals("邀请好友得红包", text(packets, R.id.tv_invite_label));
        assertTrue(all(packets), all(packets).contains("新人红包|") && all(packets).contains("兑换礼品|2024-05-02 10:00:00|-20"));
        // Only the first day's marker is selected before signing in, so the streak marks start
        // from day one for a new user.
        assertTrue(packets.findViewById(R.id.day1_tv).isSelected());
        assertFalse(packets.findViewById(R.id.day2_tv).isSelected());

        TextView signIn = packets.findViewById(R.id.sign_in_btn);
        assertEquals("立即签到", signIn.getText().toString());
        assertTrue(signIn.isEnabled());
        click(signIn);
        assertEquals("签到成功", Screens.waitForToast());
        // The button is read only after TestBackend.until sees it disabled, because the server
        // reply that changes its label comes after the toast.
        TestBackend.until(() -> !signIn.isEnabled());
        assertEquals("已签到", signIn.getText().toString());

        // A fresh WalletActivity reloads from the server. The points go from 40 to 50, so one
        // sign-in adds 10 here.
        View again = page(open(WalletActivity.class), WalletJiFenFragment.class);
        TestBackend.until(() -> text(again, R.id.tv_money).equals("50"));
        // LocalDate.toString gives the ISO year-month-day form, which the sign-in log row is
        // expected to start with.
        assertTrue(all(again), all(again).contains("每日签到|" + java.time.LocalDate.now()));
        Screens.waitFor(open(com.solnono.hicreate.ui.activity.shop.ConvertListActivity.class), "红包余额:50元");
    }

    @Test
    public void theFriendsTabShowsTheCountAndItsLogAndInvites() {
        // WALLET_POS 1 opens the friends tab instead of the default red-packet tab.
        WalletActivity a = open(WalletActivity.class, WalletActivity.Companion.getWALLET_POS(), 1);
        waitFor(a, "邀请好友注册");
        View friends = page(a, BuddyMineFragment.class);
        // The count and its label share one TextView, separated by a newline.
        assertEquals("2\n我的好友数", text(friends, R.id.tv_buddy));
        assertTrue(all(friends), all(friends).contains("邀请好友注册+2") && all(friends).contains("兑换商品抵扣-1"));
        click(friends.findViewById(R.id.tv_invite));
        assertEquals(InviteFriendActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void theBalanceTabShowsTheBalanceAndLeadsToWithdrawalAndItsRecords() {
        WalletActivity a = open(WalletActivity.class, WalletActivity.Companion.getWALLET_POS(), 2);
        waitFor(a, "返利到账");
        View balance = page(a, WalletYueFragment.class);
        assertEquals("¥500.00", text(balance, R.id.tv_money));
        assertTrue(all(balance), all(balance).contains("返利到账|2024-05-01 10:00:00|+12.00") && all(balance).contains("提现|2024-05-02 10:00:00|-12.00"));
        click(balance.findViewById(R.id.ll_tixian));
        Intent withdraw = nextScreen();
        assertEquals(GoTiXianActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal screen receives the balance as a bare number, without the currency sign
        // shown on the tab.
        assertEquals("500.00", withdraw.getStringExtra("money"));
        click(balance.findViewById(R.id.rl_julu));
        assertEquals(WithdrawActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** A new order of count goods, submitted as the confirm screen does; its id and price. */
    private static String[] order(String token, int count) {
        String number = RetrofitManager.INSTANCE.getService().place_order(token, "", 557, String.valueOf(count)).blockingFirst().getData().getOrder();
        OrderBean paid = RetrofitManager.INSTANCE.getService().pay_order(token, number, "").blockingFirst().getData();
        return new String[]{String.valueOf(paid.getOrder_id()), paid.getPrice()};
    }

    /**
     * Types digit i+1 into box i of the code input, so six boxes receive 123456, the pay password
     * set in the payment test; the activity is returned so the caller can check whether it
     * finished.
     */
    private static Activity payWithBalance(String[] order) {
        Activity pay = open(YuEPayActivity.class, "order", order[0], "money", order[1]);
        ViewGroup code = pay.findViewById(R.id.verificationCodeInput);
        for (int i = 0; i < code.getChildCount(); i++) ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        return pay;
    }

    @Test
    public void aBalancePaymentLowersTheBalanceAndMoreThanItIsRefused() {
        String token = SPUtils.getInstance().getToken();
        String phone = SPUtils.getInstance().getString("phone");
        // A code is requested for the account's phone before set_pay_pass, which takes the MD5 of
        // the password together with the code.
        RetrofitManager.INSTANCE.getService().getCode(phone).blockingFirst();
        RetrofitManager.INSTANCE.getService().set_pay_pass(token, phone, Md5Util.getMD5String("123456"), "123456").blockingFirst();
        String[] order = order(token, 1);
        Activity pay = payWithBalance(order);
        assertEquals("支付成功", Screens.waitForToast());
        assertEquals(PaySuccessActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        // Expected balance is 500 minus the order price to two decimals; a price of 99.00 gives
        // "401.00".
        String left = String.format("%.2f", 500 - Double.parseDouble(order[1]));
        View balance = page(open(WalletActivity.class, WalletActivity.Companion.getWALLET_POS(), 2), WalletYueFragment.class);
        TestBackend.until(() -> text(balance, R.id.tv_money).equals("¥" + left));
        assertTrue(all(balance), all(balance).contains("嗨创订单 余额支付|"));
        Activity today = open(ToDayPayOrderActivity.class);
        waitFor(today, "嗨创订单 返利预估");
        // The today's-orders count is read from its own screen so the mine tab can be checked
        // against the same number.
        String count = ((TextView) today.findViewById(R.id.tv_money)).getText().toString();
        Activity main = open(com.solnono.hicreate.MainNewActivity.class);
        com.solnono.hicreate.StartApp.act(main, "tab_mine");
        waitFor(main, count + "\n今日付款订单");

        // Ten of the goods cost more than what is left, and a refusal must leave the payment
        // screen open.
        Activity tooMuch = payWithBalance(order(token, 10));
        assertEquals("余额不足", Screens.waitForToast());
        assertFalse(tooMuch.isFinishing());
    }
}
