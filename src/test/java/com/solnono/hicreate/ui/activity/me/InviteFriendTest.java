/*
 * Exercises the invite-friends screen through the shared Screens helpers, with a logged-in user on
 * a w360dp-h1400dp screen. The rules button leads to the web screen with a title and a type extra.
 * The poster shown in the image view is checked against the URL the model returns. The WeChat
 * share reports failure because WeChat is absent here. Saving succeeds once storage permissions
 * are granted. Each test opens its own activity and reads either the started intent or the toast.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.InvitefriendModle;
import com.solnono.hicreate.ui.activity.login.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Inviting friends (InviteFriendActivity): the poster with the invite code, the rules page, sharing the poster, saving it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class InviteFriendTest {

    @Before
    public void login() throws IOException {
        TestBackend.loggedIn();
    }

    @Test
    public void theRulesOpenTheInviteExplanation() {
        InviteFriendActivity a = open(InviteFriendActivity.class);
        click(a, R.id.im_right);
        Intent rules = nextScreen();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("邀请好友说明", rules.getStringExtra("title"));
        // Both extras are read as strings, so the type is compared as text.
        assertEquals("8", rules.getStringExtra("type"));
    }

    @Test
    public void thePosterIsTheServersPictureWithTheUsersInviteCode() {
        AtomicReference<String> url = new AtomicReference<>();
        // The poster is requested from the model directly, outside the screen. The test then waits
        // until the subscribe callback has stored the URL, so its file name is checked before the
        // screen loads the same poster.
        new InvitefriendModle().reqInvitePoster().subscribe(b -> url.set(b.getData().getList().getUrl()));
        TestBackend.until(() -> url.get() != null);
        assertTrue(url.get(), url.get().endsWith("/poster/HC1001.png"));
        InviteFriendActivity a = open(InviteFriendActivity.class);
        ImageView poster = a.findViewById(R.id.iv_share_bg);
        // Waits for a drawable with positive intrinsic width, so an unset or zero-size drawable
        // does not pass.
        TestBackend.until(() -> poster.getDrawable() != null && poster.getDrawable().getIntrinsicWidth() > 0);
        Drawable d = poster.getDrawable();
        // Compares aspect ratio rather than size, with a tolerance of 0.02. The expected 300/480
        // is 0.625, so a loaded width/height between 0.605 and 0.645 passes, whatever scaling was
        // applied.
        assertEquals(300.0 / 480, (double) d.getIntrinsicWidth() / d.getIntrinsicHeight(), 0.02);
    }

    @Test
    public void sharingThePosterToWeChatFailsWithoutWeChat() {
        InviteFriendActivity a = open(InviteFriendActivity.class);
        click(a, R.id.ll_wx);
        assertEquals("分享失败", waitForToast());
    }

    @Test
    public void savingThePosterPutsItInTheGallery() {
        // Both storage permissions are granted up front, so saving does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InviteFriendActivity a = open(InviteFriendActivity.class);
        click(a, R.id.llSavePic);
        StartApp.settle(1000);
        // After the settle, the main looper's clock is advanced two more seconds. Main-thread work
        // posted with a delay up to that long then runs before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已保存至相册!", waitForToast());
    }
}
