/*
 * Robolectric tests of the after-sale flow, each with a new user whose token is kept for placing
 * orders directly. The first test starts from order 3001, awaiting shipment. It applies for a
 * refund on ApplySaleAfterActivity, sees the order marked in service with its detail on
 * AfterSaleDeliteActivity, then cancels the request and sees the order return to awaiting
 * shipment. The second test opens the application screen for an order in the awaiting-payment
 * state and expects a refusal. Screens.forgetStarted is called before each tap whose started
 * intent is read, so Screens.next returns that tap's intent.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Asking for a refund on an order and following the request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AfterSaleTest {
    private String token;

    @Before
    public void login() throws IOException {
        token = Screens.newUser();
    }

    /**
     * Opens the order detail screen with the id passed under the ORDER_ID extra key.
     */
    private static OrderInfoActivity order(String id) {
        return Screens.open(OrderInfoActivity.class, OrderInfoActivity.Companion.getORDER_ID(), id);
    }

    @Test
    public void anOrderAwaitingShipmentAsksForARefundAndShowsItsProgress() {
        OrderInfoActivity waiting = order("3001");
        Screens.forgetStarted();
        Screens.tapText(waiting, "申请售后");
        Intent ask = Screens.next();
        assertEquals("3001", ask.getStringExtra("id"));
        ApplySaleAfterActivity apply = Screens.open(ask);
        String shown = Screens.joined(apply);
        assertTrue(shown, shown.contains("待发货") && shown.contains("嗨创自营商品 505") && shown.contains("¥198.00"));

        Screens.tap(apply, R.id.btn);
        // Submitting without a reason is refused before anything is sent.
        assertEquals("请选择售后原因", Screens.toast());
        Screens.tap(apply, R.id.tv_reason);
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 0 picks the first reason in the dialog's list, which then shows in the reason
        // field.
        reasons.performItemClick(null, 0, 0);
        StartApp.settle(300);
        assertEquals("不想要了", ((TextView) apply.findViewById(R.id.tv_reason)).getText().toString());
        Screens.tap(apply, R.id.btn);
        assertEquals("提交成功", Screens.toast());
        assertTrue(apply.isFinishing());

        OrderInfoActivity inService = order("3001");
        assertTrue(Screens.joined(inService), Screens.texts(inService).contains("售后中"));
        Screens.forgetStarted();
        Screens.tapText(inService, "查看详情");
        AfterSaleDeliteActivity detail = Screens.open(Screens.next());
        shown = Screens.joined(detail);
        assertTrue(shown, shown.contains("等待商家审核") && shown.contains("处理方式：仅退款(未发货)")
                && shown.contains("退款原因：不想要了") && shown.contains("请等待审核~"));

        // The request is cancelled from a freshly opened order screen and confirmed in the dialog,
        // so the order must read as awaiting shipment again, without the in-service mark.
        OrderInfoActivity withdraw = order("3001");
        Screens.tapText(withdraw, "取消");
        Screens.tap(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        StartApp.settle(500);
        shown = Screens.joined(order("3001"));
        assertTrue(shown, shown.contains("待发货") && !shown.contains("售后中"));
    }

    @Test
    public void anUnpaidOrderCannotAskForAfterSale() {
        // The numeric order id comes from pay_order, since place_order only returns the order
        // number.
        String pending = RetrofitManager.INSTANCE.getService().place_order(token, "", 561, "1").blockingFirst().getData().getOrder();
        int id = RetrofitManager.INSTANCE.getService().pay_order(token, pending, "").blockingFirst().getData().getOrder_id();
        // The status extra says awaiting payment, so the screen refuses and does not load the
        // goods.
        ApplySaleAfterActivity apply = Screens.open(ApplySaleAfterActivity.class, "statu", "等待付款", "id", String.valueOf(id));
        assertEquals("该订单不能申请售后", Screens.toast());
        assertTrue(Screens.joined(apply), !Screens.joined(apply).contains("嗨创自营商品 561"));
    }
}
