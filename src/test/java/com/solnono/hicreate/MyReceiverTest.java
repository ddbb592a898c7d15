/*
 * Drives MyReceiver directly with push intents and reads back the activities it starts from the
 * Robolectric application shadow. push builds an intent with a JSON extra and a notification id.
 * started drains every start recorded since the previous drain and returns them in start order. An
 * opened notification starts MainNewActivity first and then, for types 2, 5 and 1, the goods,
 * goods-detail or web screen, with values taken from the extras. Extras without msg_id, or with
 * type 99, start only the home screen, and a received notification starts nothing.
 */
package com.solnono.hicreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.solnono.hicreate.ui.activity.login.WebActivity;
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity;
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity;
import com.solnono.hicreate.utils.MessageHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A tapped JPush notification opens the home screen, then the screen its extras name. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    private static void push(String action, String extra) {
        Intent intent = new Intent(action);
        // A null extra leaves the JSON key off the intent entirely.
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    /** The screens started since the last call, in the order they were started. */
    private static List<Intent> started() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        // Robolectric's getNextStartedActivity hands back the most recent start first, so each
        // intent is inserted at index 0. For example, home then goods comes out as goods, home and
        // ends up as [home, goods].
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
        return started;
    }

    private static String screen(Intent intent) {
        // Every intent asserted on here is explicit; one without a component would make
        // getComponent return null and throw.
        return intent.getComponent().getClassName();
    }

    @Test
    public void aGoodsNotificationOpensHomeThenTheGoodsWithTheMessageId() {
        // Type 2 carries a goods id and a message id. The goods screen gets the id under "id" and
        // the message id under MessageHelper's MESSAGE_ID key.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"2\",\"id\":\"g88\",\"msg_id\":\"m5\"}");
        List<Intent> started = started();
        assertEquals(MainNewActivity.class.getName(), screen(started.get(0)));
        Intent goods = started.get(1);
        assertEquals(ShopDeliteActivity.class.getName(), screen(goods));
        assertEquals("g88", goods.getStringExtra("id"));
        assertEquals("m5", goods.getStringExtra(MessageHelper.Companion.getMESSAGE_ID()));
    }

    @Test
    public void aPlatformNotificationNamesItsChannel() {
        // Type 5 opens GoodsDetailActivity with Constant's SHOP_CHANEL_JD value as its type extra.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"5\",\"id\":\"jd1\",\"msg_id\":\"m6\"}");
        Intent goods = started().get(1);
        assertEquals(GoodsDetailActivity.class.getName(), screen(goods));
        assertEquals(com.solnono.hicreate.common.Constant.Companion.getSHOP_CHANEL_JD(), goods.getStringExtra("type"));
    }

    @Test
    public void aMessageNotificationOpensTheMessageText() {
        // Type 1 ignores the empty id and hands msg_id m7 to WebActivity as its id. Opening that
        // intent then shows the title the test server returns for m7.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"1\",\"id\":\"\",\"msg_id\":\"m7\"}");
        Intent message = started().get(1);
        assertEquals(WebActivity.class.getName(), screen(message));
        assertEquals("m7", message.getStringExtra("id"));
        Activity web = StartApp.open(message);
        StartApp.settle(500);
        assertEquals("文章 m7", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void incompleteOrUnknownExtrasOpenOnlyHomeAndOtherActionsNothing() {
        // The type and id are valid, but without msg_id only the home screen starts.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"2\",\"id\":\"g88\"}");
        List<Intent> started = started();
        assertEquals(1, started.size());
        assertEquals(MainNewActivity.class.getName(), screen(started.get(0)));
        // An unknown type also stops after the home screen.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"99\",\"id\":\"g88\",\"msg_id\":\"m5\"}");
        assertEquals(1, started().size());
        // A received action, as opposed to an opened one, starts nothing, not even home.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"2\",\"id\":\"g88\",\"msg_id\":\"m5\"}");
        assertTrue(started().isEmpty());
    }
}
