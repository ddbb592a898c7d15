/*
 * Covers LiveActivity, the preview of the playing live, and VideoLiveActivity, the room with its
 * stream and chat. The preview starts the room and finishes, and when recreated its
 * LivePreviewFragment still shows the host. Inside the room, playback runs on Robolectric's
 * ShadowMediaPlayer, and player creations are counted to see the stream restart. Chat messages are
 * sent through the input dialog and read back from the room's list. Each test starts with a new
 * user from @Before.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.VideoLiveActivity;
import com.solnono.hicreate.ui.fragment.LivePreviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The live room (the preview of the playing live, the room and its chat). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void user() throws IOException {
        Screens.newUser();
    }

    @Test
    public void previewOfThePlayingLiveOpensTheRoom() {
        LiveActivity preview = Screens.open(LiveActivity.class);
        assertTrue(Screens.texts(preview).contains("正在播放"));
        Screens.forgetStarted();
        Screens.tap(preview, R.id.iv_icon);
        Intent toRoom = Screens.next();
        assertEquals(VideoLiveActivity.class.getName(), toRoom.getComponent().getClassName());
        // Opening the room also finishes the preview.
        assertTrue(preview.isFinishing());

        VideoLiveActivity room = Screens.open(toRoom);
        // Getting null back from waitForNextScreen(300) means no screen was started, so the room
        // did not close or send the user on.
        assertNull("the room stays open while the live plays", StartApp.waitForNextScreen(300));
        assertFalse(room.isFinishing());
    }

    @Test
    public void aRecreatedPreviewStillShowsTheLive() {
        // A controller is used so the activity can be recreated as after a configuration change.
        ActivityController<LiveActivity> preview = Screens.controller(Screens.intent(LiveActivity.class));
        preview.recreate();
        // The fragment restored by the manager after recreate is looked up by type; get() fails
        // the test if none exists.
        Fragment restored = preview.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LivePreviewFragment).findFirst().get();
        assertEquals("示例主播", ((TextView) restored.requireView().findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void theStreamPlaysAgainWhenItEndsWhileTheLiveGoesOn() {
        String stream = "http://127.0.0.1/live/stream.m3u8";
        // MediaInfo(1000, 0) registers this stream with a 1000 ms duration and no preparation
        // delay, so it ends after one second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The one-element array lets the create listener count each MediaPlayer made.
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        VideoLiveActivity room = Screens.open(VideoLiveActivity.class, VideoLiveActivity.Companion.getPLAY_URL(), stream);
        // The surface callback is called directly so playback starts.
        room.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Idling 2 s runs past the 1 s end of the stream, and a count of 2 means a second player
        // was made after the first one ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.until(() -> players[0] == 2);
    }

    @Test
    public void twoMessagesComeBackIntoTheRoomsList() {
        // NOTICE is the only extra; the room opens without a PLAY_URL.
        VideoLiveActivity room = Screens.open(VideoLiveActivity.class, VideoLiveActivity.Companion.getNOTICE(), "直播间公告");
        say(room, "大家好");
        say(room, "主播好");
        View list = room.findViewById(R.id.recycler_view);
        TestBackend.until(() -> said(list, ":大家好") && said(list, ":主播好"));
    }

    private static void say(VideoLiveActivity room, String words) {
        // tv_send opens the input dialog, which is then the latest dialog.
        Screens.tap(room, R.id.tv_send);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etInputDmJ)).setText(words);
        Screens.tap(input.findViewById(R.id.tv_sure));
    }

    /** Whether a row of the room's list shows a user's message ending so. */
    private static boolean said(View list, String ending) {
        // RecyclerView adds row views only after measure and layout, so the list is laid out at an
        // exact 1080×4000 before its texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = Screens.texts(list);
        // A row counts only if it ends with the message and does not start with "null".
        return rows.stream().anyMatch(r -> r.endsWith(ending) && !r.startsWith("null"));
    }
}
