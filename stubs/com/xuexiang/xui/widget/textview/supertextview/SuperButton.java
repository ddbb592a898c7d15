// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Used by the app as a plain button; its look comes from the layout's background. */
public class SuperButton extends AppCompatButton {
    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
