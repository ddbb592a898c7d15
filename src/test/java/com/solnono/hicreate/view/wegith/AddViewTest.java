/*
 * Checks that AddView's minus (child 0) and plus (child 2) report the stepped count to the
 * listener without changing the shown count, which only setMText changes.
 */
package com.solnono.hicreate.view.wegith;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The quantity stepper of the cart and the goods detail: it reports the wanted count, never below 1. */
@RunWith(RobolectricTestRunner.class)
public class AddViewTest {

    @Test
    public void stepsReportTheWantedCountNeverBelowOneAndTheScreenSetsIt() {
        AddView stepper = new AddView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        List<String> reported = new ArrayList<>();
        stepper.setOnClickLinster(new AddView.OnClickLinster() {
            @Override public void onTextChange(String number) { reported.add("+" + number); }
            @Override public void onTextReduce(String number) { reported.add("-" + number); }
        });

        stepper.getChildAt(0).performClick();      // − at 1: nothing
        stepper.getChildAt(2).performClick();      // + at 1
        assertEquals("1", stepper.getMText());     // the screen decides
        stepper.setMText("3");
        stepper.getChildAt(0).performClick();
        stepper.getChildAt(2).performClick();
        stepper.setMText("");                      // typed away: counts as 1
        stepper.getChildAt(0).performClick();
        stepper.getChildAt(2).performClick();

        // At 1, minus reports nothing and plus reports "+2" while the text stays "1"; at "3",
        // minus gives "-2" and plus "+4"; empty text counts as 1, so minus is silent and plus
        // gives "+2".
        assertEquals(Arrays.asList("+2", "-2", "+4", "+2"), reported);
        assertEquals(1, stepper.getNum());
    }
}
