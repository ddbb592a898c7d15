/*
 * Tests the self-run goods detail ShopDeliteActivity, opened by goods id for a new user. The buy
 * and cart buttons open a spec popup, reached through getContentView(). Picking tags there updates
 * the chosen spec, price and stock, and the popup's buttons either add to the cart or start
 * OrderBuildActivity. Results are checked on the screens opened next (cart, reviews, shop page),
 * in toasts, and for sharing by decoding the poster's QR code with ZXing. Each test uses its own
 * goods id, so collect and cart state from one test cannot show up in another.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solnono.hicreate.R;
import com.solnono.hicreate.ui.activity.me.UserInfoActivity;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** A self-run goods detail: spec choice, cart, buy, collect, reviews, shop page and share poster. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsDetailTest {

    @Before
    public void login() throws IOException {
        Screens.newUser();
    }

    static ShopDeliteActivity detail(String id) {
        // Without kill_id the detail opens in normal mode, with layout_buy instead of the kill
        // layout.
        return Screens.open(ShopDeliteActivity.class, "id", id);
    }

    /** Picks the tags 白色 and M in the spec popup; the stock of that spec is then asked for. */
    static void chooseSpec(ShopDeliteActivity detail) {
        View pop = detail.getContentView();
        // The parent of each tag's text view is tapped rather than the text itself; a popup must
        // already be open, since the tags are looked up in getContentView().
        Screens.tap((View) Screens.withText(pop, "白色").getParent());
        Screens.tap((View) Screens.withText(pop, "M").getParent());
    }

    static String popText(ShopDeliteActivity detail, int id) {
        // This reads the popup's views, so it only holds after btn_buy or btn_join_car has opened
        // the popup.
        return ((TextView) detail.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndAddsTheChosenSpecToTheCart() {
        ShopDeliteActivity detail = detail("521");
        String shown = Screens.joined(detail);
        assertTrue(shown, shown.contains("嗨创自营商品 521 纯棉舒适 多色可选") && shown.contains("品牌:嗨创优选")
                && shown.contains("326人购买"));
        Screens.tap(detail, R.id.btn_join_car);
        chooseSpec(detail);
        // With both tags picked, the popup sums up the spec and shows that spec's stock.
        assertEquals("已选:白色 M", popText(detail, R.id.tv_select_format));
        assertEquals("库存100", popText(detail, R.id.tv_kucun));
        Screens.tap(detail.getContentView().findViewById(R.id.btn_join_car_pop));
        assertEquals("加入购物车成功", Screens.toast());
        ShopCartActivity cart = Screens.open(ShopCartActivity.class);
        // The cart shows the goods together with the spec chosen in the popup.
        assertTrue(Screens.joined(cart), Screens.texts(cart).contains("嗨创自营商品 521") && Screens.joined(cart).contains("白色 M"));
    }

    @Test
    public void eachSpecHasItsOwnPriceAndStock() {
        ShopDeliteActivity detail = detail("105");
        assertTrue(Screens.joined(detail), Screens.texts(detail).contains("东北新米 粒粒饱满") && Screens.texts(detail).contains("重量:5kg/10kg"));
        Screens.tap(detail, R.id.btn_buy);
        // 10kg has no stock: tapping it gives a toast, and so does adding it to the cart, which
        // then holds no 东北新米.
        Screens.tap((View) Screens.withText(detail.getContentView(), "10kg").getParent());
        assertEquals("库存不足", Screens.toast());
        // Resetting makes the next toast check see a new toast rather than the one from the tap.
        ShadowToast.reset();
        Screens.tap(detail.getContentView().findViewById(R.id.btn_join_car_pop));
        assertEquals("库存不足", Screens.toast());
        assertFalse(Screens.joined(Screens.open(ShopCartActivity.class)).contains("东北新米"));
        // The out-of-stock 10kg still shows its own price; switching to 5kg changes both the price
        // and the stock.
        assertEquals("¥109.9", popText(detail, R.id.tv_pop_money));
        Screens.tap((View) Screens.withText(detail.getContentView(), "5kg").getParent());
        assertEquals("¥59.9", popText(detail, R.id.tv_pop_money));
        assertEquals("库存100", popText(detail, R.id.tv_kucun));
    }

    @Test
    public void buyingAsksForASpecFirstThenConfirmsTheOrder() {
        ShopDeliteActivity detail = detail("522");
        Screens.tap(detail, R.id.btn_buy);
        // With no spec chosen, btn_quickly only shows the toast and starts nothing.
        Screens.tap(detail.getContentView().findViewById(R.id.btn_quickly));
        assertEquals("请选择:规格", Screens.toast());
        chooseSpec(detail);
        Screens.forgetStarted();
        Screens.tap(detail.getContentView().findViewById(R.id.btn_quickly));
        Intent confirm = Screens.next();
        assertEquals(OrderBuildActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(OrderBuildActivity.Companion.getORDER_SHOP(), confirm.getStringExtra(OrderBuildActivity.Companion.getORDER_TYPE()));
        // A real order start carries a non-empty order number.
        assertTrue(confirm.getStringExtra(OrderBuildActivity.Companion.getORDER_NO()).length() > 0);
    }

    @Test
    public void collectingIsRememberedAndCanBeUndone() {
        ShopDeliteActivity detail = detail("523");
        Screens.tap(detail, R.id.rl_shop_colletion);
        assertEquals("收藏成功", Screens.toast());
        // A newly opened detail reads the collect state back from the backend, which shows the
        // collect was stored.
        ShopDeliteActivity again = detail("523");
        assertTrue(again.isCollect());
        Screens.tap(again, R.id.rl_shop_colletion);
        assertEquals("取消收藏成功", Screens.toast());
        assertTrue(!detail("523").isCollect());
    }

    @Test
    public void reviewsAndTheShopPageOpenFromTheDetail() {
        ShopDeliteActivity detail = detail("524");
        Screens.forgetStarted();
        Screens.tap(detail, R.id.rl_eveluate);
        Intent reviews = Screens.next();
        // The review list is started for the same goods id that the detail shows.
        assertEquals("524", reviews.getStringExtra("shopid"));
        EvelauteActivity all = Screens.open(reviews);
        assertTrue(Screens.joined(all), Screens.texts(all).contains("做工精细,和描述一致"));

        Screens.tap(detail, R.id.rl_shop_car);
        Intent shopPage = Screens.next();
        assertEquals(ShopInfoActivity.class.getName(), shopPage.getComponent().getClassName());
        ShopInfoActivity shop = Screens.open(shopPage);
        assertTrue(Screens.texts(shop).contains("嗨创自营旗舰店"));
        // tv_right on the shop page brings the shop's description text into view.
        Screens.tap(shop, R.id.tv_right);
        assertTrue(Screens.joined(shop), Screens.texts(shop).contains("嗨创自营 正品保障 七天无理由退换"));
    }

    @Test
    public void sharingDrawsAPosterWithTheUsersLinkAndOpensIt() throws Exception {
        ShopDeliteActivity detail = detail("525");
        Screens.forgetStarted();
        Screens.tap(detail, R.id.im_share);
        Intent poster = Screens.next();
        assertEquals(SharePosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("2", poster.getStringExtra("ShareType"));
        // The poster is saved as a file, and its path is passed as imgUrl, so a non-empty file
        // shows it was drawn.
        assertTrue(new File(poster.getStringExtra("imgUrl")).length() > 0);
        String code = ((TextView) Screens.open(UserInfoActivity.class).findViewById(R.id.ed_yaoqing)).getText().toString();
        // The poster's link must end with type=5, this goods id and the user's own invitation
        // code, which starts with HC.
        String link = qrLink(detail);
        assertTrue(link, code.startsWith("HC") && link.endsWith("type=5&id=525&code=" + code));
    }

    /** The link in the poster's QR code, read as a phone's scanner would. */
    private static String qrLink(ShopDeliteActivity detail) throws Exception {
        // The bitmap's ARGB pixels are copied row by row (stride = width) into ZXing's luminance
        // source, binarized and decoded; decode throws when no QR code is found, which fails the
        // test.
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.ivQRCodes)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void aGuestWhoSharesIsSentToLogIn() {
        // With the token cleared, sharing shows 请登录 and starts the login screen instead of a
        // poster.
        SPUtils.getInstance().put("token", "");
        ShopDeliteActivity detail = detail("526");
        Screens.forgetStarted();
        Screens.tap(detail, R.id.im_share);
        assertEquals("请登录", Screens.toast());
        assertEquals("com.solnono.hicreate.ui.activity.login.LoginActivity", Screens.next().getComponent().getClassName());
    }
}
