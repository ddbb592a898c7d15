/*
 * Robolectric tests of the shopping cart, each with a new user whose cart already holds goods 501.
 * Goods are added straight through the add_cart service. Rows are found by the goods name they
 * show, and totals and counts are read off the bottom bar. Quantity, selection, settling,
 * select-all and edit-mode deletion are driven by tapping views, and persistence is checked by
 * reopening ShopCartActivity.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.MainNewActivity;
import com.solnono.hicreate.R;
import com.solnono.hicreate.view.wegith.AddView;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The shopping cart, in the cart tab and on its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {
    private String token;

    @Before
    public void login() throws IOException {
        token = Screens.newUser();
    }

    /**
     * Adds count units of the goods to the server-side cart before the screen is opened, so the
     * screen shows them on first load.
     */
    private void add(int goodsId, int count) {
        RetrofitManager.INSTANCE.getService().add_cart(token, "", goodsId, String.valueOf(count)).blockingFirst();
    }

    /** The cart row that shows this goods name, or null. */
    private static View row(Activity cart, String name) {
        RecyclerView list = cart.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.withText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartTabSendsAGuestToLogInAndShowsAUsersCart() throws IOException {
        // An empty token makes the user a guest, so the cart tab opens LoginActivity; after
        // newUser the same tab shows the cart with nothing chosen.
        SPUtils.getInstance().put("token", "");
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.forgetStarted();
        Screens.tap(main, R.id.tab_car);
        assertEquals("com.solnono.hicreate.ui.activity.login.LoginActivity", Screens.next().getComponent().getClassName());
        Screens.newUser();
        Screens.tap(main, R.id.tab_car);
        assertTrue(Screens.joined(main), row(main, "嗨创自营商品 501") != null && Screens.texts(main).contains("去结算(0)"));
    }

    @Test
    public void quantityChangesAreKeptByTheServer() {
        add(541, 1);
        ShopCartActivity cart = Screens.open(ShopCartActivity.class);
        AddView count = row(cart, "嗨创自营商品 541").findViewById(R.id.add_view);
        assertEquals(1, count.getNum());
        // In AddView, child 2 raises the count and child 0 lowers it; the row is looked up afresh
        // after each tap.
        Screens.tap(count.getChildAt(2));
        assertEquals(2, ((AddView) row(cart, "嗨创自营商品 541").findViewById(R.id.add_view)).getNum());
        // Reopening the cart reloads it from the server, so the count of 2 proves the change was
        // saved there.
        ShopCartActivity again = Screens.open(ShopCartActivity.class);
        AddView saved = row(again, "嗨创自营商品 541").findViewById(R.id.add_view);
        assertEquals(2, saved.getNum());
        Screens.tap(saved.getChildAt(0));
        assertEquals(1, ((AddView) row(again, "嗨创自营商品 541").findViewById(R.id.add_view)).getNum());
    }

    @Test
    public void chosenRowsAreTotalledAndSettledIntoAnOrder() {
        add(542, 2);
        ShopCartActivity cart = Screens.open(ShopCartActivity.class);
        View row = row(cart, "嗨创自营商品 542");
        assertEquals("红包后价¥99.0", ((TextView) row.findViewById(R.id.tv_selling_price)).getText().toString());
        Screens.tap(row.findViewById(R.id.im_select));
        // One chosen row of two units at 99.0 totals 198.0, and the settle button counts units,
        // not rows.
        assertEquals("合计:¥198.0", text(cart, R.id.tv_all_money));
        assertEquals("去结算(2)", text(cart, R.id.btnSubmit));
        Screens.forgetStarted();
        Screens.tap(cart, R.id.btnSubmit);
        Intent confirm = Screens.next();
        // Settling from the cart marks the confirm screen's order type as a shop order.
        assertEquals(OrderBuildActivity.Companion.getORDER_SHOP(), confirm.getStringExtra(OrderBuildActivity.Companion.getORDER_TYPE()));
        OrderBuildActivity order = Screens.open(confirm);
        assertTrue(Screens.joined(order), Screens.texts(order).contains("嗨创自营商品 542") && Screens.texts(order).contains("共2件商品"));
    }

    @Test
    public void selectAllClearsRowsThatWereChosenOneByOne() {
        add(543, 1);
        ShopCartActivity cart = Screens.open(ShopCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) Screens.tap(list.getChildAt(i).findViewById(R.id.im_select));
        // With every row chosen one by one, the settle count is above zero; select-all then
        // toggles all rows off.
        assertFalse(text(cart, R.id.btnSubmit), "去结算(0)".equals(text(cart, R.id.btnSubmit)));
        Screens.tap(cart, R.id.ll_all);
        assertEquals("去结算(0)", text(cart, R.id.btnSubmit));
    }

    @Test
    public void settlingWithNothingChosenIsRefused() {
        ShopCartActivity cart = Screens.open(ShopCartActivity.class);
        Screens.forgetStarted();
        Screens.tap(cart, R.id.btnSubmit);
        assertEquals("请选择商品", Screens.toast());
        // No screen is started when nothing is chosen.
        assertNull(Screens.next());
    }

    @Test
    public void editModeDeletesTheChosenRows() {
        add(544, 1);
        ShopCartActivity cart = Screens.open(ShopCartActivity.class);
        Screens.tap(row(cart, "嗨创自营商品 544").findViewById(R.id.im_select));
        // Edit mode turns the settle button into delete, which removes only the chosen rows; the
        // unchosen goods 501 stay.
        Screens.tap(cart, R.id.tv_ed);
        assertEquals("删除", text(cart, R.id.btnSubmit));
        Screens.tap(cart, R.id.btnSubmit);
        assertNull(row(cart, "嗨创自营商品 544"));
        assertFalse(row(cart, "嗨创自营商品 501") == null);
    }
}
