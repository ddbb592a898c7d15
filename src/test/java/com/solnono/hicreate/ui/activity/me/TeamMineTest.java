/*
 * Tests the team screen, TeamMineActivity with its ViewPager of lists. Each test sets a logged-in
 * session, then team opens the screen and waits for a first-page fan row. Tests check the header
 * texts, the popup windows that taps open and the rows on each page, with the fans tab switches in
 * between, and the intents that the withdraw, upgrade and rules buttons start. state and text are
 * small readers for a row's status image and a TextView.
 */
package com.solnono.hicreate.ui.activity.me;

import static com.solnono.hicreate.ui.activity.me.Screens.click;
import static com.solnono.hicreate.ui.activity.me.Screens.dialog;
import static com.solnono.hicreate.ui.activity.me.Screens.nextScreen;
import static com.solnono.hicreate.ui.activity.me.Screens.open;
import static com.solnono.hicreate.ui.activity.me.Screens.rowAnywhere;
import static com.solnono.hicreate.ui.activity.me.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.dialog.SeekDialog;
import com.solnono.hicreate.ui.activity.XHtmlActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Team and fans (TeamMineActivity with its three TeamMineFragment lists). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TeamMineTest {

    @Before
    public void login() throws IOException {
        TestBackend.loggedIn();
    }

    /**
     * Waits for 粉丝小李, a row on the first page, so the first load has finished.
     */
    private static TeamMineActivity team() {
        TeamMineActivity a = open(TeamMineActivity.class);
        waitFor(a, "粉丝小李");
        return a;
    }

    /**
     * Returns the Bitmap behind the image the mark currently shows; getCurrent picks the drawable
     * shown now, so two rows can be compared by which bitmap they show.
     */
    private static Object state(Activity a, String fan) {
        ImageView mark = rowAnywhere(a, R.id.recycler_view, fan).findViewById(R.id.iv_state);
        return ((BitmapDrawable) mark.getDrawable().getCurrent()).getBitmap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTeamShowsItsEarningsFansAndTheFirstTabsOrders() {
        TeamMineActivity a = team();
        assertEquals("嗨创用户", text(a, R.id.tv_name));
        assertEquals("可提现¥200.00", text(a, R.id.tv_return));
        assertEquals("86.00\n累计收益(元)", text(a, R.id.tv_lj_price));
        assertEquals("8\n我的团队(人)", text(a, R.id.tv_total_fans_num));
        assertEquals("3\n直属粉丝", text(a, R.id.tv_direct_fans_num));
        // The direct fans count is selected from the start.
        assertTrue(a.findViewById(R.id.tv_direct_fans_num).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.group_recommend).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_gradle).getVisibility());
        click(a, R.id.group_recommend);
        // The click opens a popup as a new window, and the last window in the list is taken as
        // that popup.
        List<View> windows = StartApp.windows(a);
        View popup = windows.get(windows.size() - 1);
        // The popup must show exactly these two texts, in this order.
        assertEquals(List.of("我的邀请人", "微信号:hc_top"), Screens.texts(popup));
        // Each popup text must fit on a single line.
        for (int id : new int[] {R.id.tv_name, R.id.tv_wechat}) assertEquals("each popup text on one line", 1, ((TextView) popup.findViewById(id)).getLineCount());
        assertNotNull(((View) popup.findViewById(R.id.tv_name).getParent()).getBackground());
        String all = Screens.joined(a);
        // The "|" separates the row's name, time, order number, settlement state and amount.
        assertTrue(all, all.contains("粉丝小李|2024-05-01 10:00:00|icon 订单号:202405011001|已结算|¥12.50"));
        assertTrue(all, all.contains("粉丝小王|2024-05-02 10:00:00|icon 订单号:202405021002|待结算|¥22.50"));
        // A SeekDialog is shown when the screen opens, with this message.
        assertEquals("本月团队奖励已发放", ((TextView) dialog(SeekDialog.class).findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void eachFansAndOrderTabShowsItsOwnOrders() {
        List<Throwable> thrown = new ArrayList<>();
        // Collects RxJava errors that reach the global handler, so the end of the test can require
        // that there were none.
        RxJavaPlugins.setErrorHandler(thrown::add);
        TeamMineActivity a = team();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        StartApp.settle(300);
        waitFor(a, "粉丝小张");
        waitFor(a, "粉丝小周|2024-05-04 10:00:00|icon 订单号:HC202405041004|已失效");
        // An expired row and a valid row must show different bitmaps in their state marks.
        assertNotSame("an expired order's mark shows apart from a valid one's", state(a, "粉丝小周"), state(a, "粉丝小张"));
        // Tapping the expired row's state text opens a popup with only one text.
        click(rowAnywhere(a, R.id.recycler_view, "粉丝小周").findViewById(R.id.tv_state));
        List<View> windows = StartApp.windows(a);
        assertEquals("an expired order says so", List.of("该订单已失效"), Screens.texts(windows.get(windows.size() - 1)));
        // Switching to indirect fans reloads the list, so first-page names must be gone.
        click(a, R.id.tv_indirect_fans_num);
        waitFor(a, "粉丝小赵");
        String all = Screens.joined(a);
        assertFalse(all, all.contains("粉丝小李") || all.contains("粉丝小张"));
        String[] tabs = {"粉丝小赵", "粉丝小陈", "暂无奖励~"};
        // Visits pages 1, 2 and 0 and waits for tabs[i] on each: page 1 shows 粉丝小陈, page 2 shows
        // 暂无奖励~, and the last step, page 0, shows 粉丝小赵.
        for (int i : new int[] {1, 2, 0}) {
            ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(i);
            StartApp.settle(300);
            waitFor(a, tabs[i]);
        }
        // Restores RxJava's default handler before asserting, then requires that nothing was
        // collected.
        RxJavaPlugins.reset();
        assertEquals(List.of(), thrown);
    }

    @Test
    public void theRewardTabSaysSoWhenThereAreNone() {
        TeamMineActivity a = team();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        StartApp.settle(300);
        waitFor(a, "暂无奖励~");
    }

    @Test
    public void withdrawingTeamEarningsOpensTheTeamWithdrawal() {
        TeamMineActivity a = team();
        click(a, R.id.tv_withdraw);
        Intent withdraw = nextScreen();
        assertEquals(GoTiXianActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal amount is passed as the String "200.00", matching the withdrawable sum
        // shown on the team screen.
        assertEquals("200.00", withdraw.getStringExtra("money"));
        // The "gradle" extra makes this a team withdrawal, and it is passed on below to the
        // records screen.
        assertEquals("gradle", withdraw.getStringExtra("gradle"));
        Activity go = open(withdraw);
        // Opens the captured withdrawal intent and clicks its title button to reach the records.
        click(go, R.id.title_right);
        Intent records = nextScreen();
        assertEquals(WithdrawActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("gradle", records.getStringExtra("gradle"));
    }

    @Test
    public void theUpgradeAndTheRulesOpenTheirPages() {
        TeamMineActivity a = team();
        // The label shows how many more invitations are needed to upgrade.
        assertEquals("再邀请2位好友升级", text(a, R.id.tv_upgrade_label));
        click(a, R.id.tv_upgrade);
        // Each button opens XHtmlActivity; only the end of the HTML_URL extra is checked, so the
        // host part can vary.
        assertTrue(nextScreen().getStringExtra(XHtmlActivity.Companion.getHTML_URL()).endsWith("/h5/upgrade.html"));
        click(a, R.id.tv_label);
        assertTrue(nextScreen().getStringExtra(XHtmlActivity.Companion.getHTML_URL()).endsWith("/h5/pusher_rule.html"));
    }
}
