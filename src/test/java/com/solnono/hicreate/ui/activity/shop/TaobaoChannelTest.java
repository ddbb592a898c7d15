/*
 * Walks the Taobao channel from TShopHomeActivity through ChannelUi helpers: category tabs, the
 * 9.9 list, brands, flash sale and ranking. Each is checked by the texts it shows and by the
 * Intent a tap starts, which is often opened in turn with open(intent) to check the next screen.
 * The last two tests install the Taobao package, register a new user and set the Taobao flag in
 * SPUtils to 0 or 1 before opening a goods detail, so the buy button either asks for authorisation
 * or goes straight to the Taobao app.
 */
package com.solnono.hicreate.ui.activity.shop;

import static com.solnono.hicreate.ui.activity.shop.ChannelUi.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solnono.hicreate.R;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The Taobao/Tmall channel and its entries (categories, 9.9, brands, flash sale, ranking), Taobao authorisation. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoChannelTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    /**
     * Calls clearStarted, taps the view with this id and returns the class name of the Intent
     * next() then gives; a null from next() ends in a NullPointerException.
     */
    private static String startedBy(Activity screen, int viewId) {
        clearStarted();
        tap(screen.findViewById(viewId));
        return next().getComponent().getClassName();
    }

    @Test
    public void theHomePageLeadsToEachEntry() throws IOException {
        TestBackend.loggedIn();
        Activity home = open(TShopHomeActivity.class);
        List<String> shown = texts(home);
        assertShows(shown, "首页", "女装", "美妆", "女装精选", "天猫超市", "icon 淘宝商品1", "icon 淘宝商品2");

        clearStarted();
        tap(home, "女装精选");
        Intent list = next();
        assertEquals(TbCateGoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The category entry hands create_id 101 to TbCateGoodsListActivity.
        assertEquals("101", list.getStringExtra("create_id"));
        // The started Intent is built into its own screen, so its list and the detail its goods
        // lead to can be checked.
        Activity listed = open(list);
        assertShows(texts(listed), "女装精选", "icon 淘宝商品标题1", "icon 淘宝商品标题2");
        tap(listed, "icon 淘宝商品标题2");
        assertDetailOf(next(), "淘宝商品标题2");

        tap(home, "icon 淘宝商品2");
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("type"));
        assertDetailOf(detail, "淘宝商品2");

        // icon_fq leads to the 9.9 list, icon_tm to brands, icon_ms to the flash sale, icon_ph to
        // the ranking and layout_search to the platform search.
        assertEquals(TNineActivity.class.getName(), startedBy(home, R.id.icon_fq));
        assertEquals(TShopBrandActivity.class.getName(), startedBy(home, R.id.icon_tm));
        assertEquals(TShopSpikeActivity.class.getName(), startedBy(home, R.id.icon_ms));
        assertEquals(TLootingActivity.class.getName(), startedBy(home, R.id.icon_ph));
        assertEquals(PlatformSearchActivity.class.getName(), startedBy(home, R.id.layout_search));
    }

    @Test
    public void anEntryForTheTaobaoAppNeedsTheApp() {
        Activity home = open(TShopHomeActivity.class);
        clearStarted();
        // 天猫超市 needs the Taobao app; without it the tap only toasts and starts nothing.
        tap(home, "天猫超市");
        assertEquals("请安装淘宝客户端!", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void aCategoryTabShowsItsGoods() {
        Activity home = open(TShopHomeActivity.class);
        tap(home, "美妆");
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Tapping 美妆 shows page 2 of the pager.
        assertEquals(2, pager.getCurrentItem());
        // Texts are read from that page's own view, since neighbouring pages the pager keeps are
        // in the window too.
        List<String> page = texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).requireView());
        assertShows(page, "icon 美妆商品1", "icon 美妆商品2");
    }

    @Test
    public void nineYuanListsGoodsAndSorts() {
        Activity nine = open(TNineActivity.class);
        assertShows(texts(nine), "9块9包邮", "19块9", "icon 淘宝商品1");
        // 销量 moves the selection from tv_all to tv_sale.
        tap(nine, "销量");
        assertTrue(nine.findViewById(R.id.tv_sale).isSelected());
        assertFalse(nine.findViewById(R.id.tv_all).isSelected());
        clearStarted();
        tap(nine, "icon 淘宝商品1");
        assertEquals(GoodsDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void brandsLeadToABrandPage() {
        Activity brands = open(TShopBrandActivity.class);
        assertShows(texts(brands), "服饰", "美妆", "品牌推荐", "示例品牌1");
        clearStarted();
        tap(brands, "示例品牌1");
        Intent brandPage = next();
        assertEquals(TShopBrandHomeActivity.class.getName(), brandPage.getComponent().getClassName());
        // The brand page shows the brand name, its description and its goods.
        assertShows(texts(open(brandPage)), "示例品牌1", "品牌介绍1", "淘宝商品1", "淘宝商品2");

        tap(brands, "更多品牌");
        Intent more = next();
        // 更多品牌 hands BRAND_CID 101 to a list that shows both sample brands.
        assertEquals("101", more.getStringExtra("BRAND_CID"));
        Activity list = open(more);
        assertShows(texts(list), "示例品牌1", "示例品牌2");
        tap(list, "示例品牌2");
        Activity brand2 = open(next());
        // Tapping the second brand opens a page with its own name in tv_name.
        assertEquals("示例品牌2", ((TextView) brand2.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void flashSaleAndRankingShowTheirPages() {
        List<String> spike = texts(open(TShopSpikeActivity.class));
        assertShows(spike, "10:00", "抢购中", "即将开始");
        // Goods are found as part of a text rather than as an exact entry.
        assertTrue(spike.stream().anyMatch(t -> t.contains("秒杀商品1")));

        List<String> ranking = texts(open(TLootingActivity.class));
        assertShows(ranking, "实时榜", "全天榜", "全部", "女装");
        assertTrue(ranking.stream().anyMatch(t -> t.contains("疯抢商品1")));
    }

    @Test
    public void theRunningFlashSaleOpensItsGoods() throws IOException {
        TestBackend.loggedIn();
        Activity spike = open(TShopSpikeActivity.class);
        assertShows(texts(spike), "抢购中", "秒杀商品1", "马上抢");
        clearStarted();
        tap(spike, "秒杀商品1");
        Intent detail = next();
        // The goods of the running sale open a detail with id 109.
        assertEquals("109", detail.getStringExtra("id"));
        assertDetailOf(detail, "秒杀商品1");
    }

    @Test
    public void taobaoIsAuthorisedOnceItsAuthorisationPageWasOpenedInTheTaobaoApp() throws IOException {
        // With the Taobao package installed and a fresh user whose Taobao flag is 0, the buy
        // button shows a dialog with auth_btn.
        installApp("com.taobao.taobao");
        newUser();
        SPUtils.getInstance().setLoginTaoBao("0");
        Activity detail = open(GoodsDetailActivity.class, "type", "3", "id", "101");
        clearStarted();
        tap(detail.findViewById(R.id.tvBuyCommission));
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.auth_btn) != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(auth.isShowing());

        tap(auth.findViewById(R.id.auth_btn));
        Intent[] page = new Intent[1];
        // A one-slot array lets the polled lambda keep the Intent it got from next(), since a
        // lambda can assign to an array element but not to a local.
        TestBackend.until(() -> (page[0] = next()) != null);
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        assertTrue(page[0].getDataString().contains("/h5/tb_auth.html"));
        // Authorising opens tb_auth.html with ACTION_VIEW in the Taobao package and closes the
        // dialog, but does not yet set the flag.
        assertEquals("com.taobao.taobao", page[0].getPackage());
        assertFalse(auth.isShowing());
        assertFalse(SPUtils.getInstance().isLoginTaoBao());

        // The page URL is fetched as the Taobao app would load it; after that, the next buy tap
        // turns the flag on, and the polling ends once isLoginTaoBao is true.
        new java.net.URL(page[0].getDataString()).openStream().close();
        tap(detail.findViewById(R.id.tvBuyCommission));
        TestBackend.until(() -> SPUtils.getInstance().isLoginTaoBao());
        // The latest dialog no longer holds auth_btn, so no new authorisation was asked for.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.auth_btn));
    }

    @Test
    public void withTheTaobaoAppBuyingOpensTheGoodsThere() throws IOException {
        installApp("com.taobao.taobao");
        newUser();
        SPUtils.getInstance().setLoginTaoBao("1"); // authorised, as the test above leaves it
        Activity detail = open(GoodsDetailActivity.class, "type", "3", "id", "101");
        clearStarted();
        tap(detail.findViewById(R.id.tvBuyCommission));
        Intent[] app = new Intent[1];
        TestBackend.until(() -> (app[0] = next()) != null);
        assertEquals("com.taobao.taobao", app[0].getPackage());
        // With the flag at 1 the buy tap goes to the Taobao package with a link containing goods
        // id 101.
        assertTrue(app[0].getDataString().contains("101"));
    }
}
