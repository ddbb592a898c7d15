/*
 * Robolectric tests of LoginActivity against the local test backend. They cover phone-and-password
 * login, the input checks that stop a request, the jump home when a token is stored, the WeChat
 * button without WeChat installed, and the agreement links. Every test starts logged out because
 * the @Before clears the "token" preference; a stored token would make the screen start
 * MainNewActivity during setup. Success is judged by the started intent, the stored token and
 * phone, and whether the activity finishes.
 */
package com.solnono.hicreate.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solnono.hicreate.Accounts;
import com.solnono.hicreate.MainNewActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Logging in with phone + password (the new-user popup on the first login) and the refusal of a WeChat login on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Before
    public void loggedOut() {
        // A token left by an earlier test would send setup straight home, so it is cleared before
        // each test.
        SPUtils.getInstance().put("token", "");
    }

    private static LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        StartApp.settle(300);
        return activity;
    }

    /** Types the phone and password, taps 立即登录 and lets the request answer. */
    private static void logIn(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn).performClick();
        // Each call gives the request 1500 ms, so the refusal toasts in the checks test replace
        // one another in turn.
        StartApp.settle(1500);
    }

    @Test
    public void phoneAndPasswordOpenTheHomeWithTheTokenStored() {
        LoginActivity activity = open();
        // 13800138000 with 123456 is an account the backend already has; logging in stores the
        // token and phone and finishes the screen.
        logIn(activity, "13800138000", "123456");
        Intent next = StartApp.waitForNextScreen(3000);
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals("13800138000", SPUtils.getInstance().getString("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUsersFirstLoginBringsTheNewUserRedPacketsAndLaterLoginsDoNot() {
        // A freshly registered phone gets NEW_POP 10 on its first login. After the token is
        // cleared, the second login carries -1, and the -2 default proves the extra is present.
        String phone = Accounts.registered(Accounts.newPhone(), "123456");
        logIn(open(), phone, "123456");
        assertEquals(10, StartApp.waitForNextScreen(3000).getIntExtra(MainNewActivity.Companion.getNEW_POP(), -1));
        SPUtils.getInstance().put("token", "");
        logIn(open(), phone, "123456");
        assertEquals(-1, StartApp.waitForNextScreen(3000).getIntExtra(MainNewActivity.Companion.getNEW_POP(), -2));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity activity = open();
        // The toast is the server's message for a wrong password; nothing starts within 500 ms, no
        // token is stored and the screen stays.
        logIn(activity, "13800138000", "000000");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.waitForNextScreen(500));
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity activity = open();
        // The checks run in order: empty phone, empty password, then a seven-digit phone. Each
        // toast is checked after its attempt, and the token stays empty throughout.
        logIn(activity, "", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logIn(activity, "13800138000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(activity, "1380013", "123456");
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    @Test
    public void aStoredTokenSkipsTheLoginScreen() {
        // With a stored token the activity starts home during setup, so the intent is read from
        // the application's shadow.
        SPUtils.getInstance().put("token", "stored");
        open();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void weChatLoginWithoutWeChatIsRefused() {
        LoginActivity activity = open();
        // Robolectric has no WeChat installed, so the button only shows the install toast; nothing
        // starts and no token is stored.
        activity.findViewById(R.id.btn_wechat).performClick();
        StartApp.settle(300);
        assertEquals("请安装微信客户端!", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.waitForNextScreen(300));
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    @Test
    public void agreementsOpenTheWebPageWithTheirType() {
        LoginActivity activity = open();
        // The protocol link passes type "2" and the privacy link passes "隐私" to WebActivity; these
        // are the values WebActivityTest shows choosing the text.
        activity.findViewById(R.id.tv_protocol).performClick();
        Intent next = StartApp.waitForNextScreen(300);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        activity.findViewById(R.id.tv_privacy).performClick();
        assertEquals("隐私", StartApp.waitForNextScreen(300).getStringExtra("type"));
    }
}
