/*
 * Checks what the message icon on the Mine tab does, depending on the stored MQ_CLIENT value. With
 * an empty value, the tap starts a view intent that carries no customizedId extra. With a value
 * set, it shows a failure toast and starts nothing, because no chat server answers. Both tests
 * share tapMessageIcon, which logs in through the test server, opens the home screen, drains the
 * screens that screen started by itself and only then taps the icon, so the next started activity
 * is the one the tap caused.
 */
package com.solnono.hicreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The Mine tab's message icon opens the Meiqia chat (no Meiqia server here). */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /** Opens the home screen logged in, taps the Mine tab and then its message icon. */
    private static void tapMessageIcon() throws IOException {
        // Logs in first, so the Mine tab shows its page instead of starting LoginActivity.
        TestBackend.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class);
        // The fourth child of nav_view, index 3, is the Mine tab that gets clicked next.
        Activity home = StartApp.open(intent);
        ((ViewGroup) home.findViewById(R.id.nav_view)).getChildAt(3).performClick();
        StartApp.settle(1000);
        // getNextStartedActivity consumes one recorded start per call, so this loop empties the
        // queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home screen opened by itself
        }
        home.findViewById(R.id.iv_msg).performClick();
        StartApp.settle(300);
    }

    @Test
    public void withoutAMeiqiaIdTheChatOpensAsAGuest() throws IOException {
        // The value is written before the tap, so the click handler reads the empty id.
        SPUtils.getInstance().put("MQ_CLIENT", "");
        tapMessageIcon();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The guest path adds no customizedId extra, so getStringExtra returns null.
        assertNull(chat.getStringExtra("customizedId"));
    }

    @Test
    public void withAMeiqiaIdTheChatNeedsTheMeiqiaServer() throws IOException {
        SPUtils.getInstance().put("MQ_CLIENT", "mq-1001");
        tapMessageIcon();
        // With an id set, the tap ends in the toast 打开失败 rather than a started screen.
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
