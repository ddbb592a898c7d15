/*
 * Checks that the two flash-sale adapters set each row's labels, progress view and button
 * visibility from the sale fields of their entities. Each test parses entities from a JSON string
 * with Gson, hands them to the adapter with resetData, then lays every row out in a RecyclerView
 * on a plain AppCompatActivity so the row views can be read by id.
 */
package com.solnono.hicreate.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.KillListBean;
import com.solnono.hicreate.mvp.model.bean.TbSpikeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Flash-sale rows: whether an item can still be grabbed is read from its sale state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlashSaleRowsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own freshly set-up
     * activity to host the list.
     */
    private final Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private View[] rows(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View[] rows = new View[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A view counts as shown only if it is VISIBLE and layout gave it a height, so a VISIBLE view
     * collapsed to 0 px fails the check.
     */
    private static boolean shown(View row, int id) {
        View v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE && v.getHeight() > 0;
    }

    @Test
    public void selfRunKillRowsAreSoldOutOnlyAtAFullBar() {
        // The first entry has bar 40 and the second bar 100, so one row is mid-sale and the other
        // at a full bar.
        KillShopAdapter adapter = new KillShopAdapter(screen);
        List<KillListBean.KillListEntity> goods = new Gson().fromJson("[{\"subname\":\"秒杀好物1\",\"market_price\":\"99.00\","
                + "\"selling_price\":\"9.9\",\"bar\":40},{\"subname\":\"秒杀好物2\",\"market_price\":\"59.00\",\"selling_price\":\"5\",\"bar\":100}]",
                new TypeToken<List<KillListBean.KillListEntity>>() { }.getType());
        adapter.resetData(goods);
        View[] rows = rows(adapter);

        // At bar 40 the row keeps the grab label, writes the bar as "已抢40%", shows the progress
        // view and hides btn_kill; tv_money prefixes the market price, so "99.00" reads
        // "价值¥99.00".
        assertEquals("马上抢", text(rows[0], R.id.tv_bar));
        assertEquals("已抢40%", text(rows[0], R.id.tv_percent));
        assertTrue(shown(rows[0], R.id.spv));
        assertEquals(View.GONE, rows[0].findViewById(R.id.btn_kill).getVisibility());
        assertEquals("价值¥99.00", text(rows[0], R.id.tv_money));

        // At bar 100 the label turns to sold out, the progress view is gone and btn_kill is shown
        // instead.
        assertEquals("已抢完", text(rows[1], R.id.tv_bar));
        assertEquals(View.GONE, rows[1].findViewById(R.id.spv).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.btn_kill).getVisibility());
    }

    @Test
    public void taobaoSpikeRowsFollowTheGrabState() {
        // The three entries cover grab_type "3", "2" and "1", with coupons of "10", "0" and "5".
        SpikeAdapter adapter = new SpikeAdapter(screen);
        List<TbSpikeBean.SpikeEntity> goods = new Gson().fromJson("["
                + "{\"itemtitle\":\"秒杀商品1\",\"grab_type\":\"3\",\"progress\":30,\"todaysale\":120,\"itemprice\":\"99\",\"itemendprice\":\"19.9\",\"couponmoney\":\"10\"},"
                + "{\"itemtitle\":\"秒杀商品2\",\"grab_type\":\"2\",\"progress\":100,\"todaysale\":500,\"itemprice\":\"59\",\"itemendprice\":\"9\",\"couponmoney\":\"0\"},"
                + "{\"itemtitle\":\"秒杀商品3\",\"grab_type\":\"1\",\"progress\":0,\"todaysale\":0,\"itemprice\":\"39\",\"itemendprice\":\"29.5\",\"couponmoney\":\"5\"}]",
                new TypeToken<List<TbSpikeBean.SpikeEntity>>() { }.getType());
        adapter.resetData(goods);
        View[] rows = rows(adapter);

        // grab_type "3" gives the grab label with the progress view and no sold count, and
        // couponmoney "10" shows as "10元券".
        assertEquals("马上抢", text(rows[0], R.id.tv_buy));
        assertTrue(shown(rows[0], R.id.progress));
        assertEquals(View.GONE, rows[0].findViewById(R.id.tv_number).getVisibility());
        assertEquals("10元券", text(rows[0], R.id.tv_juan));

        // grab_type "2" gives the sold-out label with todaysale 500 written as "已抢完500件", hides
        // the progress view, and couponmoney "0" hides the coupon.
        assertEquals("已抢完", text(rows[1], R.id.tv_buy));
        assertEquals("已抢完500件", text(rows[1], R.id.tv_number));
        assertEquals(View.GONE, rows[1].findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.tv_juan).getVisibility());

        // grab_type "1" gives the coming-soon label, again without the progress view.
        assertEquals("即将开抢", text(rows[2], R.id.tv_buy));
        assertEquals(View.GONE, rows[2].findViewById(R.id.progress).getVisibility());
    }
}
