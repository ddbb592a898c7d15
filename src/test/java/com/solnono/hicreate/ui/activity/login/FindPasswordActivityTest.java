/*
 * Robolectric tests walk password recovery across three screens against the local test backend.
 * FindPasswordActivity checks the phone and SMS code, FindPassword2Activity sets the new password,
 * and FindPasswordSuccessActivity moves on to MainNewActivity by itself. Robolectric only records
 * started intents, so the test opens each screen from the intent the previous one started.
 * Outcomes are checked through Accounts.logIn, so it is the backend's stored password that counts.
 */
package com.solnono.hicreate.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solnono.hicreate.Accounts;
import com.solnono.hicreate.MainNewActivity;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Recover the password (phone + SMS code, new password, success screen, home). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * Generic opener, so one helper can build all three screens from whatever intent the previous
     * step produced.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle(300);
        return activity;
    }

    /**
     * Fills in the phone, requests the code, types it and taps next, settling after each request.
     * A refusal shows up as a toast, and success as a started FindPassword2Activity.
     */
    private static void firstStep(FindPasswordActivity activity, String phone, String code) {
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText(phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        StartApp.settle(1000);
        ((EditText) activity.findViewById(R.id.ed_vertify)).setText(code);
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1000);
    }

    @Test
    public void aNewPasswordReplacesTheOldOneAndLeadsHome() {
        // Registers a fresh phone with "old111", so the test can show that the old password stops
        // working.
        String phone = Accounts.registered(Accounts.newPhone(), "old111");
        firstStep(open(FindPasswordActivity.class, new Intent()), phone, "123456");
        Intent second = StartApp.waitForNextScreen(2000);
        assertEquals(FindPassword2Activity.class.getName(), second.getComponent().getClassName());

        FindPassword2Activity activity = open(FindPassword2Activity.class, second);
        ((EditText) activity.findViewById(R.id.ed_password)).setText("new222");
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1000);
        Intent success = StartApp.waitForNextScreen(2000);
        assertEquals(FindPasswordSuccessActivity.class.getName(), success.getComponent().getClassName());

        open(FindPasswordSuccessActivity.class, success);
        // The success screen moves on only after time passes; idling the main looper 1500 ms lets
        // it record the home intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent home = StartApp.waitForNextScreen(300);
        assertEquals(MainNewActivity.class.getName(), home.getComponent().getClassName());

        // A result of 1 is an accepted login and 0 a refused one: the new password works and the
        // old one no longer does.
        assertEquals(1, Accounts.logIn(phone, "new222").getResult());
        assertEquals(0, Accounts.logIn(phone, "old111").getResult());
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeIsRefused() {
        FindPasswordActivity activity = open(FindPasswordActivity.class, new Intent());
        // A fresh phone is unregistered, so even the accepted code is refused with 该手机号未注册. A
        // registered phone with "111111" gets 验证码错误, and neither attempt starts a screen.
        firstStep(activity, Accounts.newPhone(), "123456");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        firstStep(activity, Accounts.registered(Accounts.newPhone(), "old111"), "111111");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.waitForNextScreen(300));
    }

    @Test
    public void aPasswordWithASpaceIsRefusedAndKeepsTheOldOne() {
        String phone = Accounts.registered(Accounts.newPhone(), "old111");
        // Opens the second step directly with the phone and code extras the first step passes. A
        // password with a space is refused at once, the screen stays, and "old111" still logs in.
        Intent intent = new Intent().putExtra("phone", phone).putExtra("code", "123456");
        FindPassword2Activity activity = open(FindPassword2Activity.class, intent);
        ((EditText) activity.findViewById(R.id.ed_password)).setText("new 222");
        activity.findViewById(R.id.btn).performClick();
        assertEquals("密码中存在空格", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, Accounts.logIn(phone, "old111").getResult());
    }
}
