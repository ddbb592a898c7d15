/*
 * Drives the change-password screen against the test backend, one freshly registered user per
 * test. The backend starts once per class. loggedIn runs before each test, so a password changed
 * in one test never reaches another. change opens the screen, requests a code, fills the code and
 * the new password twice, and submits. The tests then check the toast, whether the screen
 * finished, and which password a fresh login accepts. In these assertions a login result of 1
 * means accepted and 0 means refused.
 */
package com.solnono.hicreate.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solnono.hicreate.Accounts;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Change the login password (SMS code to the stored phone, new password twice). */
@RunWith(RobolectricTestRunner.class)
public class EdPasswordActivityTest {
    /**
     * Phone of the current test's user. loggedIn sets it, and the tests compare the shown phone
     * field and later logins against it.
     */
    private String phone;

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /** A user of its own, logged in and stored as LoginActivity stores it. */
    @Before
    public void loggedIn() {
        phone = Accounts.registered(Accounts.newPhone(), "old111");
        // The token and phone are stored under the keys the screen reads, so it opens as a
        // logged-in user whose number is already known.
        SPUtils.getInstance().put("token", Accounts.logIn(phone, "old111").getData().getToken());
        SPUtils.getInstance().put("phone", phone);
    }

    /**
     * Builds a new activity on each call. A settle follows setup, the code request and the submit,
     * so each next step sees the result of the one before. The activity is returned so callers can
     * check whether it finished.
     */
    private static EdPasswordActivity change(String code, String password, String again) {
        EdPasswordActivity activity = Robolectric.buildActivity(EdPasswordActivity.class, new Intent()).setup().get();
        StartApp.settle(300);
        activity.findViewById(R.id.btn_get_code).performClick();
        StartApp.settle(1000);
        ((EditText) activity.findViewById(R.id.ed_vertify)).setText(code);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        ((EditText) activity.findViewById(R.id.ed_password_again)).setText(again);
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1000);
        return activity;
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        EdPasswordActivity activity = change("123456", "new222", "new222");
        assertEquals(phone, ((TextView) activity.findViewById(R.id.ed_mobile)).getText().toString());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The stored token is still present after the change, so the user stays logged in.
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(1, Accounts.logIn(phone, "new222").getResult());
        assertEquals(0, Accounts.logIn(phone, "old111").getResult());
    }

    @Test
    public void differentPasswordsOrAWrongCodeKeepTheOldPassword() {
        EdPasswordActivity activity = change("123456", "new222", "new333");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        activity = change("999999", "new222", "new222");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Both failed attempts ran on the same user, so the old password must still log in after a
        // mismatch and after a wrong code alike.
        assertEquals(1, Accounts.logIn(phone, "old111").getResult());
    }
}
