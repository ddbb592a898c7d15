/*
 * Drives the self-run order detail screen on a new user's demo orders. detail opens an order id
 * and waits until the state text appears. buttons and press read and click the four action slots
 * by their visible labels, and confirm answers the yes/no alert. Each test opens an order and
 * checks its state and the actions that state yields. It then presses one and follows the dialog,
 * toast, next screen or reloaded state. Screens.newUser runs before each test, so cancelling or
 * deleting an order stays within that test.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.dialog;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.dialog.MyAlertDialog;
import com.solnono.hicreate.dialog.OrderCancelDialog;
import com.solnono.hicreate.dialog.PaySelectDialog;
import com.solnono.hicreate.dialog.ReceiptDialog;
import com.solnono.hicreate.ui.activity.shop.SelectEvelauteShopActivity;
import com.solnono.hicreate.ui.activity.shop.ShowWuLiuActivity;
import com.solnono.hicreate.utils.util.Md5Util;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The detail of a self-run order (OrderInfoActivity): the buttons its type and state give it, and cancel,
 * delete, confirm receipt, buy again, pay and logistics through them, on a new user's copy of the demo orders:
 * 3004-3007 are self-run orders (type 1), 3002 an exchange order (type 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderInfoTest {

    @Before
    public void login() throws IOException {
        Screens.newUser();
    }

    /**
     * The state text is filled only once the detail has loaded, so a non-empty state marks the
     * screen ready. A missing order is opened with open and awaited by toast instead.
     */
    static OrderInfoActivity detail(String id) {
        OrderInfoActivity a = open(OrderInfoActivity.class, OrderInfoActivity.Companion.getORDER_ID(), id);
        TestBackend.until(() -> text(a, R.id.tv_order_state).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The four action slots in screen order. Which ones are visible, and what they say, depends on
     * the order's type and state.
     */
    private static final int[] BUTTONS = {R.id.tv_button0, R.id.tv_button1, R.id.tv_button2, R.id.tv_button3};

    /**
     * Returns the labels of the visible slots in slot order and skips hidden ones. Comparing the
     * list therefore checks both which actions are offered and their positions; an empty list
     * means none is shown.
     */
    static List<String> buttons(Activity a) {
        List<String> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            TextView b = a.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) shown.add(b.getText().toString());
        }
        return shown;
    }

    /**
     * Clicks the first visible slot whose label matches exactly, and ignores hidden slots with
     * that label. When nothing matches, the error lists the labels that are shown, so an
     * unexpected state is readable in the failure.
     */
    static void press(Activity a, String label) {
        for (int id : BUTTONS) {
            TextView b = a.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && label.equals(b.getText().toString())) {
                click(b);
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + buttons(a));
    }

    /**
     * Answers the alert currently shown: the right button confirms and the left one declines.
     */
    static void confirm(boolean yes) {
        click(dialog(MyAlertDialog.class).findViewById(yes ? R.id.tv_right : R.id.tv_left));
    }

    @Test
    public void aPendingOrderOffersPayAndCancelAndCountsDown() {
        OrderInfoActivity a = detail("3007");
        assertEquals("待付款", text(a, R.id.tv_order_state));
        assertEquals(Arrays.asList("立即付款", "取消订单"), buttons(a));
        // A pending order shows a countdown text that begins with the word for remaining.
        assertTrue(text(a, R.id.tv_time).startsWith("剩余"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_order_hc).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_buy).getVisibility());
        assertTrue(Screens.joined(a).contains("嗨创自营商品 527"));
        assertTrue(text(a, R.id.tv_order).endsWith("HC20240507"));
        // The friend deduction line is absent here but present, at zero, on order 3001, so it
        // depends on the order and not on the layout alone.
        assertFalse(Screens.joined(a).contains("好友抵扣"));
    }

    @Test
    public void anOrderAwaitingShipmentOffersAfterSaleAndShowsNoRefund() {
        OrderInfoActivity a = detail("3001");
        assertEquals("待发货", text(a, R.id.tv_order_state));
        assertEquals(Arrays.asList("申请售后"), buttons(a));
        assertTrue(Screens.joined(a).contains("好友抵扣:      -¥0.00"));
        assertFalse(Screens.joined(a).contains("已退金额"));
    }

    @Test
    public void payingIsRefusedWithoutAPaymentApp() {
        OrderInfoActivity a = detail("3007");
        press(a, "立即付款");
        PaySelectDialog pay = dialog(PaySelectDialog.class);
        click(pay.findViewById(R.id.tv_wx_pay));
        click(pay.findViewById(R.id.submit));
        // Waits for the payment error toast. Reopening the order afterwards shows that it is still
        // pending payment.
        com.solnono.hicreate.TestBackend.until(() -> ShadowToast.showedToast("支付错误"));
        assertFalse(pay.isShowing());
        assertEquals("待付款", text(detail("3007"), R.id.tv_order_state));
    }

    @Test
    public void aBalancePaymentShowsHowAndWhenTheOrderWasPlacedAndPaid() {
        // Sets up a balance payment through the service's blocking calls, in an order where each
        // call uses earlier results. First a code is requested for the stored phone, then the pay
        // password is set from the MD5 of 123456. Then an order is placed, and pay_order on its
        // number returns the id that detail takes.
        String token = SPUtils.getInstance().getToken();
        RetrofitManager.INSTANCE.getService().getCode(SPUtils.getInstance().getString("phone")).blockingFirst();
        RetrofitManager.INSTANCE.getService().set_pay_pass(token, SPUtils.getInstance().getString("phone"), Md5Util.getMD5String("123456"), "123456").blockingFirst();
        String number = RetrofitManager.INSTANCE.getService().place_order(token, "", 557, "1").blockingFirst().getData().getOrder();
        String id = String.valueOf(RetrofitManager.INSTANCE.getService().pay_order(token, number, "").blockingFirst().getData().getOrder_id());
        press(detail(id), "立即付款");
        // Submits with the dialog's preselected method. That opens the password screen, and the
        // later assertion shows the method was balance.
        click(dialog(PaySelectDialog.class).findViewById(R.id.submit));
        Activity pay = open(nextScreen());
        ViewGroup code = pay.findViewById(R.id.verificationCodeInput);
        // Box i gets the digit i + 1, so six boxes spell 123456, the pay password set above. No
        // submit is clicked, so completing the entry alone must start the payment.
        for (int i = 0; i < code.getChildCount(); i++) ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        assertEquals("支付成功", waitForToast());
        OrderInfoActivity paid = detail(id);
        assertEquals("支付方式:      余额支付", text(paid, R.id.tv_buy_type));
        // The submit time begins with today's ISO date, because the order was placed within this
        // test.
        assertTrue(text(paid, R.id.tv_create).startsWith("提交时间:      " + LocalDate.now()));
    }

    @Test
    public void cancellingNeedsAReasonAndThenClosesTheOrder() {
        OrderInfoActivity a = detail("3004");
        press(a, "取消订单");
        // The reasons dialog is waited for rather than taken at once, since it may appear only
        // after the press returns.
        TestBackend.until(() -> !Screens.shown(OrderCancelDialog.class).isEmpty());
        OrderCancelDialog reasons = dialog(OrderCancelDialog.class);
        click(reasons.findViewById(R.id.submit));
        // Submitting with no reason selected is refused with a toast, and the dialog stays open.
        assertEquals("请选择取消原因", waitForToast());
        assertTrue(reasons.isShowing());

        RecyclerView list = reasons.findViewById(R.id.recyclerView);
        assertEquals("不想要了", ((TextView) list.getChildAt(0)).getText().toString());
        click(list.getChildAt(0));
        click(reasons.findViewById(R.id.submit));
        assertFalse(reasons.isShowing());
        TestBackend.until(() -> text(a, R.id.tv_order_state).equals("已取消"));
        assertEquals(Arrays.asList("再次购买", "删除订单"), buttons(a));
        // Result code 1 is set after cancelling; deleting sets the same code.
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void deletingAClosedOrderAsksFirstThenClosesTheScreen() {
        OrderInfoActivity a = detail("3006");
        assertEquals("已关闭", text(a, R.id.tv_order_state));
        press(a, "删除订单");
        // Declining the alert keeps both the order and the screen.
        confirm(false);
        assertFalse(a.isFinishing());

        press(a, "删除订单");
        confirm(true);
        TestBackend.until(a::isFinishing);
        assertEquals("删除成功", Screens.toast());
        assertEquals(1, shadowOf(a).getResultCode());
        // The deleted id is reopened with open, not detail, because no state text will appear; the
        // screen reports the missing order by toast.
        open(OrderInfoActivity.class, OrderInfoActivity.Companion.getORDER_ID(), "3006");
        assertEquals("订单不存在", waitForToast());
    }

    @Test
    public void confirmingReceiptMovesTheOrderToReviewAndOffersTheReview() {
        OrderInfoActivity a = detail("3005");
        assertEquals("待收货", text(a, R.id.tv_order_state));
        // Awaiting receipt offers these four actions in this order. Confirming receipt needs the
        // alert's yes before the receipt dialog shows.
        assertEquals(Arrays.asList("确认收货", "再次购买", "查看物流", "申请售后"), buttons(a));
        assertEquals("提示：确定收货后并评价商品，返现立即到账", text(a, R.id.tv_label));
        press(a, "确认收货");
        confirm(true);
        TestBackend.until(() -> !Screens.shown(ReceiptDialog.class).isEmpty());
        ReceiptDialog received = dialog(ReceiptDialog.class);
        assertEquals(Arrays.asList("收货成功", "评价后返现立即到账", "前往评价商品", "暂不评价"), Screens.texts(received.getWindow().getDecorView()));
        // The apply button closes the dialog and opens the review screen for this order. Meanwhile
        // the detail reloads to awaiting review, and its first action becomes review.
        click(received.findViewById(R.id.tv_apply));
        assertFalse(received.isShowing());
        Intent next = nextScreen();
        assertEquals(SelectEvelauteShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3005", next.getStringExtra("id"));
        TestBackend.until(() -> text(a, R.id.tv_order_state).equals("待评价"));
        assertEquals(Arrays.asList("立即评价", "再次购买", "查看物流", "申请售后"), buttons(a));
    }

    @Test
    public void buyingAgainMakesANewOrderToPay() {
        OrderInfoActivity a = detail("3005");
        press(a, "再次购买");
        // Buying again opens the pay selection screen, identified here by screen name.
        assertEquals("SelectPayActivity", Screens.screenName(nextScreen()));
    }

    @Test
    public void anExchangeOrderShowsItsOwnBlockAndOpensItsLogistics() {
        OrderInfoActivity a = detail("3002");
        // The type 2 order hides the self-run block and shows the other order block instead.
        assertEquals(View.GONE, a.findViewById(R.id.layout_order_hc).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_order).getVisibility());
        assertTrue(buttons(a).contains("查看物流"));
        press(a, "查看物流");
        Intent next = nextScreen();
        assertEquals(ShowWuLiuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3002", next.getStringExtra("id"));
        StartApp.settle(100);
    }
}
