/*
 * Robolectric tests of browsing categories on ClassiFicationActivity using the ChannelUi helpers.
 * No user is created; the backend is started once for the class. Tapping a top category shows its
 * groups and subcategories. Tapping a leaf starts HcShopListActivity with the group's title, the
 * leaf's position among its siblings and those siblings as tabs. A category with no children shows
 * the empty text, and the search and back buttons are checked last.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.HcCateBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Browse the category tree (NavCateFragment in ClassiFicationActivity) down to a goods list. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Test
    public void aLeafCategoryOpensTheGoodsListAtItsOwnTab() {
        Activity screen = open(ClassiFicationActivity.class);
        List<String> shown = texts(screen);
        assertShows(shown, "女装", "食品", "数码", "上衣", "上衣·衬衫", "裙装");

        tap(screen, "食品");
        shown = texts(screen);
        assertShows(shown, "零食", "坚果", "生鲜", "海鲜");
        assertFalse(shown.contains("上衣"));

        // Started intents are cleared so next returns the one from the leaf tap.
        clearStarted();
        tap(screen, "海鲜");
        Intent list = next();
        assertEquals(HcShopListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("生鲜", list.getStringExtra(HcShopListActivity.Companion.getHC_CATE_TITLE()));
        // Seafood is the second of its group's three subcategories, so the position is 1 and the
        // tabs list holds three entries.
        assertEquals(1, list.getIntExtra(HcShopListActivity.Companion.getHC_CATE_POS(), -1));
        ArrayList<HcCateBean.CateEntity> tabs = list.getParcelableArrayListExtra(HcShopListActivity.Companion.getHC_CATE_LIST());
        assertEquals(3, tabs.size());
        assertEquals("海鲜", tabs.get(1).getName());

        // The goods list shows all three sibling tabs.
        assertShows(texts(open(list)), "水果", "海鲜", "肉禽");
    }

    @Test
    public void aCategoryWithoutSubcategoriesSaysSo() {
        Activity screen = open(ClassiFicationActivity.class);
        tap(screen, "数码");
        List<String> shown = texts(screen);
        // A top category with no subcategories shows the empty-content text instead of another
        // category's children.
        assertTrue(shown.contains("暂无内容~"));
        assertFalse(shown.contains("零食"));
    }

    @Test
    public void searchAndBackFromTheCategoryScreen() {
        Activity screen = open(ClassiFicationActivity.class);
        clearStarted();
        tap(screen.findViewById(R.id.iv_search));
        Intent search = next();
        assertEquals(PlatformSearchActivity.class.getName(), search.getComponent().getClassName());
        // Search from this screen carries no type extra.
        assertNull(search.getStringExtra("type"));

        View back = screen.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(back);
        assertTrue(screen.isFinishing());
    }
}
