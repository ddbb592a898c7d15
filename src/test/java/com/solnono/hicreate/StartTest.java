/*
 * Exercises the app's start and the main screen's tabs and start-up dialogs against the local test
 * server, using StartApp's helpers. Before each test, SPUtils is cleared so nothing stored carries
 * over. A test then either runs the launcher flow for four shots or opens MainNewActivity
 * directly, taps views by resource name and reads visible texts or shown dialogs through
 * Robolectric's ShadowDialog. The expected texts are ones the server's JSON answers contain. The
 * tab tests rely on a missing token to start LoginActivity, and on TestBackend.loggedIn to reach
 * the user's page.
 */
package com.solnono.hicreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solnono.hicreate.ui.activity.login.LoginActivity;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.view.wegith.VersionUpdateDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The start (splash, guide, main screen with the update and new-user dialogs) and the four tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @BeforeClass
    public static void backend() throws IOException {
        // Sets the address properties before any screen opens, so the app's requests go to the
        // local server.
        TestBackend.start();
    }

    @Before
    public void freshInstall() {
        // Clears every stored preference, so no token or consent flag from an earlier test is
        // read.
        SPUtils.getInstance().clear();
    }

    private static Activity openMain() {
        Intent intent = new Intent();
        // Opens the main screen directly, skipping splash, guide and login; StartApp.open then
        // lets it run for a second.
        intent.setClassName(RuntimeEnvironment.getApplication(), MainNewActivity.class.getName());
        return StartApp.open(intent);
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Reads only the screen's own window and its VISIBLE views, so dialog and popup texts are
        // left out.
        StartApp.collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Tapping a tab that asks for a login starts LoginActivity. */
    private static String tapTabWithoutLogin(Activity main, String tab) {
        StartApp.act(main, tab);
        // Waits up to one second for the started screen; if none starts, waitForNextScreen returns
        // null and this line throws.
        return StartApp.waitForNextScreen(1000).getComponent().getClassName();
    }

    @Test
    public void startGoesThroughGuideAndLoginToTheHomeTab() throws IOException {
        // A limit of four stops run right after MainNewActivity's first picture, before any of its
        // USER taps.
        List<StartApp.Shot> shots = StartApp.run(StartApp.launcherIntent(), 4);
        List<String> names = new ArrayList<>();
        for (StartApp.Shot shot : shots) names.add(shot.name);
        assertEquals(List.of("SplashActivity", "UserGuideActivity", "LoginActivity", "MainNewActivity"), names);
        // a theme and a category of api/index/index2.json, a line of api/travel_line/lists.json
        List<String> home = shots.get(3).texts;
        // The list is passed as the message, so a failure prints what the home tab actually
        // showed.
        assertTrue(home.toString(), home.containsAll(List.of("海岛度假", "跟团游", "推荐·桂林漓江5日游")));
    }

    @Test
    public void categoriesTabShowsTheCategories() {
        Activity main = openMain();
        StartApp.act(main, "tab_cate");
        // Half a second lets the category request answer before the texts are read.
        StartApp.settle(500);
        // api/index/all_cate.json
        assertTrue(texts(main).containsAll(List.of("女装", "上衣·T恤")));
    }

    @Test
    public void cartAndMineTabsAskForALogin() {
        Activity main = openMain();
        // No token is stored, so each tab tap starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), tapTabWithoutLogin(main, "tab_car"));
        assertEquals(LoginActivity.class.getName(), tapTabWithoutLogin(main, "tab_mine"));
    }

    @Test
    public void mineTabShowsTheLoggedInUser() throws IOException {
        // Stores a token before the screen opens, so the Mine tab shows the user rather than
        // starting the login.
        TestBackend.loggedIn();
        Activity main = openMain();
        StartApp.act(main, "tab_mine");
        StartApp.settle(500);
        // api/user/index.json
        assertTrue(texts(main).containsAll(List.of("嗨创用户", "个性签名:旅行和美食爱好者")));
    }

    @Test
    public void theMainScreenOffersTheServersNewerVersion() {
        openMain();
        // The update dialog appears only after the version request answers, so the looper runs
        // until it is the latest dialog, for at most 15 s.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Checks only the start of the text, the version number the server offers.
        assertTrue(((TextView) update.findViewById(R.id.tv_update_info)).getText().toString().startsWith("3.3.0 版本"));
    }

    @Test
    public void theNewUserPopupShowsTheRedPacketsTheLoginBrought() {
        // The NEW_POP extra carries the red-packet count, 10, which the popup title repeats.
        Intent intent = new Intent().putExtra(MainNewActivity.Companion.getNEW_POP(), 10);
        intent.setClassName(RuntimeEnvironment.getApplication(), MainNewActivity.class.getName());
        StartApp.open(intent);
        TextView title = null;
        // Keeps the last shown dialog that has a tv_title view.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_title) != null) title = d.findViewById(R.id.tv_title);
        assertEquals("恭喜您!\n获得10红包", title.getText().toString());
    }

    @Test
    public void aColdStartWithConsentStoredOffersTheCopiedText() {
        SPUtils.getInstance().put("isknow", true);
        // Stored consent plus a cleared show flag make the main screen read the clipboard as it
        // does on a cold start.
        MyApplication.Companion.setShow(false); // a new process: nothing has read the consent yet
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "连衣裙"));
        // find searches dialogs and popups before the screen, so title_tv here is the offer's
        // title, which holds the copied text.
        TextView offer = (TextView) StartApp.find(openMain(), "title_tv");
        assertEquals("连衣裙", offer.getText().toString());
    }
}
