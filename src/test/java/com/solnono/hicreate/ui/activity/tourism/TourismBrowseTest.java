/*
 * Robolectric tests that browse the tourism screens against a backend started once per class:
 * home, group tours, line detail, supplier shop and licence, destination picking and search,
 * collecting, sharing and sorting. Screens are chained with the Tours helpers: a click starts a
 * screen, next captures the Intent it started, and open launches that Intent. No setup runs before
 * each test, so each test sets the default city itself through saveCity, and the search test
 * clears it first. Only the collection test logs in, and only after checking the logged-out case.
 */
package com.solnono.hicreate.ui.activity.tourism;

import static com.solnono.hicreate.ui.activity.tourism.Tours.click;
import static com.solnono.hicreate.ui.activity.tourism.Tours.clickItem;
import static com.solnono.hicreate.ui.activity.tourism.Tours.next;
import static com.solnono.hicreate.ui.activity.tourism.Tours.open;
import static com.solnono.hicreate.ui.activity.tourism.Tours.returnResult;
import static com.solnono.hicreate.ui.activity.tourism.Tours.text;
import static com.solnono.hicreate.ui.activity.tourism.Tours.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean;
import com.solnono.hicreate.ui.activity.me.CollectListActivity;
import com.solnono.hicreate.ui.activity.shop.SharePosterActivity;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Browse tourism (home, group tours, destinations, line detail, supplier shop, collections). */
@RunWith(RobolectricTestRunner.class)
public class TourismBrowseTest {

    /**
     * Runs once before any test of the class, so all tests share one backend.
     */
    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * Sets the default departure city, code and name together, for the tests that need a departure
     * city.
     */
    private static void saveCity() {
        SPUtils.getInstance().setCityCodeDefault("440300");
        SPUtils.getInstance().setCityNameDefault("深圳");
    }

    @Test
    public void homeLeadsToGroupToursThenLineDetailThenSupplierShop() {
        saveCity();
        TourismHomeActivity home = open(TourismHomeActivity.class);
        assertTrue(texts(home).contains("精选·桂林漓江5日游"));

        click(home, R.id.tv_gt);
        // The home screen's group tour control opens the main tourism list with the group type as
        // its TOURISM_TYPE extra.
        Intent started = next(TourismMainActivity.class);
        assertEquals(TourismMainActivity.Companion.getTOURISM_GROUP(),
                started.getStringExtra(TourismMainActivity.Companion.getTOURISM_TYPE()));
        Activity group = open(started);
        assertTrue(texts(group).contains("跟团·三亚海岛5日游"));

        clickItem(group.findViewById(R.id.recycle_item), 1);
        started = next(TourismInfoActivity.class);
        assertEquals("242", started.getStringExtra(TourismInfoActivity.Companion.getLINE_ID()));
        assertEquals("440300", started.getStringExtra(TourismInfoActivity.Companion.getCITY_CODE()));
        Activity line = open(started);
        assertTrue(texts(line).containsAll(List.of("跟团·三亚海岛5日游", "¥2699.00/人起")));
        // The day of the month two days ahead must appear on the line screen, printed without a
        // leading zero.
        assertTrue(texts(line).containsAll(List.of("购买返¥70.00", String.valueOf(java.time.LocalDate.now().plusDays(2).getDayOfMonth()))));
        assertTrue(texts(line).contains("注意防晒"));

        click(line, R.id.tv_shop);
        Activity shop = open(next(TourismShopActivity.class));
        List<String> shown = texts(shop);
        assertTrue(shown.contains("示例旅行社 102号店"));
        assertTrue(shown.contains("店铺精选·三亚海岛5日游"));
        click(shop, R.id.tv_license);
        assertTrue(texts(open(next(TourismLicenseActivity.class))).contains("许可证编号:L-GD-CJ00102"));
    }

    @Test
    public void searchAsksForTheFirstMissingChoice() {
        // Both city values are cleared, so search reports the first missing choice, the departure
        // city.
        SPUtils.getInstance().setCityCodeDefault("");
        SPUtils.getInstance().setCityNameDefault("");
        TourismHomeActivity home = open(TourismHomeActivity.class);
        click(home, R.id.tv_search);
        assertEquals("请选择当前出发地", ShadowToast.getTextOfLatestToast());

        saveCity();
        // The home screen is opened again after the city is saved; search now asks for the
        // destination.
        home = open(TourismHomeActivity.class);
        click(home, R.id.tv_search);
        assertEquals("请选择当前目的地", ShadowToast.getTextOfLatestToast());

        click(home, R.id.tv_destination);
        Intent picker = next(DestinationListActivity.class);
        DestinationListActivity destinations = open(DestinationListActivity.class, picker);
        // Position 1 on the left picks a region; the first item nested in the first group of the
        // main list then picks the city.
        clickItem(destinations.findViewById(R.id.recycler_left), 1);
        RecyclerView region = destinations.findViewById(R.id.recycler_main);
        clickItem(region.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_item), 0);
        // Picking a city both sets the picker's result, with the city under "entity", and starts a
        // search for that city with the saved city code.
        assertEquals(Activity.RESULT_OK, shadowOf(destinations).getResultCode());
        Intent picked = shadowOf(destinations).getResultIntent();
        DestinationRootBean city = picked.getParcelableExtra("entity");
        assertEquals("曼谷", city.getName());
        Intent search = next(TourismSearchActivity.class);
        assertEquals("曼谷", search.getStringExtra(TourismSearchActivity.Companion.getTOURISM_SEARCH_KEY()));
        assertEquals("440300", search.getStringExtra(TourismSearchActivity.Companion.getTOURISM_CITY_CODE()));

        // The picker's result is handed back to home by hand; home then shows the city and search
        // asks for the number of trip days, the next missing choice.
        returnResult(home, picker, Activity.RESULT_OK, picked);
        assertEquals("曼谷", text(home, R.id.tv_destination));
        click(home, R.id.tv_search);
        assertEquals("请选择当前行程天数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingALineNeedsLoginAndShowsItInCollections() throws IOException {
        saveCity();
        // An empty token means no one is logged in, so collecting is refused and the collect
        // marker stays unselected.
        SPUtils.getInstance().put("token", "");
        TourismInfoActivity line = open(TourismInfoActivity.class, "line_id", "223", "city_code", "440300", "city_name", "深圳");
        click(line, R.id.fragment_collect);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(line.findViewById(R.id.tv_collect).isSelected());

        TestBackend.loggedIn();
        // The line screen is opened again after logging in.
        line = open(TourismInfoActivity.class, "line_id", "223", "city_code", "440300", "city_name", "深圳");
        click(line, R.id.fragment_collect);
        assertTrue(line.findViewById(R.id.tv_collect).isSelected());
        List<View> windows = StartApp.windows(line);
        // The last window of the line screen is taken as the popup that collecting opens; it must
        // hold exactly the two texts listed.
        View popup = windows.get(windows.size() - 1);
        assertEquals(List.of("已收藏", "查看收藏列表"), texts(popup));
        assertNotNull(((View) popup.findViewById(R.id.tv_collect).getParent()).getBackground());
        // The collection list is opened directly; it must show the collected line and its price.
        List<String> collected = texts(open(CollectListActivity.class));
        assertTrue(collected.containsAll(List.of("精选·丽江古城5日游", "¥3199.00起")));

        // A second tap on the same control removes the collection, clearing the marker and the
        // list entry.
        click(line, R.id.fragment_collect);
        assertFalse(line.findViewById(R.id.tv_collect).isSelected());
        assertFalse(texts(open(CollectListActivity.class)).contains("精选·丽江古城5日游"));
    }

    @Test
    public void sharingALineDrawsItsPosterAndOpensTheShareScreen() {
        saveCity();
        TourismInfoActivity line = open(TourismInfoActivity.class, "line_id", "223", "city_code", "440300", "city_name", "深圳");
        click(line, R.id.tv_share);
        Intent poster = next(SharePosterActivity.class);
        // The share screen gets the path of the drawn poster under "imgUrl"; the file must exist
        // with some content.
        assertTrue(new File(poster.getStringExtra("imgUrl")).length() > 0);
    }

    @Test
    public void searchTabsShowTheirLineTypeAndAnEmptyTypeFallsBackToRecommendations() {
        saveCity();
        TourismSearchActivity sanya = open(TourismSearchActivity.class, "tourism_search_key", "三亚", "tourism_aim_type", "1");
        // The first tab of a search for 三亚 shows the matching line and leaves out a line from
        // another place.
        List<String> all = texts(((FragmentPagerAdapter) ((ViewPager) sanya.findViewById(R.id.view_pager)).getAdapter()).getItem(0).requireView());
        assertTrue(all.contains("搜索·三亚海岛5日游"));
        assertFalse(all.contains("搜索·丽江古城5日游"));
        TourismSearchActivity search = open(TourismSearchActivity.class, "tourism_search_key", "丽江", "tourism_aim_type", "1");
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) search.findViewById(R.id.view_pager)).getAdapter();
        // For 丽江 the first tab leaves out the 三亚 line, and the group tab (position 1) shows the 丽江
        // line.
        assertFalse(texts(tabs.getItem(0).requireView()).contains("搜索·三亚海岛5日游"));
        List<String> group = texts(tabs.getItem(1).requireView());
        assertTrue(group.contains("搜索·丽江古城5日游"));
        // Tab 3 has no 丽江 line, so it shows the "no matching lines" message together with
        // recommended lines.
        List<String> privateTours = texts(tabs.getItem(3).requireView());
        assertFalse(privateTours.contains("搜索·丽江古城5日游"));
        assertTrue(privateTours.contains("推荐·三亚海岛5日游"));
        assertTrue(privateTours.contains("没有找到相关线路"));
    }

    @Test
    public void supplierLinesSortByPriceBothWays() {
        saveCity();
        TourismShopActivity shop = open(TourismShopActivity.class, "tourism_shop", "102");
        ((ViewPager) shop.findViewById(R.id.view_pager)).setCurrentItem(1);
        StartApp.settle(800);
        // The first price tap puts the 丽江 line first; the second reverses the order, putting the
        // 三亚 line first.
        click(shop, R.id.layout_price);
        assertTrue(firstLine(shop).contains("丽江"));
        click(shop, R.id.layout_price);
        assertTrue(firstLine(shop).contains("三亚"));
    }

    /**
     * Returns the first text on screen with the all-lines prefix, or "" if there is none, so a
     * missing line fails the contains check instead of throwing.
     */
    private static String firstLine(Activity shop) {
        for (String t : texts(shop)) if (t.startsWith("全部线路·")) return t;
        return "";
    }
}
