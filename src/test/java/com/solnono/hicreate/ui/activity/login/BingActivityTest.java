package com.solnono.hicreate.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 3: binding a phone to a WeChat account (the extras LoginActivity passes); the server refuses WeChat logins. */
@RunWith(RobolectricTestRunner.class)
public class BingActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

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

    @Test
    public void bindingIsRefusedWithTheServersMessageAndNoToken() {
        BingActivity activity = open();
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText("13800138000");
        activity.findViewById(R.id.btn_get_code).performClick();
        StartApp.settle(1500);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_vertify)).setText("123456");
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1500);
        assertEquals("微信授权无效,请使用手机号登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertNull(StartApp.waitForNextScreen(300));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMissingPhoneOrCodeIsRefusedBeforeAnyRequest() {
        BingActivity activity = open();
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
