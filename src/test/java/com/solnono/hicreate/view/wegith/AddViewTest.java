package com.solnono.hicreate.view.wegith;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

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
        ViewGroup row = stepper;

        row.getChildAt(0).performClick();          // − at 1: nothing
        row.getChildAt(2).performClick();          // + at 1
        assertEquals("1", stepper.getMText());     // the screen decides
        stepper.setMText("3");
        row.getChildAt(0).performClick();
        row.getChildAt(2).performClick();
        stepper.setMText("");                      // typed away: counts as 1
        row.getChildAt(0).performClick();
        row.getChildAt(2).performClick();

        assertEquals(Arrays.asList("+2", "-2", "+4", "+2"), reported);
        assertEquals(1, stepper.getNum());
    }
}
