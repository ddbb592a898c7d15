/*
 * Robolectric tests of the two-step registration against the local backend. RegisterActivity takes
 * the phone, SMS code and agreement, then starts Register2Activity with the phone and code as
 * extras. Register2Activity takes the password twice and a sex, registers, toasts 注册成功 and
 * finishes with result code 1. Delivering that result makes the first step finish too. The test
 * opens each screen from the started intent and hands the result back by hand. The outcome is
 * checked on the backend: the password logs in and the profile reports the chosen sex.
 */
package com.solnono.hicreate.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.Accounts;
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

/** Register with the SMS code (RegisterActivity), then password and sex (Register2Activity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    private static RegisterActivity openFirstStep() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        StartApp.settle(300);
        return activity;
    }

    /** Phone, code sent and typed, agreement ticked as the user does it; then 下一步. */
    private static void firstStep(RegisterActivity activity, String phone, String code, boolean agree) {
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText(phone);
        // The code is requested before it is typed. The agreement row is tapped only when agree is
        // true, because an untouched agreement is refused with 请勾选用户协议.
        activity.findViewById(R.id.btn_get_code).performClick();
        StartApp.settle(1000);
        ((EditText) activity.findViewById(R.id.ed_vertify)).setText(code);
        if (agree) activity.findViewById(R.id.ll_protocol).performClick();
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1000);
    }

    private static Register2Activity openSecondStep(Intent intent) {
        Register2Activity activity = Robolectric.buildActivity(Register2Activity.class, intent).setup().get();
        StartApp.settle(300);
        return activity;
    }

    /** Types the passwords, taps the sex buttons (男 radio_left, 女 radio_right) in the given order, then 下一步. */
    private static void secondStep(Register2Activity activity, String password, String again, int... sexes) {
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        ((EditText) activity.findViewById(R.id.ed_password_again)).setText(again);
        // Taps every listed radio in turn, so passing both shows which one the last tap leaves
        // selected.
        for (int sex : sexes) activity.findViewById(sex).performClick();
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1000);
    }

    @Test
    public void aNewPhoneRegistersAndThenLogsInWithItsPassword() {
        String phone = Accounts.newPhone();
        RegisterActivity first = openFirstStep();
        firstStep(first, phone, "123456", true);
        Intent next = StartApp.waitForNextScreen(2000);
        assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals("123456", next.getStringExtra("code"));

        Register2Activity second = openSecondStep(next);
        // Tapping 男 and then 女 leaves 女 selected; the profile check at the end reads sex 2 for it.
        secondStep(second, "pass88", "pass88", R.id.radio_left, R.id.radio_right);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
        // Register2Activity finishes with 1, and receiveResult hands that code to the first step,
        // which then finishes as well.
        assertEquals(1, shadowOf(second).getResultCode());
        shadowOf(first).receiveResult(next, 1, null);
        assertTrue(first.isFinishing());

        // The password works only if registration reached the backend. A second login fetches a
        // token to read the profile through the service.
        assertEquals(1, Accounts.logIn(phone, "pass88").getResult());
        String token = Accounts.logIn(phone, "pass88").getData().getToken();
        assertEquals(2, RetrofitManager.INSTANCE.getService().gerenxinxi(token).blockingFirst().getData().getList().getSex());
    }

    @Test
    public void theFirstStepRefusesWithoutAgreementAWrongCodeOrARegisteredPhone() {
        RegisterActivity activity = openFirstStep();
        // Without the agreement the first attempt is refused. With it, a wrong code is refused.
        // The registered 13800138000 is refused with 该手机号已注册 even with the agreement left
        // unticked, and none of these attempts starts a screen.
        firstStep(activity, Accounts.newPhone(), "123456", false);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        firstStep(activity, Accounts.newPhone(), "654321", true);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        firstStep(activity, "13800138000", "123456", false);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.waitForNextScreen(300));
    }

    @Test
    public void theSecondStepRefusesDifferentPasswordsOrNoSex() {
        String phone = Accounts.newPhone();
        // Opens the second step directly. Mismatched passwords are refused first; then, with
        // matching passwords and the radio cleared, the missing sex is refused. A logIn result of
        // 0 shows nothing was registered.
        Intent intent = new Intent().putExtra("phone", phone).putExtra("code", "123456");
        Register2Activity activity = openSecondStep(intent);
        secondStep(activity, "pass88", "pass89", R.id.radio_left);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_password_again)).setText("pass88");
        ((RadioButton) activity.findViewById(R.id.radio_left)).setChecked(false);
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, Accounts.logIn(phone, "pass88").getResult());
    }
}
