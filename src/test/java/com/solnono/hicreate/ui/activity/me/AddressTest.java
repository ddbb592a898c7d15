/*
 * Robolectric tests of the shipping-address screens against the local backend, on a 360 by 1400 dp
 * screen. Before each test a new user logs in, whose address book already lists 张三 as the default
 * and also 李四. Extra addresses are added straight through the service before the list opens. The
 * tests drive LocalAddressActivity and AddAddressAcivity with the Screens helpers and read row
 * text for names, addresses and default marks. The shared PopWindowMananger popup serves both the
 * region picker and the delete confirmation. One test opens the list in pick mode for an order and
 * checks the address handed back.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.joined;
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
import android.widget.TextView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.Lsit;
import com.solnono.hicreate.view.PopWindowMananger;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Shipping addresses, LocalAddressActivity and AddAddressAcivity, against a new user's copy of the demo address book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AddressTest {
    /**
     * Token of the user made before each test; add() and the order calls use it.
     */
    private String token;

    @Before
    public void login() throws IOException {
        token = Screens.newUser();
    }

    private void add(String name) {
        // Adds an address in 浙江 杭州市 西湖区 with the last argument 0; the editing test later finds its
        // default switch off.
        RetrofitManager.INSTANCE.getService().jia_address(token, name, "13700137000", "浙江", "杭州市", "西湖区", "文一西路100号", 0).blockingFirst();
    }

    /**
     * Opens the list with the given extras and waits until 张三 shows, so rows are loaded before
     * they are read.
     */
    private static LocalAddressActivity list(Object... extras) {
        LocalAddressActivity a = open(LocalAddressActivity.class, extras);
        waitFor(a, "张三");
        return a;
    }

    /**
     * Joins the texts of the row holding name with "|", so checks can match across fields, for
     * example an address followed by "|设为默认".
     */
    private static String row(Activity a, String name) {
        return String.join("|", Screens.texts(rowIn(a, R.id.rv, name)));
    }

    /**
     * Opens the region picker and accepts its preselected choice; the form then reads 广东  广州市
     * 天河区, with two spaces between parts.
     */
    private static void pickRegion(Activity form) {
        click(form, R.id.rl_address);
        click(PopWindowMananger.getInstance().getView(R.id.ok));
    }

    @Test
    public void anAddedAddressIsListedAndTheDefaultStays() {
        LocalAddressActivity book = list();
        click(book, R.id.im_right);
        Intent next = nextScreen();
        assertEquals(AddAddressAcivity.class.getName(), next.getComponent().getClassName());
        Activity form = open(next);
        type(form, R.id.ed_usernam, "王小明");
        type(form, R.id.ed_mobile, "13700137000");
        type(form, R.id.ed_delite_address, "文一西路100号");
        ((SwitchButton) form.findViewById(R.id.sb_ios)).setChecked(false);
        pickRegion(form);
        assertEquals("广东  广州市  天河区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        click(form, R.id.btn);
        // Saving finishes the form with result 1 once the backend answers; until polls for the
        // finish.
        TestBackend.until(form::isFinishing);
        assertEquals(1, shadowOf(form).getResultCode());

        LocalAddressActivity again = list();
        waitFor(again, "王小明");
        // In the list the region parts are joined without spaces, unlike the picker text in the
        // form.
        assertTrue(row(again, "王小明").contains("广东广州市天河区文一西路100号|"));
        assertTrue(row(again, "王小明").contains("|设为默认"));
        assertTrue(row(again, "张三").contains("已设为默认"));
    }

    @Test
    public void theFormNamesTheFirstMissingOrWrongField() {
        Activity form = open(AddAddressAcivity.class);
        click(form, R.id.btn);
        assertEquals("请输入收货人姓名", waitForToast());
        type(form, R.id.ed_usernam, "王小明");
        click(form, R.id.btn);
        assertEquals("请输入收货人联系电话", Screens.toast());
        type(form, R.id.ed_mobile, "12345");
        click(form, R.id.btn);
        // The phone check refuses the five-digit number before the region is looked at; each later
        // click reports the next missing field in turn.
        assertEquals("请输入正确的电话号", Screens.toast());
        type(form, R.id.ed_mobile, "13700137000");
        click(form, R.id.btn);
        assertEquals("请选择所在地址", Screens.toast());
        pickRegion(form);
        click(form, R.id.btn);
        assertEquals("请输入详细地址", Screens.toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editingFillsTheFormAndKeepsANonDefaultAddressNonDefault() {
        add("赵六");
        LocalAddressActivity book = list();
        waitFor(book, "赵六");
        click(rowIn(book, R.id.rv, "赵六").findViewById(R.id.tv_bianji));
        Intent next = nextScreen();
        // The edit link passes type 修改 and fills the form. The region shows without spaces, and
        // the switch is off for a non-default address.
        assertEquals("修改", next.getStringExtra("type"));
        Activity form = open(next);
        assertEquals("赵六", ((TextView) form.findViewById(R.id.ed_usernam)).getText().toString());
        assertEquals("浙江杭州市西湖区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        assertFalse(((SwitchButton) form.findViewById(R.id.sb_ios)).isChecked());
        type(form, R.id.ed_usernam, "赵六六");
        click(form, R.id.btn);
        TestBackend.until(form::isFinishing);

        LocalAddressActivity again = list();
        waitFor(again, "赵六六");
        assertTrue(row(again, "赵六六").contains("浙江杭州市西湖区文一西路100号"));
        // After saving only a new name, the row still ends with 设为默认, so editing did not make the
        // address the default.
        assertTrue(row(again, "赵六六").endsWith("|设为默认"));
        assertTrue(row(again, "张三").contains("已设为默认"));
    }

    @Test
    public void settingADefaultMovesTheMark() {
        add("钱七");
        LocalAddressActivity book = list();
        waitFor(book, "钱七");
        // Tapping 设为默认 on 钱七 moves the mark: its row gains 已设为默认 and 张三 falls back to 设为默认.
        click(rowIn(book, R.id.rv, "钱七").findViewById(R.id.tv_default));
        TestBackend.until(() -> row(book, "钱七").contains("已设为默认"));
        assertTrue(row(book, "张三").endsWith("|设为默认"));
    }

    @Test
    public void deletingAsksFirstAndThenRemovesTheRow() {
        add("孙八");
        LocalAddressActivity book = list();
        waitFor(book, "孙八");
        click(rowIn(book, R.id.rv, "孙八").findViewById(R.id.tv_shanchu));
        // The first delete is cancelled and the row stays; the second is confirmed, the row goes,
        // and other rows such as 李四 remain.
        click(PopWindowMananger.getInstance().getView(R.id.tv_quxiao));
        assertTrue(joined(book).contains("孙八"));

        click(rowIn(book, R.id.rv, "孙八").findViewById(R.id.tv_shanchu));
        click(PopWindowMananger.getInstance().getView(R.id.tv_queding));
        TestBackend.until(() -> !joined(book).contains("孙八"));
        assertTrue(joined(book).contains("李四"));
    }

    @Test
    public void anOrderPicksAnAddressByTappingItsRow() {
        // Places an order through the service to get its order number. The list then opens in pick
        // mode with LOCATION_ID "401", type confirm and the order, and 张三's row shows its tick.
        String order = RetrofitManager.INSTANCE.getService().place_order(token, "", 557, "1").blockingFirst().getData().getOrder();
        LocalAddressActivity book = list(LocalAddressActivity.Companion.getLOCATION_ID(), "401", "type", "confirm", "order", order);
        View current = rowIn(book, R.id.rv, "张三").findViewById(R.id.iv_apply);
        assertEquals(View.VISIBLE, current.getVisibility());
        // In pick mode, tapping a row finishes the list with result 1 and the chosen address under
        // the "bean" extra.
        click(rowIn(book, R.id.rv, "李四"));
        TestBackend.until(book::isFinishing);
        assertEquals(1, shadowOf(book).getResultCode());
        assertEquals("李四", ((Lsit) shadowOf(book).getResultIntent().getSerializableExtra("bean")).getName());

        // Pays the order, edits address 402 through the service, then reads the order's detail
        // screen through OrderInfoTest.detail.
        int id = RetrofitManager.INSTANCE.getService().pay_order(token, order, "").blockingFirst().getData().getOrder_id();
        RetrofitManager.INSTANCE.getService().xiu_address(token, 402, "李四四", "13900139000", "浙江省", "杭州市", "西湖区", "文三路99号", 0).blockingFirst();
        assertTrue(joined(OrderInfoTest.detail(String.valueOf(id))).contains("|李四  13900139000|浙江省 杭州市 西湖区 文三路88号|"));
    }

    @Test
    public void withoutAPickRequestTappingARowDoesNothing() {
        LocalAddressActivity book = list();
        // Without pick extras, tapping a row does nothing: the screen is still open after 500 ms
        // and no row shows the tick.
        click(rowIn(book, R.id.rv, "李四"));
        com.solnono.hicreate.StartApp.settle(500);
        assertFalse(book.isFinishing());
        assertEquals(View.GONE, rowIn(book, R.id.rv, "张三").findViewById(R.id.iv_apply).getVisibility());
    }
}
