/*
 * Exercises merchant settle-in in SettleShopActivity with the tourism Tours helpers, and every
 * test logs in first through TestBackend.loggedIn. The first two tests register their own user,
 * reach the firm form from the first tool of the Mine tab, fill it with fillFirmForm, attach
 * pictures with upload, and check the toast each apply gives; the second then finds the fee page
 * on its next visit. The others open SettleShopActivity directly with settle_type and a
 * MerChantBean from merchant(state), so the review result, fee and opened-shop pages are shown
 * without a real review.
 */
package com.solnono.hicreate.ui.activity.tourism;

import static com.solnono.hicreate.ui.activity.tourism.Tours.click;
import static com.solnono.hicreate.ui.activity.tourism.Tours.clickItem;
import static com.solnono.hicreate.ui.activity.tourism.Tours.clickText;
import static com.solnono.hicreate.ui.activity.tourism.Tours.next;
import static com.solnono.hicreate.ui.activity.tourism.Tours.open;
import static com.solnono.hicreate.ui.activity.tourism.Tours.text;
import static com.solnono.hicreate.ui.activity.tourism.Tours.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.api.ApiService;
import com.hazz.kotlinmvp.net.Base;
import com.hazz.kotlinmvp.net.RetrofitManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnono.hicreate.MainNewActivity;
import com.solnono.hicreate.R;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.MerChantBean;
import com.solnono.hicreate.mvp.model.bean.RegisterBean;
import com.solnono.hicreate.utils.util.Md5Util;
import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/** Merchant settle-in from the Mine tool grid (firm or individual form, review, fee, open shop). */
@RunWith(RobolectricTestRunner.class)
public class SettleInTest {

    @BeforeClass
    public static void backend() throws IOException {
        TestBackend.start();
    }

    @Before
    public void login() throws IOException {
        TestBackend.loggedIn();
    }

    @Test
    public void firmFormWithoutLicencePicturesIsRefusedWithTheReason() throws IOException {
        newUser();
        RecyclerView tools = mineTools();
        // The first tool leads to SettleHomeActivity, and its iv_left choice leads to the firm
        // form.
        clickItem(tools, 0);
        SettleHomeActivity home = open(next(SettleHomeActivity.class));
        click(home, R.id.iv_left);
        SettleShopActivity form = open(next(SettleShopActivity.class));
        assertEquals("企业商家入驻申请", text(form, R.id.tv_title));

        // Apply checks in a fixed order: first the shop type; then, once the form is filled and
        // the agreement ticked, the front of the ID card; and after both ID pictures, the business
        // licence. The title staying on the firm form shows nothing was sent.
        click(form, R.id.tv_apply);
        assertEquals("请选择店铺类型", ShadowToast.getTextOfLatestToast());
        fillFirmForm(form);
        click(form, R.id.tv_check);
        click(form, R.id.tv_apply);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        upload(form, R.id.iv_card, R.id.tv_card);
        upload(form, R.id.iv_card_next, R.id.tv_card_back);
        click(form, R.id.tv_apply);
        assertEquals("请上传营业执照照", ShadowToast.getTextOfLatestToast());
        assertEquals("企业商家入驻申请", text(form, R.id.tv_title));
    }

    @Test
    public void completeFirmFormIsApprovedAndWaitsForTheFee() throws IOException {
        newUser();
        RecyclerView tools = mineTools();
        clickItem(tools, 0);
        click(open(next(SettleHomeActivity.class)), R.id.iv_left);
        SettleShopActivity form = open(next(SettleShopActivity.class));
        fillFirmForm(form);
        upload(form, R.id.iv_card, R.id.tv_card);
        upload(form, R.id.iv_card_next, R.id.tv_card_back);
        upload(form, R.id.iv_num_card, R.id.tv_num_card);
        upload(form, R.id.iv_no_card, R.id.tv_operating);
        // With every picture given but the agreement unticked, apply asks for the agreement; once
        // it is ticked the form is sent.
        click(form, R.id.tv_apply);
        assertEquals("请选中《嗨创商家入驻协议》", ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_check);
        click(form, R.id.tv_apply);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // After a successful submission the same tool opens SettleShopActivity straight on the fee
        // page, at ¥999.00 for a firm.
        clickItem(tools, 0);
        SettleShopActivity fee = open(next(SettleShopActivity.class));
        assertEquals("支付入驻费用", text(fee, R.id.tv_title));
        assertEquals("企业入驻费", text(fee, R.id.tv_type));
        assertEquals("¥999.00", text(fee, R.id.tv_price));
    }

    @Test
    public void rejectedApplicationShowsTheReasonAndReopensTheFilledForm() {
        // State 2 is shown as a review result with the reason; tv_reset turns it back into an
        // individual form filled from the bean, so the store name reads 嗨创小店.
        MerChantBean rejected = merchant("2");
        rejected.setReason("营业执照照片不清晰");
        SettleShopActivity shop = open(SettleShopActivity.class, new Intent()
                .putExtra("settle_type", "1").putExtra("settle_entity", rejected));
        assertEquals("审核结果", text(shop, R.id.tv_title));
        assertTrue(texts(shop).contains("营业执照照片不清晰"));
        click(shop, R.id.tv_reset);
        assertEquals("个体户商家入驻申请", text(shop, R.id.tv_title));
        assertEquals("嗨创小店", text(shop, R.id.ev_shop_name));
    }

    @Test
    public void feeNeedsAPayWayAndAnInstalledPayApp() {
        // State 3 opens the fee page, where cost_price 999.00 is shown as ¥999.00.
        SettleShopActivity shop = open(SettleShopActivity.class, new Intent()
                .putExtra("settle_type", "1").putExtra("settle_entity", merchant("3")));
        assertEquals("支付入驻费用", text(shop, R.id.tv_title));
        assertEquals("个体户入驻费", text(shop, R.id.tv_type));
        assertEquals("¥999.00", text(shop, R.id.tv_price));
        // Paying needs a way chosen first; with Alipay chosen but not installed, paying fails with
        // a toast.
        click(shop, R.id.tv_price_pay);
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        click(shop, R.id.tv_ali);
        click(shop, R.id.tv_price_pay);
        assertEquals("支付失败，请安装支付宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedShopOffersItsBackOfficeLinkToCopy() {
        // With settle_type 2 and state 4 the shop is shown as opened; tv_url shows a dialog with
        // store_url, and copying it toasts 复制成功.
        SettleShopActivity shop = open(SettleShopActivity.class, new Intent()
                .putExtra("settle_type", "2").putExtra("settle_entity", merchant("4")));
        assertEquals("店铺已开通", text(shop, R.id.tv_title));
        click(shop, R.id.tv_url);
        Dialog copy = ShadowDialog.getLatestDialog();
        assertTrue(texts(copy.getWindow().getDecorView()).contains("https://shop.example.com/admin"));
        clickText(copy.getWindow().getDecorView(), "复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** The Mine tab's tool grid (its first tool is the settle-in). */
    private static RecyclerView mineTools() {
        MainNewActivity main = open(MainNewActivity.class);
        click(main, R.id.tab_mine);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start opened on its own (sign-in and the like) are not part of this test
        }
        // requireView throws if the nav_mine fragment has no view, so the Mine tab is clicked
        // before this lookup.
        return main.getSupportFragmentManager().findFragmentByTag("nav_mine").requireView().findViewById(R.id.recycler_tool);
    }

    /** Fills every field of the firm's form; its pictures are left out. */
    private static void fillFirmForm(SettleShopActivity form) {
        // The shop type dialog's first choice is 旅行社; after the item click, 300 lets the form show
        // it.
        click(form, R.id.tv_shop_type);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = types.getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        StartApp.settle(300);
        assertEquals("旅行社", text(form, R.id.tv_shop_type));
        type(form, R.id.ev_shop_name, "嗨创旅行社");
        type(form, R.id.ev_name, "王经理");
        type(form, R.id.ev_mobile, "13800138000");
        type(form, R.id.ev_company, "嗨创旅行社有限公司");
        type(form, R.id.ev_number, "91440300MA5DEMO01");
        type(form, R.id.ev_no, "L-GD-100001");
        // The location dialog's center button accepts the region it offers, which the form then
        // shows as 广东省深圳市南山区.
        click(form, R.id.tv_location);
        ShadowDialog.getLatestDialog().findViewById(R.id.center).performClick();
        StartApp.settle(300);
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_location));
        type(form, R.id.ev_location, "科技园路1号");
        type(form, R.id.ev_legal, "王五");
        type(form, R.id.ev_card, "11010519950505005X");
    }

    /**
     * With the camera and storage allowed, taps a picture of the form until the gallery opens (it ignores a tap within 800 ms of the last), hands back a
     * picture as the gallery would, and waits until it is uploaded (its hint hides).
     */
    private static void upload(SettleShopActivity form, int picture, int hint) throws IOException {
        // The permissions are granted up front, so the tap goes to the gallery rather than
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<Intent> gallery = new AtomicReference<>();
        // Each round clicks and waits only 1 for a started screen, so the poll keeps tapping until
        // one tap falls outside the 800 ms guard.
        TestBackend.until(() -> {
            click(form, picture);
            gallery.set(StartApp.waitForNextScreen(1));
            return gallery.get() != null;
        });
        assertEquals(PictureSelectorActivity.class.getName(), gallery.get().getComponent().getClassName());
        // A small temporary file with a .jpg name serves as the picture; only its path is handed
        // back.
        File file = File.createTempFile("licence", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        // The result goes to the fragment in fragment_container, not to the activity, with
        // CHOOSE_REQUEST and RESULT_OK, in the form PictureSelector.putIntentResult builds.
        Fragment fragment = form.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        TestBackend.until(() -> form.findViewById(hint).getVisibility() != View.VISIBLE);
    }

    /** A user registered for this test alone, so that the demo user keeps the merchant state other tests expect. */
    private static void newUser() {
        // 1390000 followed by a random 1000 to 9999 gives eleven digits, for example 13900004821.
        String phone = "1390000" + (1000 + new Random().nextInt(9000));
        ApiService api = RetrofitManager.INSTANCE.service();
        AtomicReference<Object> sent = new AtomicReference<>();
        // Replies are taken with subscribe and polled with until, so register runs only after the
        // code was sent.
        api.getCode(phone).subscribe(sent::set);
        TestBackend.until(() -> sent.get() != null);
        AtomicReference<Base<RegisterBean>> made = new AtomicReference<>();
        // The password is the MD5 of 123456, and 123456 is also the code; the new token then
        // replaces the logged-in one in SPUtils.
        api.register(phone, Md5Util.getMD5String("123456"), "123456", "", "").subscribe(made::set);
        TestBackend.until(() -> made.get() != null);
        SPUtils.getInstance().put("token", made.get().getData().getToken());
    }

    /** What my_state answers for a merchant whose application is in this state. */
    private static MerChantBean merchant(String state) {
        // The state is set on the bean and on its merchant data. The store name and contact fill a
        // reopened form, cost_price gives the fee shown, and store_url is the link offered to
        // copy.
        MerChantBean bean = new MerChantBean();
        bean.setState(state);
        MerChantBean.MerchantDataEntity data = new MerChantBean.MerchantDataEntity();
        data.setState(state);
        data.setMain_type("1");
        data.setStore_name("嗨创小店");
        data.setContact_name("王经理");
        data.setContact_phone("13800138000");
        data.setCost_price("999.00");
        data.setStore_url("https://shop.example.com/admin");
        bean.setMerchants_data(data);
        return bean;
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(SettleShopActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }
}
