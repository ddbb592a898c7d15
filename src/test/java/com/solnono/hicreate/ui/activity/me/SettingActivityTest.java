/*
 * Tests SettingActivity and AboutOurActivity. The backend starts once for the class, and before
 * each test a logged-in session is set with a stored phone. open builds the screen through
 * Robolectric setup with an empty Intent and settles. Tests click rows and check the started
 * intent, the SPUtils values left behind and, for account cancellation, the backend's later
 * answers.
 */
package com.solnono.hicreate.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.Accounts;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.login.LoginActivity;
import com.solnono.hicreate.ui.activity.login.WebActivity;
import com.solnono.hicreate.utils.LoginHelper;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.view.PopWindowMananger;
import com.solnono.hicreate.view.wegith.VersionUpdateDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The settings screen (log out, its rows) and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Before
    public void loggedIn() throws IOException {
        TestBackend.loggedIn();
        // A stored phone lets the log-out test see that it is cleared.
        SPUtils.getInstance().put("phone", "13800138000");
    }

    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        StartApp.settle(300);
        return activity;
    }

    @Test
    public void logOutClearsTheAccountButKeepsTheSignInDayAndOpensLogin() {
        // Stores a sign-in day before logging out, so the test can check that logging out does not
        // clear it.
        SPUtils.getInstance().put("sign_time", "2024-05-01");
        open().findViewById(R.id.btn).performClick();
        // Waits up to 1000 for the start, which then must be the login screen.
        Intent next = StartApp.waitForNextScreen(1000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must start with the task cleared, so back cannot return to the
        // logged-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(LoginHelper.Companion.isLogin());
        // The cleared phone reads back as an empty string.
        assertEquals("", SPUtils.getInstance().getString("phone"));
        assertEquals("2024-05-01", SPUtils.getInstance().getString("sign_time"));
    }

    @Test
    public void cancellingTheAccountLogsOutAndItsTokenAndPasswordStopWorking() {
        // Cancels a newly registered account, so the session that TestBackend.loggedIn sets stays
        // usable for the other tests.
        String phone = Accounts.registered(Accounts.newPhone(), "123456");
        String token = Accounts.logIn(phone, "123456").getData().getToken();
        SPUtils.getInstance().put("token", token);
        SettingActivity activity = open();
        // The title's right button opens a confirmation popup, and tv_queding in that popup
        // confirms it.
        activity.findViewById(R.id.title_right).performClick();
        PopWindowMananger.getInstance().getView(R.id.tv_queding).performClick();
        assertEquals(LoginActivity.class.getName(), StartApp.waitForNextScreen(3000).getComponent().getClassName());
        assertFalse(LoginHelper.Companion.isLogin());
        // After cancellation the same phone and password no longer log in.
        assertEquals("手机号或密码错误", Accounts.logIn(phone, "123456").getMsg());
        // Calls the backend directly with the old token, which must now answer -2.
        assertEquals(-2, RetrofitManager.INSTANCE.getService().userindex(token).blockingFirst().getResult());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = open();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        int[] rows = {R.id.ll_userInfo, R.id.ll_upPassword, R.id.ll_fankui, R.id.ll_aboutOur};
        // Paired with rows by index, so both arrays must keep the same length and order.
        Class<?>[] screens = {UserInfoActivity.class, EdPasswordActivity.class, FeedbackActivity.class, WebActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each wait takes that click's start, so the next pass only sees its own screen.
            Intent next = StartApp.waitForNextScreen(300);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // The about row is clicked again to read the "type" extra it passes to WebActivity, which
        // must be "6".
        activity.findViewById(R.id.ll_aboutOur).performClick();
        assertEquals("6", StartApp.waitForNextScreen(300).getStringExtra("type"));
    }

    @Test
    public void checkingForAnUpdateShowsTheNewVersionOnceStorageIsAllowed() {
        SettingActivity activity = open();
        activity.findViewById(R.id.ll_upData).performClick();
        // allow reads the last permission request, so the test first waits until the update check
        // has made one.
        TestBackend.until(() -> org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission() != null);
        Screens.allow(activity);
        // The update dialog only shows once the permission is answered, so it is looked up after
        // allow.
        TextView info = Screens.dialog(VersionUpdateDialog.class).findViewById(R.id.tv_update_info);
        assertTrue(info.getText().toString().startsWith("3.3.0 版本"));
    }

    @Test
    public void theAboutPageShowsItsTitle() {
        AboutOurActivity activity = Robolectric.buildActivity(AboutOurActivity.class, new Intent()).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
