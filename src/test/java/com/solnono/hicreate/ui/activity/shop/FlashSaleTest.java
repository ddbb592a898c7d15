/*
 * Tests the kill flow, from the kill list to the kill order. KillListActivity rows start
 * ShopDeliteActivity with kill_id set to KILL_SHOP, and that extra makes the detail show
 * kill_layout instead of layout_buy. On the kill page the spec is picked from sku_layout, and
 * tv_kill starts OrderBuildActivity in ORDER_SHOP_KILL mode, carrying the kill id along. The
 * confirm screen then starts SelectPayActivity, or asks before the user gives up the kill chance.
 * Each test logs in a new user in @Before and uses its own goods id.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The flash sale list, a brand kill on the goods detail and its kill order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlashSaleTest {

    @Before
    public void login() throws IOException {
        Screens.newUser();
    }

    private static ShopDeliteActivity killDetail(String id) {
        // This intent matches what the kill list starts, so goods can be opened in kill mode
        // without going through the list.
        return Screens.open(ShopDeliteActivity.class, "id", id, "kill_id", KillListActivity.Companion.getKILL_SHOP());
    }

    /** Picks 白色 and M on the kill page's spec rows, and orders. */
    private static Intent killOrder(String id) {
        ShopDeliteActivity detail = killDetail(id);
        // On the kill page the spec tags sit in sku_layout, not in a popup as on the normal
        // detail, and a spec must be chosen before the kill goes through.
        Screens.tap(Screens.withText(detail.findViewById(R.id.sku_layout), "白色"));
        Screens.tap(Screens.withText(detail.findViewById(R.id.sku_layout), "M"));
        // Draining earlier starts here makes next() the order that tv_kill started.
        Screens.forgetStarted();
        Screens.tap(detail, R.id.tv_kill);
        // The intent is returned unopened, so a caller can check its extras or open it.
        return Screens.next();
    }

    @Test
    public void killListOpensAGoodsInKillMode() {
        KillListActivity list = Screens.open(KillListActivity.class);
        assertTrue(Screens.joined(list), Screens.texts(list).contains("精选好物 限时优惠1"));
        Screens.forgetStarted();
        // Row 0 is the first kill goods, id 102, as the next lines check.
        Screens.tapRow(list, R.id.recycler_view, 0);
        Intent next = Screens.next();
        assertEquals("102", next.getStringExtra("id"));
        assertEquals(KillListActivity.Companion.getKILL_SHOP(), next.getStringExtra("kill_id"));
        ShopDeliteActivity detail = Screens.open(next);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.kill_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_buy).getVisibility());
        assertEquals("立即秒杀", ((TextView) detail.findViewById(R.id.tv_kill)).getText().toString());
        assertTrue(Screens.joined(detail), Screens.texts(detail).contains("秒杀价¥12.5"));
    }

    @Test
    public void aKillNeedsASpecThenOpensTheKillOrder() {
        ShopDeliteActivity detail = killDetail("531");
        // No spec is chosen yet, so tv_kill answers with a toast instead of an order.
        Screens.tap(detail, R.id.tv_kill);
        assertEquals("请选择:规格", Screens.toast());
        Intent order = killOrder("532");
        assertEquals(OrderBuildActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderBuildActivity.Companion.getORDER_SHOP_KILL(), order.getStringExtra(OrderBuildActivity.Companion.getORDER_TYPE()));
        assertEquals(KillListActivity.Companion.getKILL_SHOP(), order.getStringExtra(OrderBuildActivity.Companion.getORDER_SHOP_KILL_ID()));
    }

    @Test
    public void theKillOrderIsSubmittedForPayment() {
        OrderBuildActivity confirm = Screens.open(killOrder("533"));
        assertTrue(Screens.joined(confirm), Screens.joined(confirm).contains("嗨创自营商品 533"));
        Screens.forgetStarted();
        Screens.tap(confirm, R.id.tv_commit);
        // Committing both starts payment and finishes the confirm screen.
        assertEquals(SelectPayActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void leavingTheKillOrderAsksToGiveUpTheChance() {
        OrderBuildActivity confirm = Screens.open(killOrder("534"));
        // The back key is sent straight to onKeyDown; the settle lets the dialog appear before it
        // is read.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartApp.settle(300);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("是否放弃秒杀资格？\n如果误点请选择取消。"));
        // The confirm screen stays open until 确定放弃 is tapped in the dialog.
        assertFalse(confirm.isFinishing());
        Screens.tap(Screens.withText(ask.getWindow().getDecorView(), "确定放弃"));
        assertTrue(confirm.isFinishing());
    }
}
