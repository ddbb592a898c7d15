/*
 * Drives the JD channel home JDShopHomeActivity using the ChannelUi helpers. Tiles and goods on
 * the home start JDActivityGoodActivity, a goods detail or PlatformSearchActivity, and the tests
 * check the extras of each started intent, opening some to check what they show. The backend is
 * started once per class. The first test logs in through TestBackend.loggedIn, while the second
 * opens the home without logging in itself.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** The JD channel home, its activity lists and category pages. */
@RunWith(RobolectricTestRunner.class)
public class JdChannelTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void theHomeShowsActivitiesAndCategoryGoods() throws IOException {
        TestBackend.loggedIn();
        Activity home = open(JDShopHomeActivity.class);
        List<String> shown = texts(home);
        assertShows(shown, "京东超市", "品牌闪购", "今日必推", "热销爆品", "精选", "数码", "icon 京东精选商品1", "icon 京东精选商品2");

        clearStarted();
        tap(home, "icon 京东精选商品2");
        // assertDetailOf opens the started detail and passes if any text on it contains the goods
        // name.
        assertDetailOf(next(), "京东精选商品2");
        tap(home, "今日必推");
        Intent push = next();
        assertEquals(JDActivityGoodActivity.class.getName(), push.getComponent().getClassName());
        // A tile passes both its title and its id, here 31, to the activity list.
        assertEquals("今日必推", push.getStringExtra("elite_title"));
        assertEquals("31", push.getStringExtra("elite_id"));
        tap(home.findViewById(R.id.jdms_png));
        // The image tile jdms_png starts the same list screen, titled 京东秒杀.
        assertEquals("京东秒杀", next().getStringExtra("elite_title"));

        tap(home.findViewById(R.id.tv_search));
        Intent search = next();
        assertEquals(PlatformSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("type"));
    }

    @Test
    public void anActivityListsItsGoodsWhichOpenAsJdGoods() {
        Activity home = open(JDShopHomeActivity.class);
        clearStarted();
        tap(home, "京东超市");
        Intent list = next();
        // The 京东超市 tile starts the list with id 101, which is opened next.
        assertEquals("101", list.getStringExtra("elite_id"));

        Activity activityGoods = open(list);
        List<String> shown = texts(activityGoods);
        assertTrue(shown.contains("京东超市"));
        // The first text that starts with "icon" is taken as the first goods; orElseThrow fails
        // the test if the list shows none.
        String first = shown.stream().filter(t -> t.startsWith("icon")).findFirst().orElseThrow();
        tap(activityGoods, first);
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Goods from an activity list open GoodsDetailActivity with type 2, not the self-run
        // ShopDeliteActivity.
        assertEquals("2", detail.getStringExtra("type"));
    }
}
