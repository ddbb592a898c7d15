/*
 * Places orders on the backend for a fresh user and then walks the order-confirm, pay-choice,
 * balance-pay and pay-success screens. A new user and token are made before each test, so orders
 * and addresses do not carry over between tests. The placed helper creates an order straight
 * through the Retrofit service, confirm opens the confirm screen for it by order number and type,
 * and payChoice chains both with a commit tap. Payment itself is only driven as far as its
 * refusals and failures.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.view.VerificationCodeInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Confirming a self-run order and paying it; no payment can succeed here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderPayTest {
    /**
     * Token of the user made for the current test, and used by placed for every order it creates.
     */
    private String token;

    @Before
    public void login() throws IOException {
        token = Screens.newUser();
    }

    /** A buy-now order of count goods, as the goods detail places it; its number. */
    private String placed(int goodsId, int count) {
        // The call runs synchronously through blockingFirst, so the order exists before any screen
        // opens. The empty second argument and the count sent as a string follow the service
        // signature.
        return RetrofitManager.INSTANCE.getService().place_order(token, "", goodsId, String.valueOf(count))
                .blockingFirst().getData().getOrder();
    }

    /**
     * The order number and type are passed as extras. The type chooses which confirm form the
     * screen builds.
     */
    private static OrderBuildActivity confirm(String order, String type) {
        return Screens.open(OrderBuildActivity.class, OrderBuildActivity.Companion.getORDER_NO(), order,
                OrderBuildActivity.Companion.getORDER_TYPE(), type);
    }

    /** Confirms a new order of two goods and opens the pay choice it leads to. */
    private SelectPayActivity payChoice(int goodsId) {
        // Always orders two goods of goodsId, so a test can rely on the pay total being for two
        // units.
        OrderBuildActivity confirm = confirm(placed(goodsId, 2), OrderBuildActivity.Companion.getORDER_SHOP());
        Screens.forgetStarted();
        Screens.tap(confirm, R.id.tv_commit);
        // forgetStarted before the commit tap makes next() return the pay-choice Intent.
        return Screens.open(Screens.next());
    }

    @Test
    public void confirmingAnOrderShowsItsGoodsAndLeadsToThePayChoice() {
        OrderBuildActivity confirm = confirm(placed(551, 2), OrderBuildActivity.Companion.getORDER_SHOP());
        String shown = Screens.joined(confirm);
        // "共2件商品" matches the count of 2 given to placed, and "默认地址:" shows that the user's
        // default address fills the address row.
        assertTrue(shown, shown.contains("嗨创自营商品 551") && shown.contains("共2件商品") && shown.contains("默认地址:"));
        Screens.forgetStarted();
        Screens.tap(confirm, R.id.tv_commit);
        Intent pay = Screens.next();
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        SelectPayActivity choice = Screens.open(pay);
        // The pay screen shows the order total for the two goods as ¥198.00.
        assertEquals("¥198.00", ((TextView) choice.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void theAddressRowOpensTheAddressPickerForThisOrder() {
        String order = placed(552, 1);
        OrderBuildActivity confirm = confirm(order, OrderBuildActivity.Companion.getORDER_SHOP());
        Screens.forgetStarted();
        // Row 0 of the confirm list is the address row, and tapping it opens the picker in
        // "confirm" mode with this order number.
        Screens.tapRow(confirm, R.id.recycler_view, 0);
        Intent pick = Screens.next();
        assertEquals("com.solnono.hicreate.ui.activity.me.LocalAddressActivity", pick.getComponent().getClassName());
        assertEquals("confirm", pick.getStringExtra("type"));
        assertEquals(order, pick.getStringExtra("order"));

        Activity picker = Screens.open(pick);
        // Picking row 1 must close the picker. The order is then re-read by opening a new confirm
        // screen, not by returning to the old one.
        Screens.tapRow(picker, R.id.rv, 1);
        assertTrue(picker.isFinishing());
        OrderBuildActivity reloaded = confirm(order, OrderBuildActivity.Companion.getORDER_SHOP());
        assertTrue(Screens.joined(reloaded), Screens.joined(reloaded).contains("李四"));
        Screens.forgetStarted();
        Screens.tap(reloaded, R.id.tv_commit);
        SelectPayActivity pay = Screens.open(Screens.next());
        // The pay screen's "bean" extra holds the placed order, and its order_id opens the order
        // detail, which must show the new address and not the default one.
        String placedOrder = String.valueOf(((com.solnono.hicreate.mvp.model.bean.OrderBean) pay.getIntent().getSerializableExtra("bean")).getOrder_id());
        Activity detail = Screens.open(com.solnono.hicreate.ui.activity.me.OrderInfoActivity.class,
                com.solnono.hicreate.ui.activity.me.OrderInfoActivity.Companion.getORDER_ID(), placedOrder);
        assertTrue(Screens.joined(detail), Screens.joined(detail).contains("李四") && !Screens.joined(detail).contains("张三"));
    }

    @Test
    public void weChatAndAlipayAreNotOfferedAndWeChatPayFailsWithoutTheApp() {
        SelectPayActivity choice = payChoice(553);
        assertEquals(View.GONE, choice.findViewById(R.id.rl_wx).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.rl_al).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.rl_yue).getVisibility());
        // Selects WeChat even though its row is hidden, so that the pay button takes the WeChat
        // path.
        Screens.tap(choice, R.id.rl_wx);
        Screens.forgetStarted();
        Screens.tap(choice, R.id.btn);
        // The failure is reported by the toast alone, and no screen is started.
        assertTrue("every screen waiting for a payment hears the failure", ShadowToast.showedToast("支付异常"));
        assertNull(Screens.next());
    }

    @Test
    public void balancePayIsRefusedWithoutAPayPassword() {
        SelectPayActivity choice = payChoice(554);
        Screens.forgetStarted();
        // With no other choice made, the pay button leads to balance pay.
        Screens.tap(choice, R.id.btn);
        Intent balance = Screens.next();
        assertEquals(YuEPayActivity.class.getName(), balance.getComponent().getClassName());
        YuEPayActivity pay = Screens.open(balance);
        VerificationCodeInput code = pay.findViewById(R.id.verificationCodeInput);
        Screens.forgetStarted();
        // Each digit box gets the digits 1, 2, 3… in order. Filling the last box submits the code,
        // and the 1200 ms settle lets the backend's refusal arrive.
        for (int i = 0; i < code.getChildCount(); i++) ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        com.solnono.hicreate.StartApp.settle(1200);
        assertEquals("请先设置支付密码", Screens.toast());
        assertNull(Screens.next());
    }

    @Test
    public void exchangeAndTravelOrdersUseTheirOwnForms() {
        // Exchange and travel orders reuse the same placed helper and differ only in the
        // ORDER_TYPE passed to the confirm screen.
        OrderBuildActivity exchange = confirm(placed(555, 1), OrderBuildActivity.Companion.getORDER_EXCHANGE_SHOP());
        assertTrue(Screens.joined(exchange), Screens.joined(exchange).contains("嗨创自营商品 555"));
        OrderBuildActivity travel = confirm(placed(556, 1), OrderBuildActivity.Companion.getORDER_TRAVEL());
        assertTrue(Screens.joined(travel), Screens.joined(travel).contains("嗨创自营商品 556"));
    }

    @Test
    public void paySuccessOffersTheOrderUnlessSeveralWerePaid() {
        PaySuccessActivity one = Screens.open(PaySuccessActivity.class, "order", "3001", "money", "198.00");
        Screens.forgetStarted();
        // With a single order number, the detail button forwards it as "order_id".
        Screens.tap(one, R.id.btn_delite);
        assertEquals("3001", Screens.next().getStringExtra("order_id"));
        // The type "duoge" marks several orders paid at once, and then the detail button is
        // hidden.
        PaySuccessActivity several = Screens.open(PaySuccessActivity.class, "type", "duoge", "money", "396.00");
        assertEquals(View.GONE, several.findViewById(R.id.btn_delite).getVisibility());
    }
}
