// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "get code" button. The countdown itself is run by CountDownButtonHelper; this button only
 * carries the enableCountDown switch and gives itself back (enabled) on cancelCountDown.
 */
public class CountDownButton extends AppCompatButton {
    private boolean mEnableCountDown = true;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableCountDown() {
        return mEnableCountDown;
    }

    public void setEnableCountDown(boolean enableCountDown) {
        mEnableCountDown = enableCountDown;
    }

    public void cancelCountDown() {
        setEnabled(true);
    }
}
