/*
 * Drives the unified search screen against the shared test backend and checks which results screen
 * each search starts and with which extras. With no "type" extra the platform tabs are hidden and
 * the search goes to self-run goods. A "type" picks a platform tab, and the search then goes to
 * the platform results, or to tourism search when that tab is picked. The stored "his_search"
 * history is cleared before every test, and type() sets the search text and then settles the app.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity;
import com.solnono.hicreate.utils.util.SPUtils;
import com.solnono.hicreate.view.PopWindowMananger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** One search box, platform tabs, hot and history keywords, suggestions, and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSearchTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * Clears the stored history, so each test starts without saved keywords.
     */
    @Before
    public void noHistory() {
        SPUtils.getInstance().put("his_search", "");
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.ed_search)).setText(text);
        // Settles 600 ms after setting the text, so work triggered by the change, such as
        // suggestions, has finished before the test goes on.
        StartApp.settle(600);
    }

    @Test
    public void withoutAPlatformTheSearchShowsSelfRunGoods() {
        Activity screen = open(PlatformSearchActivity.class);
        // Without a "type" extra, no platform tabs are shown and the hot keywords are the self-run
        // topics.
        assertEquals(View.GONE, screen.findViewById(R.id.llRadioGroup).getVisibility());
        assertShows(texts(screen), "嗨创专题1", "嗨创专题2");

        type(screen, "口红");
        clearStarted();
        tap(screen, "搜索");
        Intent results = next();
        assertEquals(HcSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("口红", results.getStringExtra("search_key"));
        // A self-run search is saved to history as the bare keyword.
        assertEquals("口红", SPUtils.getInstance().getString("his_search"));

        List<String> goods = texts(open(results));
        assertShows(goods, "口红", "icon 雅诗兰黛口红 经典正红", "icon 滋润口红 豆沙色");
    }

    @Test
    public void aPlatformTabSendsTheSearchToThatPlatform() {
        // Type "3" preselects the Taobao tab and loads its hot keywords.
        Activity screen = open(PlatformSearchActivity.class, "type", "3");
        assertTrue(screen.findViewById(R.id.rlTaobaoLayout).isSelected());
        assertShows(texts(screen), "连衣裙", "蓝牙耳机");

        tap(screen, "京东");
        assertTrue(screen.findViewById(R.id.rlJDLayout).isSelected());
        assertFalse(screen.findViewById(R.id.rlTaobaoLayout).isSelected());

        type(screen, "耳机");
        clearStarted();
        tap(screen, "搜索");
        Intent results = next();
        assertEquals(ShopSearchActivity.class.getName(), results.getComponent().getClassName());
        // Picking the JD tab makes later searches carry search_type "2".
        assertEquals("2", results.getStringExtra("search_type"));
        assertEquals("耳机", results.getStringExtra("search_key"));

        Activity tourism = open(PlatformSearchActivity.class, "type", "3");
        // The tourism tab sends the keyword under its own extra key to tourism search and not to
        // the goods results.
        tap(tourism, "旅游");
        assertTrue(tourism.findViewById(R.id.layout_tourism).isSelected());
        type(tourism, "三亚");
        clearStarted();
        tap(tourism, "搜索");
        Intent tours = next();
        assertEquals(TourismSearchActivity.class.getName(), tours.getComponent().getClassName());
        assertEquals("三亚", tours.getStringExtra("tourism_search_key"));
        assertTrue(texts(open(tours)).contains("示例旅行社1"));
    }

    @Test
    public void anEmptyKeywordIsRefusedOnlyOnAPlatform() {
        Activity screen = open(PlatformSearchActivity.class, "type", "4");
        clearStarted();
        tap(screen, "搜索");
        // On a platform an empty keyword is refused with a toast and no screen. Without a platform
        // the same tap still opens self-run search.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        tap(open(PlatformSearchActivity.class), "搜索");
        assertEquals(HcSearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aHotKeywordIsKeptInHistoryOnlyWhenAPlatformIsChosen() {
        Activity selfRun = open(PlatformSearchActivity.class);
        clearStarted();
        tap(selfRun, "嗨创专题2");
        assertEquals("嗨创专题2", next().getStringExtra("search_key"));
        // A self-run hot keyword searches without being saved, while a platform hot keyword is
        // saved to history.
        assertEquals("", SPUtils.getInstance().getString("his_search"));

        Activity taobao = open(PlatformSearchActivity.class, "type", "3");
        tap(taobao, "蓝牙耳机");
        Intent results = next();
        assertEquals("3", results.getStringExtra("search_type"));
        assertEquals("蓝牙耳机", results.getStringExtra("search_key"));
        assertEquals("蓝牙耳机", SPUtils.getInstance().getString("his_search"));
    }

    @Test
    public void historyIsShownAndCanBeCleared() {
        // History is one string with keywords joined by "@_@". Here it is split into "裙子" and "鞋",
        // both shown under "历史搜索".
        SPUtils.getInstance().put("his_search", "裙子@_@鞋");
        Activity screen = open(PlatformSearchActivity.class, "type", "3");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_isshow).getVisibility());
        assertShows(texts(screen), "历史搜索", "裙子", "鞋");

        clearStarted();
        tap(screen, "鞋");
        assertEquals("鞋", next().getStringExtra("search_key"));

        screen = open(PlatformSearchActivity.class, "type", "3");
        // Clearing history takes two taps, the delete icon and then the confirm button in the
        // popup held by PopWindowMananger. It hides the history row and empties the stored string.
        tap(screen.findViewById(R.id.im_delite));
        tap(PopWindowMananger.getInstance().getView(R.id.tv_queding));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_isshow).getVisibility());
        assertEquals("", SPUtils.getInstance().getString("his_search"));
    }

    @Test
    public void typingShowsSuggestionsThatSearchWhenTapped() {
        Activity screen = open(PlatformSearchActivity.class, "type", "1");
        type(screen, "夏季");
        View overlay = screen.findViewById(R.id.frame_content);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Typing shows a suggestion overlay with entries that start with the typed text.
        assertShows(texts(overlay), "夏季连衣裙", "夏季手机壳");

        // Back is consumed while suggestions show: it hides the overlay and leaves the screen
        // open.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(screen.isFinishing());

        type(screen, "夏季款");
        clearStarted();
        // Tapping a suggestion searches that suggestion on the current platform, here "1".
        tap(overlay, "夏季款手机壳");
        Intent results = next();
        assertEquals(ShopSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("1", results.getStringExtra("search_type"));
        assertEquals("夏季款手机壳", results.getStringExtra("search_key"));
    }
}
