package com.solnono.hicreate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The six boxes of the pay password: the code is handed on once all six digits are typed. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeInputTest {

    /** Types into the box that has the focus, as the keyboard does. */
    private static void type(VerificationCodeInput input, String digit) {
        ((EditText) input.findFocus()).setText(digit);
    }

    @Test
    public void theCodeIsHandedOnOnlyAfterSixDigitsAndDeleteStepsBack() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VerificationCodeInput input = new VerificationCodeInput(screen);
        screen.setContentView(input);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> codes = new ArrayList<>();
        input.setOnCompleteListener(codes::add);
        input.getChildAt(0).requestFocus();

        for (String d : new String[]{"1", "2", "3", "4", "5"}) type(input, d);
        assertTrue(codes.isEmpty());
        assertTrue(input.getChildAt(5).hasFocus());

        // delete on the empty sixth box takes back the fifth digit
        input.getChildAt(5).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(input.getChildAt(4).hasFocus());
        assertEquals("", ((EditText) input.getChildAt(4)).getText().toString());
        type(input, "8");
        type(input, "9");
        assertEquals(1, codes.size());
        assertEquals("123489", codes.get(0));
    }
}
