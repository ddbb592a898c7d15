/*
 * Checks reviewing the goods of order 3003 end to end. SelectEvelauteShopActivity lists the goods
 * still to review, and tapping a row's tv_select_style starts GoEvelauteActivity. That screen's
 * btn submits the text typed into ed_contne, and EvelauteActivity lists reviews either by goods id
 * or, with type=order, by order id. Each test begins with a new user from @Before, so goods 507
 * and 517 both start out listed. Within a test the backend keeps the reviews: a reviewed goods
 * leaves the list, and once none are left the list closes with a toast.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Evaluating the goods of a received order, and reading reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvaluateTest {

    @Before
    public void login() throws IOException {
        Screens.newUser();
    }

    private static SelectEvelauteShopActivity toEvaluate(String order) {
        return Screens.open(SelectEvelauteShopActivity.class, "id", order);
    }

    /** Evaluates the first goods listed for the order with text; the evaluate screen is returned. */
    private static GoEvelauteActivity evaluateFirst(SelectEvelauteShopActivity list, String text) {
        // Only row 0 is reviewed, so after 507 is done the next call reviews 517, which is then
        // first.
        RecyclerView rows = list.findViewById(R.id.rv);
        // Draining earlier starts makes next() return the evaluate screen that the row tap
        // started.
        Screens.forgetStarted();
        Screens.tap(rows.getChildAt(0).findViewById(R.id.tv_select_style));
        GoEvelauteActivity one = Screens.open(Screens.next());
        ((EditText) one.findViewById(R.id.ed_contne)).setText(text);
        // The screen is returned whether or not the submit succeeded, so callers can check
        // isFinishing and the toast.
        Screens.tap(one, R.id.btn);
        return one;
    }

    @Test
    public void eachGoodsOfAReceivedOrderIsEvaluatedOnce() {
        SelectEvelauteShopActivity list = toEvaluate("3003");
        String shown = Screens.joined(list);
        assertTrue(shown, shown.contains("嗨创自营商品 507") && shown.contains("嗨创自营商品 517"));

        GoEvelauteActivity first = evaluateFirst(list, "面料舒服,尺码标准");
        assertEquals("评价成功", Screens.toast());
        assertTrue(first.isFinishing());
        // A successful review finishes the screen with result code 1.
        assertEquals(1, shadowOf(first).getResultCode());

        // Reopening reloads the list from the backend, which no longer offers the reviewed 507.
        SelectEvelauteShopActivity rest = toEvaluate("3003");
        shown = Screens.joined(rest);
        assertFalse(shown, shown.contains("嗨创自营商品 507"));
        assertTrue(shown, shown.contains("嗨创自营商品 517"));
        evaluateFirst(rest, "颜色很正");

        // With both goods reviewed, the list finishes at once and explains why in a toast.
        SelectEvelauteShopActivity done = toEvaluate("3003");
        assertEquals("订单已评价", Screens.toast());
        assertTrue(done.isFinishing());

        // With type=order, shopid is read as the order 3003; without it, as in the next line, it
        // is the goods 507.
        List<String> reviews = Screens.texts(Screens.open(EvelauteActivity.class, "shopid", "3003", "type", "order"));
        assertTrue(reviews.toString(), reviews.contains("面料舒服,尺码标准") && reviews.contains("颜色很正")
                && !reviews.contains("这件很合身,会回购"));
        assertTrue(Screens.texts(Screens.open(EvelauteActivity.class, "shopid", "507")).contains("面料舒服,尺码标准"));
    }

    @Test
    public void anEmptyEvaluationIsNotSent() {
        SelectEvelauteShopActivity list = toEvaluate("3003");
        // Empty text is rejected before sending, and the evaluate screen stays open.
        GoEvelauteActivity one = evaluateFirst(list, "");
        assertEquals("请输入内容", Screens.toast());
        assertFalse(one.isFinishing());
    }

    @Test
    public void reviewsOfAGoodsAndOfAnOrderAreListed() {
        // Without a type, 521 is a goods id and its review is listed.
        Activity goods = Screens.open(EvelauteActivity.class, "shopid", "521");
        assertTrue(Screens.joined(goods), Screens.texts(goods).contains("物流很快,包装完好"));
        Activity order = Screens.open(EvelauteActivity.class, "shopid", "3003", "type", "order");
        assertTrue(Screens.joined(order), Screens.texts(order).contains("这件很合身,会回购"));
    }
}
