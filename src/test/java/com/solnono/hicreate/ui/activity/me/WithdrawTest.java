/*
 * Robolectric tests of withdrawing money and managing withdrawal methods, each with its own user
 * whose token is kept for direct service calls. Before each test, setup clears the saved
 * withdrawal type, name and card id in SPUtils, so a method chosen in one test cannot carry over.
 * Tests reach GoTiXianActivity through withdraw, which returns only once the RuleDialog is shown,
 * and most then agree to the rules before typing an amount. Methods are bound, chosen and deleted
 * on SelectWithdrawalMethodActivity, reached through methods. Results between activities are
 * passed by hand with receiveResult.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.dialog;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.rowIn;
import static com.solnono.hicreate.ui.activity.me.Screens.type;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static com.solnono.hicreate.ui.activity.me.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.dialog.RuleDialog;
import com.solnono.hicreate.ui.fragment.me.WalletYueFragment;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.view.PopWindowMananger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Withdrawal and its methods: GoTiXianActivity (rules, CashierInputFilter on the amount, refusals),
 * SelectWithdrawalMethodActivity, AddBankActivity, SelectBankActivity, BindAlipayActivity, WithdrawActivity.
 * A withdrawal within the stand-in's balance lowers it and is recorded; more is refused. Each test has a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WithdrawTest {
    /**
     * Token of the user created for the current test; bang_yin and alipayBinding use it to set up
     * bindings directly on the server.
     */
    private String token;

    @Before
    public void login() throws IOException {
        token = Screens.newUser();
        SPUtils.getInstance().setWithdrawType("");
        SPUtils.getInstance().setWithdrawName("");
        SPUtils.getInstance().setWithdrawCardId("");
    }

    /**
     * The rules dialog appears when the screen opens, so callers can rely on it being there before
     * they agree or dismiss it.
     */
    private static GoTiXianActivity withdraw(Object... extras) {
        GoTiXianActivity a = open(GoTiXianActivity.class, extras);
        TestBackend.until(() -> !Screens.shown(RuleDialog.class).isEmpty());
        return a;
    }

    private static void agreeToTheRules() {
        click(dialog(RuleDialog.class).findViewById(R.id.tv_left));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the given text because the methods list and bindings arrive from the server after
     * the screen opens.
     */
    private static SelectWithdrawalMethodActivity methods(String shown) {
        SelectWithdrawalMethodActivity a = open(SelectWithdrawalMethodActivity.class);
        waitFor(a, shown);
        return a;
    }

    @Test
    public void theAmountTakesOnlyAMoneyValueWithTwoDecimals() {
        GoTiXianActivity a = withdraw("money", "0.00");
        EditText money = a.findViewById(R.id.ed_money);
        assertFalse(a.findViewById(R.id.btn).isEnabled());
        // Characters are appended one at a time so the input filter judges each keystroke;
        // split("") yields one string per character.
        for (String c : "12.345".split("")) money.append(c);
        // The third decimal is dropped, leaving two, and a non-empty amount enables the button.
        assertEquals("12.34", money.getText().toString());
        assertTrue(a.findViewById(R.id.btn).isEnabled());
        money.setText("");
        money.append(".");
        // A leading point is completed to "0.".
        assertEquals("0.", money.getText().toString());
        money.setText("");
        money.append("0");
        money.append("5");
        // After a leading zero, a second digit is rejected, so "05" cannot be typed.
        assertEquals("0", money.getText().toString());
    }

    @Test
    public void withABalanceOfZeroTheRulesComeFirstAndAnyAmountIsRefused() {
        GoTiXianActivity a = withdraw("money", "0.00");
        assertEquals("可提现金额¥0.00 请输入整数", text(a, R.id.tv_money));
        RuleDialog rules = dialog(RuleDialog.class);
        // The right button dismisses the rules without agreeing; tapping submit afterwards brings
        // the same dialog back.
        click(rules.findViewById(R.id.tv_right));
        assertFalse(rules.isShowing());
        type(a, R.id.ed_money, "10");
        click(a, R.id.btn);
        assertTrue(rules.isShowing());

        agreeToTheRules();
        click(a, R.id.btn);
        assertEquals("提现金额大于总金额", waitForToast());
        type(a, R.id.ed_money, "0");
        click(a, R.id.btn);
        assertEquals("提现金额必须大于0元", Screens.toast());
        // Withdraw-all fills in the whole available amount, here "0.00".
        click(a, R.id.tv_all_ti);
        assertEquals("0.00", text(a, R.id.ed_money));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aWithdrawalToABoundAlipayLowersTheBalanceAndIsRecordedAndMoreIsRefused() {
        BindAlipayActivity bind = open(BindAlipayActivity.class);
        // The bind button stays disabled until both the name and the account are filled in.
        assertFalse(bind.findViewById(R.id.btn).isEnabled());
        type(bind, R.id.name_edt, "王小明");
        assertFalse(bind.findViewById(R.id.btn).isEnabled());
        type(bind, R.id.alipay_account_edt, "13700137000");
        click(bind, R.id.btn);
        assertEquals("支付宝账号绑定成功!", waitForToast());
        TestBackend.until(bind::isFinishing);

        SelectWithdrawalMethodActivity methods = methods("13700137000");
        assertEquals("解绑", text(methods, R.id.alipay_bind_unbind_tv));
        // Choosing Alipay stores it as the withdrawal method and closes the screen, which
        // GoTiXianActivity then shows.
        click(methods, R.id.alipay_ll);
        assertTrue(methods.isFinishing());
        assertEquals("支付宝", SPUtils.getInstance().getWithdrawName());

        GoTiXianActivity a = withdraw("money", "500.00");
        assertEquals("支付宝", text(a, R.id.tv_bank_name));
        agreeToTheRules();
        type(a, R.id.ed_money, "10");
        click(a, R.id.btn);
        TestBackend.until(a::isFinishing);
        // Result code 1 tells the caller the withdrawal went through.
        assertEquals(1, shadowOf(a).getResultCode());
        WithdrawActivity records = open(WithdrawActivity.class);
        waitFor(records, "审核中|¥10.00");
        assertTrue(Screens.joined(records), Screens.joined(records).contains("提现到支付宝 13700137000|备注：余额提现"));
        View balance = WalletTest.page(open(WalletActivity.class, WalletActivity.Companion.getWALLET_POS(), 2), WalletYueFragment.class);
        // 500 minus the 10 withdrawn leaves 490.00 on the balance tab.
        TestBackend.until(() -> WalletTest.text(balance, R.id.tv_money).equals("¥490.00"));

        // The money extra of 1000 lets 600 pass the screen's own amount-versus-total check. The
        // refusal that follows is the insufficient-balance message, not the local one, because
        // only 490 is left.
        GoTiXianActivity more = withdraw("money", "1000");
        agreeToTheRules();
        type(more, R.id.ed_money, "600");
        click(more, R.id.btn);
        assertEquals("余额不足", waitForToast());
        assertFalse(more.isFinishing());
    }

    @Test
    public void withoutAMethodChosenTheWithdrawalAsksForOne() {
        GoTiXianActivity a = withdraw("money", "100");
        agreeToTheRules();
        type(a, R.id.ed_money, "10");
        click(a, R.id.btn);
        // setUp cleared the stored method, so submitting asks for one before anything is sent.
        assertEquals("请选择提现方式", waitForToast());
        click(a, R.id.rl_bank);
        assertEquals(SelectWithdrawalMethodActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aBankCardIsAddedWithItsBankAndRegionAndThenListed() {
        SelectWithdrawalMethodActivity methods = methods("招商银行");
        String all = Screens.joined(methods);
        // A new user starts with two cards, shown by bank name and last four digits in brackets,
        // and with WeChat and Alipay unbound.
        assertTrue(all, all.contains("中国银行|(8888)") && all.contains("招商银行|(6666)"));
        assertEquals("绑定微信号", text(methods, R.id.wechat_bind_unbind_tv));
        assertEquals("绑定支付宝", text(methods, R.id.alipay_bind_unbind_tv));
        click(methods, R.id.add_bank_btn);
        Intent addIntent = nextScreen();
        // Robolectric only records started intents, so each next screen is opened by hand from its
        // intent.
        AddBankActivity add = (AddBankActivity) open(addIntent);
        type(add, R.id.ed_kaihuren, "王小明");
        type(add, R.id.ed_mobile, "13700137000");
        click(add, R.id.btn);
        assertEquals("请选择银行卡", waitForToast());

        click(add, R.id.rl_type);
        Intent pickIntent = nextScreen();
        SelectBankActivity pick = (SelectBankActivity) open(pickIntent);
        waitFor(pick, "工商银行");
        click(rowIn(pick, R.id.rv, "工商银行"));
        assertTrue(pick.isFinishing());
        // The chosen bank reaches AddBankActivity only when the picker's result code and intent
        // are forwarded to it under the intent that started the picker.
        shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("工商银行", text(add, R.id.tv_bank));

        type(add, R.id.ed_bank_number, "6222020000001234");
        click(add, R.id.rl_area);
        // Confirming the region popup without scrolling takes its preselected province, city and
        // district, joined with two spaces.
        click(PopWindowMananger.getInstance().getView(R.id.ok));
        assertEquals("广东  广州市  天河区", text(add, R.id.tv_address));
        type(add, R.id.ed_Id_number, "天河支行");
        click(add, R.id.btn);
        TestBackend.until(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());

        // Result 1 with no data makes the methods screen reload, so the new card appears with its
        // last four digits, 1234.
        shadowOf(methods).receiveResult(addIntent, 1, null);
        waitFor(methods, "工商银行|(1234)");
    }

    @Test
    public void aCardIsDeletedFromItsRowMenu() {
        // bang_yin binds a card ending in 5678 directly, so only the deletion is driven through
        // the screen.
        RetrofitManager.INSTANCE.getService().bang_yin(token, 103, "王小明", "13700137000", "6222020000005678", "广东  广州市  天河区", "天河支行").blockingFirst();
        SelectWithdrawalMethodActivity methods = methods("(5678)");
        rowIn(methods, R.id.rv, "(5678)").performLongClick();
        // A long press opens a PopupWindow whose first child is the delete entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View delete = ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        click(delete);
        assertEquals("删除成功", waitForToast());
        TestBackend.until(() -> !Screens.joined(methods).contains("(5678)"));
        // Only the long-pressed card is removed; the card ending in 8888 stays.
        assertTrue(Screens.joined(methods).contains("(8888)"));
    }

    @Test
    public void choosingACardMakesItTheWithdrawalMethod() {
        SelectWithdrawalMethodActivity methods = methods("招商银行");
        click(rowIn(methods, R.id.rv, "招商银行"));
        assertTrue(methods.isFinishing());
        assertEquals("招商银行", SPUtils.getInstance().getWithdrawName());
        // Tapping a card row stores type "1", the bank name and the id "103".
        assertEquals("1", SPUtils.getInstance().getWithdrawType());
        assertEquals("103", SPUtils.getInstance().getWithdrawId());
        GoTiXianActivity a = withdraw("money", "0.00");
        assertEquals("招商银行", text(a, R.id.tv_bank_name));
    }

    @Test
    public void aChosenMethodThatIsNoLongerBoundIsForgotten() {
        // Alipay is stored as the chosen method without being bound, so loading the methods screen
        // must clear both the stored name and type.
        SPUtils.getInstance().setWithdrawType(SelectWithdrawalMethodActivity.Companion.getWITHDRAW_ALi());
        SPUtils.getInstance().setWithdrawName("支付宝");
        methods("招商银行");
        assertEquals("", SPUtils.getInstance().getWithdrawName());
        assertEquals("", SPUtils.getInstance().getWithdrawType());
    }

    @Test
    public void unbindingAlipayAsksFirst() {
        RetrofitManager.INSTANCE.getService().alipayBinding(token, "王小明", "13700137000").blockingFirst();
        SelectWithdrawalMethodActivity methods = methods("13700137000");
        click(methods, R.id.alipay_bind_unbind_tv);
        // Unbinding first shows a confirmation popup; cancelling leaves the binding and the label
        // unchanged.
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("确定解绑支付宝？", ((TextView) ask.findViewById(R.id.text_tv)).getText().toString());
        click(ask.findViewById(R.id.cancel_btn));
        assertEquals("解绑", text(methods, R.id.alipay_bind_unbind_tv));

        click(methods, R.id.alipay_bind_unbind_tv);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn));
        assertEquals("解绑成功!", waitForToast());
        // After a confirmed unbinding, the label returns to the bind text and the account line is
        // hidden.
        TestBackend.until(() -> text(methods, R.id.alipay_bind_unbind_tv).equals("绑定支付宝"));
        assertEquals(View.GONE, methods.findViewById(R.id.alipay_account_tv).getVisibility());
    }

    @Test
    public void bindingWeChatFailsWithoutWeChat() {
        SelectWithdrawalMethodActivity methods = methods("招商银行");
        click(methods, R.id.wechat_ll);
        // Tapping WeChat in the test environment ends in the authorization-failed toast, leaving
        // WeChat unbound and the screen open.
        assertEquals("授权失败", waitForToast());
        assertEquals("绑定微信号", text(methods, R.id.wechat_bind_unbind_tv));
        assertFalse(methods.isFinishing());
    }

    @Test
    public void theRecordsListEachWithdrawalAndTheTeamRecordsAreTheirOwn() {
        WithdrawActivity records = open(WithdrawActivity.class);
        waitFor(records, "签到奖励");
        String all = Screens.joined(records);
        assertTrue(all, all.contains("已到账|¥12.50|2024-05-01 10:00:00|提现到尾号8888|备注：签到奖励")
                && all.contains("审核中|¥22.50"));
        // The "gradle" extra opens the team records, which must not include the user's own
        // sign-in-reward withdrawal.
        WithdrawActivity team = open(WithdrawActivity.class, "gradle", "gradle");
        waitFor(team, "团队收益提现");
        assertFalse(Screens.joined(team).contains("签到奖励"));
        StartApp.settle(100);
    }
}
