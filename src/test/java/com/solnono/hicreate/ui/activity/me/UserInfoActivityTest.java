/*
 * Tests the personal info screen, UserInfoActivity. The backend starts once for the class, and
 * each test sets a logged-in session, while the saving and upload tests switch to an account of
 * their own. open builds the screen through Robolectric setup and settles long enough for the
 * profile to load. Saved edits are checked by opening a new screen, which shows them only if they
 * were loaded back from the backend. The avatar test drives UserInfoPresenter directly and reads
 * the uploaded file back over HTTP.
 */
package com.solnono.hicreate.ui.activity.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.presenter.UserInfoPresenter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.StubServer;

/** Personal info, loaded from the backend and saved back; the avatar uploaded and kept. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Before
    public void loggedIn() throws IOException {
        TestBackend.loggedIn();
    }

    private static UserInfoActivity open() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup().get();
        // A longer pause than the other screens, so the profile request has answered before the
        // caller reads the fields.
        StartApp.settle(1500);
        return activity;
    }

    private static String text(UserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredInfoWithTheSexItNames() {
        UserInfoActivity activity = open();
        assertEquals("个人信息", text(activity, R.id.tv_title));
        assertEquals("嗨创用户", text(activity, R.id.ed_name));
        assertEquals("旅行和美食爱好者", text(activity, R.id.ed_qianming));
        assertEquals("HC1001", text(activity, R.id.ed_yaoqing));
        assertEquals("", text(activity, R.id.wechat_edt));
        // The selected sex shows the select_car background and the other shows select_un, so these
        // checks read which sex is set.
        assertEquals(R.mipmap.select_car, shadowOf(activity.findViewById(R.id.im_man).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.select_un, shadowOf(activity.findViewById(R.id.im_woman).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSavedProfileComesBackAndABlankNameIsRefused() throws IOException {
        // Saving under a new account keeps the shared session's profile as the first test expects
        // it.
        Screens.newUser();
        UserInfoActivity activity = open();
        ((EditText) activity.findViewById(R.id.ed_name)).setText("  ");
        activity.findViewById(R.id.title_right).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.ed_name)).setText("小嗨");
        ((EditText) activity.findViewById(R.id.ed_qianming)).setText("爱看海");
        ((EditText) activity.findViewById(R.id.wechat_edt)).setText("xiaohai01");
        // Choosing woman here is what the reopened screen must show as selected.
        activity.findViewById(R.id.ll_woman).performClick();
        activity.findViewById(R.id.title_right).performClick();
        // Gives the save request time to answer before the toast and finish are checked.
        StartApp.settle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A new screen loads the profile from the backend, so the values must have been stored
        // there.
        UserInfoActivity again = open();
        assertEquals("小嗨", text(again, R.id.ed_name));
        assertEquals("爱看海", text(again, R.id.ed_qianming));
        assertEquals("xiaohai01", text(again, R.id.wechat_edt));
        assertEquals(R.mipmap.select_car, shadowOf(again.findViewById(R.id.im_woman).getBackground()).getCreatedFromResId());
        // saving only a new name keeps the stored sex
        ((EditText) again.findViewById(R.id.ed_name)).setText("小嗨嗨");
        again.findViewById(R.id.title_right).performClick();
        StartApp.settle(1000);
        // A fresh screen must still show woman as selected after the save that only changed the
        // name.
        assertEquals(R.mipmap.select_car, shadowOf(open().findViewById(R.id.im_woman).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anUploadedAvatarIsKeptAndServedBack() throws Exception {
        String token = Screens.newUser();
        UserInfoActivity activity = open();
        File picture = File.createTempFile("avatar", ".png");
        // Arbitrary bytes that the file served back must match exactly.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(picture.toPath(), bytes);
        UserInfoPresenter presenter = new UserInfoPresenter();
        // Attaching the activity as the view lets the presenter report results to it.
        presenter.attachView(activity);
        presenter.upImage(picture, token, 1, "", "", 1, "", "");
        // start returns the running server, used here to read the fields it recorded.
        StubServer server = TestBackend.start();
        // Waits until the upload endpoint has recorded a request carrying this user's token.
        TestBackend.until(() -> server.lastFields("api/user/user_image") != null
                && token.equals(server.lastFields("api/user/user_image").get("token")));
        StartApp.settle(300);

        // Reads the stored image URL back through the profile API with the same token.
        String image = RetrofitManager.INSTANCE.getService().gerenxinxi(token).blockingFirst().getData().getList().getImage();
        assertTrue(image, image.startsWith(server.hostUrl() + "/upload/"));
        try (InputStream in = new URL(image).openStream()) {
            // Fetching the URL must return exactly the bytes written to the file.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
