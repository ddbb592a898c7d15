/*
 * Robolectric tests that book a tourism line through its screens, each against a backend started
 * once per class and a session and default city set before every test. Screens are chained by the
 * Tours helpers: a click starts a screen, next captures the Intent it started, open launches that
 * Intent, and returnResult hands a finished screen's result back to the screen that asked for it.
 * The main test walks line detail, day and people, rooms and flights, travellers and wishes, the
 * payment choice and a refused WeChat payment, then reads the pending order back by the id it was
 * given. The other tests each check one screen's limits or outcome: people counts, room
 * difference, saving a traveller, balance payment and the success screen.
 */
package com.solnono.hicreate.ui.activity.tourism;

import static com.solnono.hicreate.ui.activity.tourism.Tours.click;
import static com.solnono.hicreate.ui.activity.tourism.Tours.clickItem;
import static com.solnono.hicreate.ui.activity.tourism.Tours.next;
import static com.solnono.hicreate.ui.activity.tourism.Tours.open;
import static com.solnono.hicreate.ui.activity.tourism.Tours.returnResult;
import static com.solnono.hicreate.ui.activity.tourism.Tours.tap;
import static com.solnono.hicreate.ui.activity.tourism.Tours.text;
import static com.solnono.hicreate.ui.activity.tourism.Tours.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity;
import com.solnono.hicreate.pay.PayListenerUtils;
import com.solnono.hicreate.ui.adapter.TourismEditAdapter;
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Book a tour (date, people, rooms, travellers, wishes) and pay it; the payment is always refused. */
@RunWith(RobolectricTestRunner.class)
public class TourismBookTest {

    /**
     * Runs once before any test of the class, so every test here shares the same backend.
     */
    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Before
    public void login() throws IOException {
        // Each test starts logged in; the city code set here is the same one the tests pass as the
        // city_code extra when opening a line.
        TestBackend.loggedIn();
        SPUtils.getInstance().setCityCodeDefault("440300");
        SPUtils.getInstance().setCityNameDefault("深圳");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bookTwoAdultsThenWeChatPaymentIsRefusedAndTheOrderWaits() {
        // Extras are given as key and value pairs, all as strings, including the line id.
        TourismInfoActivity line = open(TourismInfoActivity.class, "line_id", "233", "city_code", "440300", "city_name", "深圳");
        click(line, R.id.tv_buy);
        // The Intent is kept because returnResult needs the request that started the day screen to
        // route its result back to the line screen.
        Intent toDays = next(DaySelectActivity.class);
        DaySelectActivity days = open(DaySelectActivity.class, toDays);
        // The adult count starts at one (the limits test shows it cannot go below one), so one
        // addition books two adults.
        click(days, R.id.iv_c_add);
        // The total is twice the picked day's price to two decimals, e.g. a day price of 1999.00
        // gives "3998.00"; it is checked later on the rooms screen and the payment choice screen.
        // The day has to be picked before reserving, because reserving without a day only shows
        // the toast asking for a date.
        String total = String.format("%.2f", 2 * Double.parseDouble(pickLastDay(days)));
        click(days, R.id.tv_reserve);
        assertEquals(Activity.RESULT_OK, shadowOf(days).getResultCode());
        returnResult(line, toDays, Activity.RESULT_OK, shadowOf(days).getResultIntent());
        // The DAY_ID extra starts with the date as yyyyMMdd; its first eight characters are parsed
        // and printed in ISO form, so "20300603…" becomes "2030-06-03", the form the later screens
        // show.
        String day = LocalDate.parse(shadowOf(days).getResultIntent().getStringExtra(DaySelectActivity.Companion.getDAY_ID()).substring(0, 8),
                DateTimeFormatter.BASIC_ISO_DATE).toString();

        SelectSourceActivity source = open(next(SelectSourceActivity.class));
        // Found by resource name; the null check sits inside the assertion so a missing view fails
        // with the message rather than a NullPointerException, and getGlobalVisibleRect is true
        // only if part of the view lies on the 360x640 screen set for this test.
        TextView price = (TextView) StartApp.find(source, "tv_price");
        assertTrue("the total is not on screen", price != null && price.getGlobalVisibleRect(new Rect()));
        assertEquals("总价¥" + total, price.getText().toString());
        assertEquals("使用日期:" + day, text(source, R.id.tv_day));
        assertEquals("the return flight leaves from its own airport", "桂林两江", text(source, R.id.tv_back_start_label));
        tap(source, "tv_next");
        TourismOrderEditActivity edit = open(next(TourismOrderEditActivity.class));
        assertTrue(text(edit, R.id.tv_label).contains(day + "出发"));
        tap(edit, "layout_add");
        // Only the start of the traveller list is consumed here: the screen is never opened, and
        // the travellers are picked from the list the order form shows itself.
        next(TravelerListActivity.class);
        RecyclerView travellers = edit.findViewById(R.id.recycle_view);
        // One traveller for two adults is not enough, so moving on is refused with the toast
        // saying the traveller count is incomplete.
        clickItem(travellers, 0);
        click(edit, R.id.tv_next);
        assertEquals("出行人数未添加完成", ShadowToast.getTextOfLatestToast());
        clickItem(travellers, 1);
        TourismEditAdapter offered = (TourismEditAdapter) travellers.getAdapter();
        // Both names are read from the offered list so they can be looked for later in the order's
        // own traveller list.
        String first = offered.getItem(0).getTraveler(), second = offered.getItem(1).getTraveler();
        RecyclerView chosen = edit.findViewById(R.id.recycle_item);
        assertEquals("each chosen traveller shows whole", 2, chosen.getChildCount());
        // The second chosen row must end inside the list's height, so neither chosen traveller is
        // clipped on the small screen.
        assertTrue(chosen.getChildAt(1).getBottom() <= chosen.getHeight());
        assertNotNull("the delete control shows", ((ImageView) chosen.getChildAt(0).findViewById(R.id.iv_del)).getDrawable());
        assertNotNull("a chosen cell shows its tick", ((ImageView) travellers.getChildAt(0).findViewById(R.id.iv_check)).getDrawable());

        click(edit, R.id.tv_edit);
        Intent toWishes = next(DemandEditActivity.class);
        // The wishes screen is opened from the captured Intent so its result can be routed back to
        // the order form below.
        DemandEditActivity wishes = open(DemandEditActivity.class, toWishes);
        ((EditText) wishes.findViewById(R.id.ev_value)).setText("需要靠窗座位");
        click(wishes, R.id.layout_right);
        // Whatever code and data the wishes screen set are passed back as they are, so the test
        // does not assume a successful result.
        returnResult(edit, toWishes, shadowOf(wishes).getResultCode(), shadowOf(wishes).getResultIntent());
        assertEquals("需要靠窗座位", text(edit, R.id.tv_value));
        // Once a wish is set, the edit control's label changes to the word for "modify".
        assertEquals("修改", text(edit, R.id.tv_edit));

        click(edit, R.id.tv_next);
        Intent toSelect = next(TourismPaySelectActivity.class);
        // The order form closes itself when moving on, so going back cannot submit the same form
        // twice.
        assertTrue(edit.isFinishing());
        // The order id travels under TourismPayActivity's ORDER_ID key even on the Intent to the
        // payment choice screen; it is kept to reopen the order after the payment fails.
        String order = toSelect.getStringExtra(TourismPayActivity.Companion.getORDER_ID());
        TourismPaySelectActivity select = open(TourismPaySelectActivity.class, toSelect);
        assertTrue(texts(select).contains("应付总额:¥" + total));
        // The chat control chooses WeChat payment, which the payment screen shows as its type.
        click(select, R.id.tv_chat);
        TourismPayActivity pay = open(next(TourismPayActivity.class));
        assertEquals("微信支付", text(pay, R.id.tv_type));
        click(pay, R.id.layout_pay);
        assertTrue("every screen waiting for a payment hears the failure", ShadowToast.showedToast("支付错误"));
        // After the failure no further screen starts within the wait given, and the payment screen
        // stays open for another try.
        assertNull(StartApp.waitForNextScreen(300));
        assertFalse(pay.isFinishing());

        // The order is opened directly by the id captured before payment, since the refused
        // payment leads to no screen.
        TourismOrderInfoActivity info = open(TourismOrderInfoActivity.class, "order_id", order);
        assertEquals("待付款", text(info, R.id.tv_state_text));
        assertTrue(text(info, R.id.tv_line).startsWith("自由行·丽江古城5日游"));
        assertEquals("立即付款", text(info, R.id.tv_edit));
        // The line runs five days, so the return day is four days after the start, e.g. 2030-06-03
        // returns on 2030-06-07; both dates carry their short weekday name in the Chinese locale.
        LocalDate back = LocalDate.parse(day).plusDays(4);
        DateTimeFormatter week = DateTimeFormatter.ofPattern("E", Locale.CHINA);
        assertEquals("行程日期:" + day + " " + LocalDate.parse(day).format(week) + " - " + back + " " + back.format(week) + "返程",
                text(info, R.id.tv_travel_day));
        assertEquals(day + "(" + LocalDate.parse(day).format(week) + ")", text(info, R.id.tv_start_day));
        assertEquals("08:30", text(info, R.id.tv_start_time));
        assertEquals("桂林两江", text(info, R.id.tv_back_start_label));
        // Two adults and no children, matching the single addition made on the day screen.
        assertEquals("2成人", text(info, R.id.tv_information));
        tap(info, "tv_expected");
        // The order's traveller list must hold both names read from the form, showing both
        // travellers were sent with the order.
        List<String> booked = texts(open(next(TourismCxListActivity.class)));
        assertTrue(booked.contains(first));
        assertTrue(booked.contains(second));
    }

    @Test
    public void aPaymentScreenLeftHearsNoLaterResult() {
        // setup takes the screen through create, start and resume with an order id, so it is
        // waiting for a payment result like a real payment screen.
        ActivityController<TourismPayActivity> left = Robolectric.buildActivity(TourismPayActivity.class,
                new Intent().putExtra(TourismPayActivity.Companion.getORDER_ID(), "1")).setup();
        // The screen is left completely before the success is signalled.
        left.pause().stop().destroy();
        // A payment success is signalled through the shared listener after the screen is gone; its
        // result code must remain RESULT_CANCELED, the Activity default when no result is set.
        PayListenerUtils.getInstance(null).addSuccess();
        assertEquals("the screen left does not take the payment as its own", Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
    }

    @Test
    public void peopleStayWithinTheOrderLimitAndADayMustBePicked() {
        // A different line, 221, is used; its people limit is what the counts below run into.
        TourismInfoActivity line = open(TourismInfoActivity.class, "line_id", "221", "city_code", "440300", "city_name", "深圳");
        click(line, R.id.tv_buy);
        DaySelectActivity days = open(next(DaySelectActivity.class));
        // No day has been picked, so reserving is refused with the toast asking for a date.
        click(days, R.id.tv_reserve);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // Subtracting at one adult leaves one, the lowest adult count.
        click(days, R.id.iv_c_sub);
        assertEquals("1", text(days, R.id.tv_num));
        // Six additions follow (three adults, two children, one adult), but only four take effect:
        // the counts end at four adults and one child.
        for (int i = 0; i < 3; i++) click(days, R.id.iv_c_add);
        click(days, R.id.iv_child_add);
        click(days, R.id.iv_child_add);
        click(days, R.id.iv_c_add);
        assertEquals("4", text(days, R.id.tv_num));
        assertEquals("1", text(days, R.id.tv_number));
    }

    @Test
    public void oddAdultsPayARoomDifferenceAndRoomsStayBetweenTheBounds() {
        // The rooms screen is opened directly with a day, three adults and one child, so no
        // earlier screen is needed.
        SelectSourceActivity source = open(SelectSourceActivity.class, new Intent()
                .putExtra(DaySelectActivity.Companion.getDAY_ID(), "20300603")
                .putExtra(DaySelectActivity.Companion.getTOURISM_ADULT(), 3)
                .putExtra(DaySelectActivity.Companion.getTOURISM_CHILD(), 1));
        // Three adults start with two rooms, and the room difference for two rooms is ¥500.00,
        // included in the total of ¥8696.00.
        assertEquals("2", text(source, R.id.tv_num));
        assertEquals("需支付房差费¥500.00", text(source, R.id.tv_money));
        assertEquals("总价¥8696.00", text(source, R.id.tv_price));
        // Subtracting at two rooms leaves two, the lowest count for three adults.
        click(source, R.id.tv_subtraction);
        assertEquals("2", text(source, R.id.tv_num));
        // Two additions raise the rooms only to three, so the second addition is refused; three
        // rooms cost a ¥1000.00 room difference.
        click(source, R.id.tv_addition);
        click(source, R.id.tv_addition);
        assertEquals("3", text(source, R.id.tv_num));
        assertEquals("需支付房差费¥1000.00", text(source, R.id.tv_money));
    }

    @Test
    public void aNewTravellerIsSavedAndOfferedForTheOrder() {
        // The list is opened in choosing mode (check_traveler), which is what lets a picked
        // traveller be returned.
        TravelerListActivity list = open(TravelerListActivity.class, "check_traveler", "true");
        click(list, R.id.tv_append);
        Intent toEdit = next(TravelerEditActivity.class);
        TravelerEditActivity edit = open(TravelerEditActivity.class, toEdit);
        // Saving an empty form is refused with the toast asking for the traveller's name.
        click(edit, R.id.tv_save);
        assertEquals("请输入出行人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.ed_name)).setText("王五");
        ((EditText) edit.findViewById(R.id.ed_id_card)).setText("1101051995");
        ((EditText) edit.findViewById(R.id.ed_phone)).setText("13700137000");
        // A ten-digit id card number is refused as badly formed, and the edit screen stays open.
        click(edit, R.id.tv_save);
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.ed_id_card)).setText("11010519950505005X");
        click(edit, R.id.tv_save);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());

        // The edit screen's result carries no data; the list is expected to load the new traveller
        // itself once it gets RESULT_OK.
        returnResult(list, toEdit, Activity.RESULT_OK, null);
        assertTrue(texts(list).contains("王五  男"));
        // The new traveller shows at position 0, so picking that row chooses it; layout_right then
        // returns the choice.
        clickItem(list.findViewById(R.id.recycle_view), 0);
        click(list, R.id.layout_right);
        // Chosen travellers come back as a parcelable list under CHECK_LIST; exactly the one
        // picked must be there.
        ArrayList<TravelerListRootEntity.TravelerListEntity> chosen = shadowOf(list).getResultIntent()
                .getParcelableArrayListExtra(TravelerListActivity.Companion.getCHECK_LIST());
        assertEquals(1, chosen.size());
        assertEquals("王五", chosen.get(0).getTraveler());
    }

    @Test
    public void balancePaymentIsRefusedWithoutAPayPassword() {
        // The payment choice screen is opened directly with a line name, price, time and order id,
        // without booking first.
        TourismPaySelectActivity select = open(TourismPaySelectActivity.class, new Intent()
                .putExtra("line_name", "桂林漓江5日游").putExtra("line_price", "4398.00")
                .putExtra("line_time", 1800L).putExtra("order_id", "8101"));
        // The money control chooses account balance payment.
        click(select, R.id.tv_money);
        TourismPayActivity pay = open(next(TourismPayActivity.class));
        assertEquals("帐号余额支付", text(pay, R.id.tv_type));
        click(pay, R.id.layout_pay);
        Intent toBalance = next(YuEPayActivity.class);
        // The balance screen gets the order id under the key "order", not "order_id".
        assertEquals("8101", toBalance.getStringExtra("order"));
        YuEPayActivity balance = open(YuEPayActivity.class, toBalance);
        ViewGroup code = balance.findViewById(R.id.verificationCodeInput);
        // Each cell of the code input gets one digit, 1, 2, 3 and so on, filling the whole
        // password.
        for (int i = 0; i < code.getChildCount(); i++) ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        // The settle gives the screen time to react to the full password before its toast is read.
        StartApp.settle(800);
        // Without a pay password set on the account, the balance payment is refused with the toast
        // asking to set one, and no screen follows.
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.waitForNextScreen(300));
    }

    @Test
    public void successScreenOpensTheOrderItWasGiven() {
        // The success screen is given only an order id.
        TourismPaySuccessActivity done = open(TourismPaySuccessActivity.class, "order_id", "8103");
        // The order button must open the detail of the same order and close the success screen.
        click(done, R.id.btn_order);
        Intent toOrder = next(TourismOrderInfoActivity.class);
        assertEquals("8103", toOrder.getStringExtra("order_id"));
        assertTrue(done.isFinishing());
        // The detail screen, opened from that Intent, shows the order number the backend holds for
        // 8103.
        assertEquals("订单号:TR20240603", text(open(toOrder), R.id.tv_order_no));
    }

    /**
     * Taps the last day of the first month shown, as a user can (the whole month on screen): the stand-in sells every
     * day from the day after tomorrow. Returns its price.
     */
    private static String pickLastDay(DaySelectActivity days) {
        // The calendar is found by resource name; the last adapter position is the month's last
        // day.
        RecyclerView grid = (RecyclerView) StartApp.find(days, "recycle_view");
        assertNotNull("no calendar shown", grid);
        View day = grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1);
        // The day must be laid out, with a height, and end inside the calendar, so a user could
        // see and tap it without scrolling.
        assertTrue("the last day is not shown", day != null && day.getHeight() > 0 && day.getBottom() <= grid.getHeight());
        // The price is read before the click in case picking the day changes the cell.
        String price = ((TextView) day.findViewById(R.id.tv_price)).getText().toString();
        day.performClick();
        // Lets the screen handle the tap before the test reserves.
        StartApp.settle(600);
        // The price text has a one-character prefix before the number; dropping it leaves a string
        // that Double.parseDouble can read, as the caller does.
        return price.substring(1);
    }
}
