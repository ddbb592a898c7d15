/*
 * Shows six dialogs over a bare AppCompatActivity, passing them the values their screens pass, and
 * checks what they display and what their listeners hand back. Every listener appends to the
 * shared handedBack list, so each test ends by comparing that list in callback order. The order
 * includes the null choices the day and calendar dialogs hand back when submit is tapped before a
 * pick, recorded as "none". Rows inside dialogs are reached through row, which idles the main
 * looper so RecyclerView has bound its view holders. The province wheels are moved with synthetic
 * touch drags.
 */
package com.solnono.hicreate.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.MineModel;
import com.solnono.hicreate.mvp.model.bean.DayCountBean;
import com.solnono.hicreate.mvp.model.bean.LineCityRootEntity;
import com.solnono.hicreate.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The dialogs that hand a user's choice back to the screen that opened them, shown with the values their screens pass. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogChoicesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and an
     * empty handedBack.
     */
    private final Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Object> handedBack = new ArrayList<>();

    private static void idle() {
        // Advances the main looper by 50 ms, so posted layout and bind work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet; the idle
        // above is what lets the row exist.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void selectSourceShowsThePriceLinesAndTheRoomOnlyWhenAsked() {
        // Two adults at 1999, one child at 999 and one room at 300.5, with the total passed in as
        // a ready string.
        Dialog withRoom = new SelectSourceDialog.Builder(screen).setTitle("费用明细").setAdult("1999", 2).setChild("999", 1)
                .setSumPrice("总价¥5297").setRoom("300.5", "1", true).setOnNextListener((d, w) -> handedBack.add("next")).show();
        // The group price shows ¥5297 without the 总价 prefix, while tv_sum keeps the string as
        // given.
        assertEquals("¥5297", text(withRoom, R.id.tv_group_price));
        assertEquals("¥1999x2人", text(withRoom, R.id.tv_adult_price));
        assertEquals("¥999x1人", text(withRoom, R.id.tv_child_price));
        assertEquals("总价¥5297", text(withRoom, R.id.tv_sum));
        // A room price of 300.5 with count 1 reads ¥300.5x1, and its sum is ¥300.5.
        assertEquals("¥300.5x1", text(withRoom, R.id.tv_room_price));
        assertEquals("¥300.5", text(withRoom, R.id.tv_room_sum));
        assertTrue(withRoom.findViewById(R.id.tv_room_price).isShown());
        // Tapping next calls the next listener once, recorded as "next".
        withRoom.findViewById(R.id.tv_next).performClick();
        assertEquals(Arrays.asList("next"), handedBack);
        withRoom.dismiss();

        // No room this time: a null price with the flag false hides both room views, and a child
        // count of 0 is still printed as x0人.
        Dialog noRoom = new SelectSourceDialog.Builder(screen).setTitle("费用明细").setAdult("1999", 2).setChild("999", 0)
                .setSumPrice("总价¥3998").setRoom(null, "0", false).show();
        assertFalse(noRoom.findViewById(R.id.tv_room_price).isShown());
        assertFalse(noRoom.findViewById(R.id.tv_room_sum).isShown());
        assertEquals("¥999x0人", text(noRoom, R.id.tv_child_price));
    }

    @Test
    public void selectDayHandsBackTheChosenDayCount() {
        SelectDayDialog dialog = new SelectDayDialog(screen);
        List<DayCountBean> days = new Gson().fromJson("[{\"day\":3,\"text\":\"3天\"},{\"day\":5,\"text\":\"5天\"}]",
                new TypeToken<List<DayCountBean>>() { }.getType());
        dialog.resetData(days);
        // The listener maps a null day to "none", so the submit-before-pick case shows up in the
        // list.
        dialog.setOnCheckItemListener((day, d) -> handedBack.add(day == null ? "none" : day.getDay()));
        dialog.show();

        // Submitting with no row picked hands back null.
        dialog.findViewById(R.id.tv_submit).performClick();
        // Row 1 is the second entry, 5 days. Picking it puts its text into tv_day before submit
        // hands back 5.
        row(dialog.findViewById(R.id.recycler_view), 1).performClick();
        assertEquals("行程:5天", text(dialog, R.id.tv_day));
        dialog.findViewById(R.id.tv_submit).performClick();

        assertEquals(Arrays.asList("none", 5), handedBack);
    }

    @Test
    public void selectCityFindsCitiesByNameAndHandsBackThePickedOne() {
        SelectCityDialog dialog = new SelectCityDialog(screen);
        // Two letter groups: S holds 310100 and 440300 in that order, and B holds 110100.
        List<LineCityRootEntity> cities = new Gson().fromJson("[{\"letter\":\"S\",\"city\":[{\"city_code\":\"310100\",\"city_name\":\"上海\","
                        + "\"adult_price\":\"2099\"},{\"city_code\":\"440300\",\"city_name\":\"深圳\",\"adult_price\":\"2399\"}]},"
                        + "{\"letter\":\"B\",\"city\":[{\"city_code\":\"110100\",\"city_name\":\"北京\",\"adult_price\":\"1999\"}]}]",
                new TypeToken<List<LineCityRootEntity>>() { }.getType());
        // 110100 is the screen's current city, which the dialog marks as selected.
        dialog.resetData(cities, "110100");
        dialog.setOnCheckLocationListener(city -> handedBack.add(city.getCity_code()));
        dialog.show();
        RecyclerView found = dialog.findViewById(R.id.recycler_none);
        // The result list stays hidden until something is typed into ev_city.
        assertFalse(found.isShown());

        EditText search = dialog.findViewById(R.id.ev_city);
        // Typing 深 shows the result list with one group, because only the S group has a matching
        // name.
        search.setText("深");
        assertTrue(found.isShown());
        assertEquals("only the S group has a match", 1, found.getAdapter().getItemCount());
        search.setText("北京");
        // The result list nests lists: its row 0 is a group whose rv_content holds the matching
        // cities.
        RecyclerView group = row(found, 0).findViewById(R.id.rv_content);
        assertEquals("北京", ((TextView) row(group, 0).findViewById(R.id.tv_city_name)).getText().toString());
        assertTrue("the screen's city is marked", row(group, 0).findViewById(R.id.tv_city_name).isSelected());
        // Tapping the match hands back 110100.
        row(group, 0).performClick();
        // A query with no match leaves the result list empty.
        search.setText("杭");
        assertEquals(0, found.getAdapter().getItemCount());
        // Clearing the query hides the result list again.
        search.setText("");
        assertFalse(found.isShown());

        RecyclerView all = dialog.findViewById(R.id.recycler_view);
        // In the full list, group 0 is S as given, and its row 1 is 深圳, so 440300 is handed back.
        row(row(all, 0).findViewById(R.id.rv_content), 1).performClick();
        // The result list and the full list both report through the one location listener, in tap
        // order.
        assertEquals(Arrays.asList("110100", "440300"), handedBack);
    }

    @Test
    public void calendarTakesNoPastDayAndHandsBackTheChosenOne() {
        SelectCalendarDialog dialog = new SelectCalendarDialog(screen);
        // Calendar months count from 0, hence the +1 in the handed-back text.
        dialog.setOnCheckDayListener((day, d) -> handedBack.add(day == null ? "none"
                : day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH)));
        dialog.show();
        // Submitting before any pick hands back null, recorded as "none".
        dialog.findViewById(R.id.tv_submit).performClick();

        RecyclerView months = dialog.findViewById(R.id.rlv);
        // Outer row 0 is the current month; each month row holds its own day grid, also with id
        // rlv.
        RecyclerView thisMonth = row(months, 0).findViewById(R.id.rlv);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the cells before the 1st number DAY_OF_WEEK - 1. A month
        // starting on a Wednesday (4) has 3 blanks, which puts the 1st at position 3.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // On the 1st itself, that cell is today and the step is skipped. On any later day, the tap
        // is refused and submit again hands back null.
        if (today > 1) {
            row(thisMonth, blanks).performClick(); // the 1st has passed
            dialog.findViewById(R.id.tv_submit).performClick();
        }
        RecyclerView nextMonth = row(months, 1).findViewById(R.id.rlv);
        first.add(Calendar.MONTH, 1);
        int nextBlanks = first.get(Calendar.DAY_OF_WEEK) - 1;
        // The 10th of next month is at position blanks + 9, and any day of next month lies ahead.
        row(nextMonth, nextBlanks + 9).performClick();
        String chosen = first.get(Calendar.YEAR) + "-" + (first.get(Calendar.MONTH) + 1) + "-10";
        assertEquals(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月10日出发", text(dialog, R.id.tv_day));
        dialog.findViewById(R.id.tv_submit).performClick();

        // The expected list has two or three entries depending on whether the past-day step ran.
        assertEquals(today > 1 ? Arrays.asList("none", "none", chosen) : Arrays.asList("none", chosen), handedBack);
    }

    @Test
    public void cityPickerFollowsTheChosenProvinceDownToItsCounties() {
        CityDialog dialog = new CityDialog(screen);
        // Each confirmation joins the chosen province, city and county titles into one string.
        dialog.setOnCityListener((d, province, city, county) -> handedBack.add(province.getTitle() + city.getTitle() + county.getTitle()));
        dialog.resetData(new MineModel().formLocationData());
        dialog.show();
        // Confirming at once hands back the wheels' starting rows: 广东省, 深圳市, 南山区.
        dialog.findViewById(R.id.center).performClick();

        // drag the province wheel up by one row, as a finger does
        WheelView provinces = dialog.findViewById(R.id.wheel_view0);
        float row = provinces.getItemHeight();
        // Dragging up by one item height moves the province wheel one row on. The city and county
        // wheels then show that province's first entries.
        drag(provinces, 0, 300, 300 - row);
        dialog.findViewById(R.id.center).performClick();
        // wheel_view2 is the county wheel; one row up gives the next county in the same city.
        drag(dialog.findViewById(R.id.wheel_view2), 0, 300, 300 - row);
        dialog.findViewById(R.id.center).performClick();

        assertEquals(Arrays.asList("广东省深圳市南山区", "广西壮族自治区桂林市秀峰区", "广西壮族自治区桂林市阳朔县"), handedBack);
    }

    private static void drag(View wheel, long start, float fromY, float toY) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // The moves span 1.2 s of event time, with the midpoint at 400 ms, ending on the up event
        // at the target height.
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + 800, MotionEvent.ACTION_MOVE, 10, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + 1200, MotionEvent.ACTION_UP, 10, toY, 0));
        // 500 ms of looper time lets any scroll the wheel posted finish before the next
        // confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void copyDialogHandsBackThePlatformAndCloses() {
        // The dialog shows itself from its constructor, so the test picks it up as the latest
        // dialog.
        new CopyDialog(screen, "iPhone 手机壳", platform -> handedBack.add(platform));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("iPhone 手机壳", text(dialog, R.id.title_tv));

        // Tapping jd_tv hands back "jd" and dismisses the dialog.
        dialog.findViewById(R.id.jd_tv).performClick();

        assertEquals(Arrays.asList("jd"), handedBack);
        assertFalse(dialog.isShowing());
    }
}
