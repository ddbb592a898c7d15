/*
 * Drives the self-run mall screens against the test backend, started once per class, and checks
 * what each screen shows and which screen it starts next. Each test opens an activity through
 * Screens, reads its visible text, taps a view or a list row, then inspects the Intent that tap
 * started. Screens.forgetStarted is called just before any tap whose started screen is read with
 * Screens.next, so the tests depend on that order. Several tests open the started Intent itself,
 * which carries a walk from the mall home down to a goods list or detail.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

/** Browsing the self-run mall from its home through beauty, farm and category shops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallBrowseTest {

    /**
     * Runs once before all tests in the class, so every test reads the same backend data.
     */
    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void homeShowsCategoriesAndGoodsThatOpenTheirDetail() {
        HcHomeActivity home = Screens.open(HcHomeActivity.class);
        // Screens.joined gives one string of the screen's text, and it also serves as the failure
        // message of the assert below.
        String shown = Screens.joined(home);
        assertTrue(shown, shown.contains("美妆个护") && shown.contains("生鲜农产") && shown.contains("滋润口红 豆沙色"));
        // Cleared right before the tap, so that Screens.next yields the Intent started by the row
        // tap and not by anything the home screen started while loading.
        Screens.forgetStarted();
        // Row 1 of the goods list is expected to be the goods with id "103", which the detail
        // Intent below carries as its "id" extra.
        Screens.tapRow(home, R.id.recycler_view, 1);
        Intent detail = Screens.next();
        assertEquals(ShopDeliteActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("id"));
    }

    @Test
    public void categoryCellsOpenBeautyFarmOrTheCategoryShopAtTheirTab() {
        HcHomeActivity home = Screens.open(HcHomeActivity.class);
        Screens.forgetStarted();
        // Category cells 0 and 1 are expected to lead to the dedicated beauty and farm homes,
        // while cell 3 opens the generic category shop with its tab position passed as HC_POS.
        Screens.tapRow(home, R.id.recycler_cate_view, 0);
        assertEquals(MakeHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        Screens.tapRow(home, R.id.recycler_cate_view, 1);
        assertEquals(HcNyHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        Screens.tapRow(home, R.id.recycler_cate_view, 3);
        Intent shop = Screens.next();
        assertEquals(HcShopHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(3, shop.getIntExtra(HcShopHomeActivity.Companion.getHC_POS(), -1));
        // Opening the captured Intent builds the shop home from the same extras the home screen
        // put in it.
        HcShopHomeActivity shopHome = Screens.open(shop);
        String shown = Screens.joined(shopHome);
        assertTrue(shown, shown.contains("家居日用") && shown.contains("食品饮料") && shown.contains("热门推荐"));
        Screens.forgetStarted();
        // The text view is found by its label, and its parent is tapped, because the tappable row
        // is taken to be the parent and not the label itself.
        Screens.tap((View) Screens.withText(shopHome.getWindow().getDecorView(), "热门推荐").getParent());
        Intent list = Screens.next();
        assertEquals(HcShopListActivity.class.getName(), list.getComponent().getClassName());
        HcShopListActivity goods = Screens.open(list);
        shown = Screens.joined(goods);
        // The list must show only goods of the chosen section, so a farm item appearing here
        // counts as a failure.
        assertTrue(shown, shown.contains("新品上市") && shown.contains("滋润口红 豆沙色") && !shown.contains("五常大米"));
    }

    @Test
    public void withSevenCategoriesTheSixthCellIsMoreAndOpensTheFirstTab() {
        // Example traced by the asserts: the backend returns seven categories and the grid shows
        // six cells. Cells 0–4 are categories, and cell 5 has view type 1, the "more" cell.
        HcHomeActivity home = Screens.open(HcHomeActivity.class);
        RecyclerView grid = home.findViewById(R.id.recycler_cate_view);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(5));
        Screens.forgetStarted();
        Screens.tapRow(grid, 5);
        Intent shop = Screens.next();
        // The "more" cell opens the shop at tab 0 and hands on the full list of seven categories,
        // not only the five shown.
        assertEquals(0, shop.getIntExtra(HcShopHomeActivity.Companion.getHC_POS(), -1));
        assertEquals(7, shop.getParcelableArrayListExtra(HcShopHomeActivity.Companion.getHC_LIST()).size());
    }

    @Test
    public void loadingMoreStopsOnceAPageComesBackEmpty() {
        HcHomeActivity home = Screens.open(HcHomeActivity.class);
        SmartRefreshLayout refresh = home.findViewById(R.id.fresh_layout);
        RecyclerView goods = home.findViewById(R.id.recycler_view);
        // The first autoLoadMore must start a load. After a 1200 ms settle, the two goods of the
        // first page are still the only rows, because the next page came back empty.
        assertTrue(refresh.autoLoadMore());
        StartApp.settle(1200);
        assertEquals(2, goods.getAdapter().getItemCount());
        // A second autoLoadMore returning false shows that loading more has been turned off after
        // the empty page.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void specialListsAreTitledByTheirTypeAndOnlyNewGoodsHideSearch() {
        // All three lists use the same extra key and differ only in its value, so each value sets
        // its own title.
        String type = HcRecommendListActivity.Companion.getHC_CATE_TYPE();
        HcRecommendListActivity hot = Screens.open(HcRecommendListActivity.class, type, HcRecommendListActivity.Companion.getHC_DIRECT());
        assertTrue(Screens.texts(hot).contains("工厂热销"));
        // The direct list keeps the right-hand search icon visible, and the new-goods list hides
        // it.
        assertEquals(View.VISIBLE, hot.findViewById(R.id.iv_right).getVisibility());
        assertTrue(Screens.joined(hot), Screens.joined(hot).contains("雅诗兰黛口红"));
        HcRecommendListActivity fresh = Screens.open(HcRecommendListActivity.class, type, HcRecommendListActivity.Companion.getHC_NEW_SHOP());
        assertTrue(Screens.texts(fresh).contains("新品上架"));
        assertEquals(View.GONE, fresh.findViewById(R.id.iv_right).getVisibility());
        HcRecommendListActivity cheap = Screens.open(HcRecommendListActivity.class, type, HcRecommendListActivity.Companion.getHC_SPIKEAL());
        assertTrue(Screens.texts(cheap).contains("特价专场"));
    }

    @Test
    public void beautyMallLeadsToItsShopsAndBrandGoods() {
        MakeHomeActivity beauty = Screens.open(MakeHomeActivity.class);
        Screens.forgetStarted();
        // The left image on the beauty home opens the shop titled "国际美妆", passed as the MAKE_TITLE
        // extra.
        Screens.tap(beauty, R.id.iv_left);
        Intent abroad = Screens.next();
        assertEquals("国际美妆", abroad.getStringExtra(MakeShopActivity.Companion.getMAKE_TITLE()));
        MakeShopActivity shop = Screens.open(abroad);
        assertTrue(Screens.joined(shop), Screens.texts(shop).contains("国际美妆"));
        Screens.forgetStarted();
        // Row 0 of the beauty shop is a brand, and it opens that brand's goods list.
        Screens.tapRow(shop, R.id.recycler_make, 0);
        Intent brand = Screens.next();
        assertEquals(MakeGoodsListActivity.class.getName(), brand.getComponent().getClassName());
        MakeGoodsListActivity goods = Screens.open(brand);
        assertTrue(Screens.joined(goods), Screens.joined(goods).contains("雅诗兰黛口红"));
    }

    @Test
    public void farmCategoryOpensItsTabbedList() {
        HcNyHomeActivity farm = Screens.open(HcNyHomeActivity.class);
        Screens.forgetStarted();
        // Row 1 of the farm home's top list is expected to be "时令蔬菜", and its title travels as
        // HC_CATE_TITLE.
        Screens.tapRow(farm, R.id.recycler_top, 1);
        Intent tabs = Screens.next();
        assertEquals("时令蔬菜", tabs.getStringExtra(HcNyTabListActivity.Companion.getHC_CATE_TITLE()));
        HcNyTabListActivity list = Screens.open(tabs);
        List<String> shown = Screens.texts(list);
        // The tab titles must appear as separate texts, but the goods name is only looked for in
        // the joined list string, because it may be part of a longer text.
        assertTrue(shown.toString(), shown.contains("时令蔬菜") && shown.contains("新鲜水果") && shown.toString().contains("每日坚果"));
    }

    @Test
    public void recommendedThemesAndBeautyCategoriesOpenTheirLists() {
        HcHomeActivity home = Screens.open(HcHomeActivity.class);
        Screens.forgetStarted();
        // The first recommended theme passes its colour as a "#RRGGBB" string for the themed
        // screen to use.
        Screens.tapRow(home, R.id.recycler_recommend, 0);
        Intent theme = Screens.next();
        assertEquals("#764AE3", theme.getStringExtra(HcRecommendShopActivity.Companion.getRECOMMEND_THEME_COLOR()));
        HcRecommendShopActivity themed = Screens.open(theme);
        assertTrue(Screens.joined(themed), Screens.texts(themed).contains("嗨创商品标题1") && Screens.joined(themed).contains("雅诗兰黛口红"));

        // The second half starts a fresh beauty home and does not depend on the themed screen
        // above.
        MakeHomeActivity beauty = Screens.open(MakeHomeActivity.class);
        Screens.forgetStarted();
        Screens.tapRow(beauty, R.id.recycler_cate_view, 1);
        Intent cate = Screens.next();
        // The tapped cell index is forwarded unchanged as MAKE_CATE_POS, so cell 1 opens the list
        // at tab 1.
        assertEquals(1, cate.getIntExtra(MakeCateListActivity.Companion.getMAKE_CATE_POS(), -1));
        MakeCateListActivity list = Screens.open(cate);
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.contains("面部护理") && shown.contains("彩妆香水") && shown.toString().contains("花漾淡香水"));
    }
}
