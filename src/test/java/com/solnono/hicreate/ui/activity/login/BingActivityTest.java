/*
 * Robolectric tests of BingActivity, the phone-binding step of a WeChat login, against the local
 * test backend. The full path feeds LoginActivity's private auth listener a WeChat result by
 * reflection, which starts BingActivity with its extras. Binding a fresh phone then logs in and
 * starts MainNewActivity. A second result for the same openid goes straight home. The other tests
 * open BingActivity directly with hand-built extras and check its refusals. The stored "token"
 * preference is shared by every path, so each clears it first.
 */
package com.solnono.hicreate.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.solnono.hicreate.Accounts;
import com.solnono.hicreate.MainNewActivity;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** WeChat login: an unknown WeChat account binds a phone (the extras LoginActivity passes), then logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class BingActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * The extras copy what LoginActivity passes, with keys spelled as the activity reads them; the
     * token is cleared so the empty-token checks start from a logged-out state.
     */
    private static BingActivity open() {
        Intent intent = new Intent();
        intent.putExtra("uniodid", "union-1");
        intent.putExtra("openid", "open-1");
        intent.putExtra("image", "");
        intent.putExtra("name", "微信用户");
        intent.putExtra("sex", "1");
        SPUtils.getInstance().put("token", "");
        BingActivity activity = Robolectric.buildActivity(BingActivity.class, intent).setup().get();
        StartApp.settle(300);
        return activity;
    }

    /** What WeChat hands LoginActivity after the user allows the login (a phone without WeChat never gets here). */
    private static Intent weChatAllows(String openid) throws Exception {
        // Must run before LoginActivity is built, because a stored token makes it start
        // MainNewActivity during setup (see LoginActivityTest) instead of waiting for the auth
        // result.
        SPUtils.getInstance().put("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // authListener is private, so reflection reaches it. onComplete gets the map a WeChat
        // result carries, with unionid set to "union-" + openid. The caller receives the next
        // screen started within 3000 ms: BingActivity for an unbound account, MainNewActivity for
        // a bound one.
        Field f = LoginActivity.class.getDeclaredField("authListener");
        f.setAccessible(true);
        ((UMAuthListener) f.get(login)).onComplete(SHARE_MEDIA.WEIXIN, 0, Map.of("openid", openid,
                "profile_image_url", "", "screen_name", "微信用户", "unionid", "union-" + openid, "gender", "男"));
        return StartApp.waitForNextScreen(3000);
    }

    @Test
    public void anUnknownWeChatAsksForAPhoneWhichBindsItAndThenItLogsIn() throws Exception {
        // nanoTime makes an openid the backend has not seen, so the first result must ask for a
        // phone and leave the token empty.
        String openid = "open-" + System.nanoTime();
        Intent bind = weChatAllows(openid);
        assertEquals(BingActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(openid, bind.getStringExtra("openid"));
        assertEquals("", SPUtils.getInstance().getString("token"));

        BingActivity activity = Robolectric.buildActivity(BingActivity.class, bind).setup().get();
        String phone = Accounts.newPhone();
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText(phone);
        // The code is requested before it is typed, and the backend accepts "123456" here. Binding
        // starts home with NEW_POP 10 and stores a token.
        activity.findViewById(R.id.btn_get_code).performClick();
        StartApp.settle(1000);
        ((EditText) activity.findViewById(R.id.ed_vertify)).setText("123456");
        activity.findViewById(R.id.btn).performClick();
        Intent main = StartApp.waitForNextScreen(3000);
        assertEquals(MainNewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(10, main.getIntExtra(MainNewActivity.Companion.getNEW_POP(), -1));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());

        // The now-bound openid skips BingActivity. With -2 as the default, the assertion proves
        // NEW_POP is present and set to -1 on later logins.
        Intent again = weChatAllows(openid);
        assertEquals(MainNewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(-1, again.getIntExtra(MainNewActivity.Companion.getNEW_POP(), -2));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessageAndNoToken() {
        BingActivity activity = open();
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("13800138000");
        // Sending the code succeeds, so only the wrong code "654321" is refused: the server's
        // message is shown, no token is stored, nothing starts and the screen stays.
        activity.findViewById(R.id.btn_get_code).performClick();
        StartApp.settle(1500);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_vertify)).setText("654321");
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertNull(StartApp.waitForNextScreen(300));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMissingPhoneOrCodeIsRefusedBeforeAnyRequest() {
        BingActivity activity = open();
        // The checks come in order. An empty phone stops the submit button, a six-digit phone
        // stops the code button, and a valid phone with no code stops the submit button. Each
        // toast is read at once, without settling.
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("138001");
        activity.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("13800138000");
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
