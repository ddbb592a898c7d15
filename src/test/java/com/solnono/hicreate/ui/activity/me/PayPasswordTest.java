/*
 * Walks the pay-password flow with a new user per test. The code screen accepts a six-digit entry
 * only after a code was sent to the stored phone. It then starts the password screen with that
 * code and finishes. The password screen takes the new password twice and submits it with the
 * code. enter types one digit per box and clear empties the input. The tests check toasts, whether
 * a next screen started and whether the activity finished. Tests that start on the password screen
 * request the code through the service first.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.view.VerificationCodeInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * The pay password: EdPayPasswordActivity (SMS code) then SetPayPasswordActivity (twice the same six digits),
 * both with VerificationCodeInput. Each test has a user of its own, so the demo user keeps no pay password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PayPasswordTest {

    /**
     * Box i gets the i-th digit, so a full string completes the entry. The settle then lets the
     * screen react to the completed entry before any assertion.
     */
    private static void enter(Activity a, String digits) {
        ViewGroup boxes = a.findViewById(R.id.verificationCodeInput);
        for (int i = 0; i < digits.length(); i++) ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        StartApp.settle(300);
    }

    /**
     * Empties the whole input, so the next enter starts again at the first box.
     */
    private static void clear(Activity a) {
        ((VerificationCodeInput) a.findViewById(R.id.verificationCodeInput)).setText("");
    }

    @Test
    public void theCodeIsTakenOnlyAfterItWasSentAndLeadsToThePasswordScreen() throws IOException {
        Screens.newUser();
        String phone = SPUtils.getInstance().getString("phone");
        EdPayPasswordActivity a = open(EdPayPasswordActivity.class);
        assertEquals("验证码将发送到您的手机号:" + phone, ((TextView) a.findViewById(R.id.tv_code)).getText().toString());
        enter(a, "123456");
        // A code typed before any was sent starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The boxes still hold the first attempt, so they are cleared before sending and retyping.
        clear(a);
        click(a, R.id.btn_send_code);
        assertEquals("验证码发送成功", waitForToast());
        enter(a, "123456");
        Intent next = nextScreen();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The typed code is passed to the password screen as the code extra, and the code screen
        // finishes.
        assertEquals("123456", next.getStringExtra("code"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAKnownPhoneNoCodeIsSent() throws IOException {
        Screens.newUser();
        // With an empty stored phone, sending is refused by toast, and a typed code still leads
        // nowhere.
        SPUtils.getInstance().put("phone", "");
        EdPayPasswordActivity a = open(EdPayPasswordActivity.class);
        click(a, R.id.btn_send_code);
        assertEquals("无法获取手机号", waitForToast());
        enter(a, "123456");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void thePasswordMustBeEnteredTwiceAlikeAndIsThenSet() throws IOException {
        Screens.newUser();
        String phone = SPUtils.getInstance().getString("phone");
        RetrofitManager.INSTANCE.getService().getCode(phone).blockingFirst();
        SetPayPasswordActivity a = open(SetPayPasswordActivity.class, "code", "123456");
        enter(a, "111111");
        // After the first entry the prompt asks for the same password again. A different second
        // entry is refused by toast and the screen stays open.
        assertEquals("请再次输入，以确认密码", ((TextView) a.findViewById(R.id.tv_set)).getText().toString());
        enter(a, "222222");
        assertEquals("两次密码不一致", waitForToast());
        assertFalse(a.isFinishing());

        clear(a);
        enter(a, "111111");
        // The first entry is still held, so a matching 111111 completes the set and the screen
        // closes.
        TestBackend.until(a::isFinishing);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheEntryStartsOver() throws IOException {
        Screens.newUser();
        String phone = SPUtils.getInstance().getString("phone");
        RetrofitManager.INSTANCE.getService().getCode(phone).blockingFirst();
        // Here the code extra is 654321, which the backend refuses after two matching entries.
        SetPayPasswordActivity a = open(SetPayPasswordActivity.class, "code", "654321");
        enter(a, "111111");
        enter(a, "111111");
        assertEquals("验证码错误", waitForToast());
        assertFalse(a.isFinishing());
        ViewGroup boxes = a.findViewById(R.id.verificationCodeInput);
        // After the refusal the boxes are empty and the first entry is forgotten. So 333333
        // followed by 111111 counts as a mismatch rather than matching the earlier 111111.
        assertEquals("", ((EditText) boxes.getChildAt(0)).getText().toString());
        enter(a, "333333");
        enter(a, "111111");
        assertEquals("两次密码不一致", waitForToast());
    }
}
