/*
 * Checks the feedback screen with a logged-in user. Submitting an empty text shows a prompt and
 * keeps the screen open. Once text is entered, the same button sends it, shows a success toast and
 * finishes the activity.
 */
package com.solnono.hicreate.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

/** Send feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws IOException {
        TestBackend.loggedIn();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        // The empty case is asserted right after this click with no settle, so the refusal must be
        // shown synchronously.
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.ed_context)).setText("希望增加更多旅游线路");
        activity.findViewById(R.id.btn).performClick();
        StartApp.settle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
