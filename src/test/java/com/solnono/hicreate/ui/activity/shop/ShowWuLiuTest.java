/*
 * Opens ShowWuLiuActivity for order id 3002 with the me package's Screens helpers, after logging
 * in before each test. tracking() waits until the carrier and code line is shown, so each test
 * reads a loaded screen. One test copies the code to the clipboard; the other follows the phone
 * link in a step to a call Intent.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.rowIn;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.me.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Logistics of a self-run order (ShowWuLiuActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShowWuLiuTest {

    @Before
    public void login() throws IOException {
        TestBackend.loggedIn();
    }

    private static ShowWuLiuActivity tracking() {
        ShowWuLiuActivity a = open(ShowWuLiuActivity.class, "id", "3002");
        waitFor(a, "顺丰速运:SF10000003002");
        return a;
    }

    @Test
    public void theTrackingShowsTheCarrierTheCodeAndTheSteps() {
        ShowWuLiuActivity a = tracking();
        String all = Screens.joined(a);
        assertTrue(all, all.contains("快件已由【深圳南山营业点】揽收") && all.contains("快件正在派送中"));
        // tv_copy puts the bare code, without the carrier, on the clipboard and toasts 复制成功.
        click(a, R.id.tv_copy);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF10000003002", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Screens.toast());
    }

    @Test
    public void aPhoneNumberInAStepDialsItOnceCallingIsAllowed() {
        ShowWuLiuActivity a = tracking();
        TextView step = rowIn(a, R.id.rv, "派送员电话").findViewById(R.id.tv_context);
        ClickableSpan[] numbers = ((Spanned) step.getText()).getSpans(0, step.length(), ClickableSpan.class);
        // Only the phone number in the courier step is a ClickableSpan, so there is exactly one.
        assertEquals(1, numbers.length);
        numbers[0].onClick(step);
        // The call Intent is looked for only after Screens.allow, because dialling waits until
        // calling is allowed.
        Screens.allow(a);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number from the span is dialled as a tel: URI.
        assertEquals("tel:13700137000", call.getDataString());
    }
}
