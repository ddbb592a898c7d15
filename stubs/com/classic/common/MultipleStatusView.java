// Stand-in for MultipleStatusView (com.classic.common), written for this app.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A container for a screen's content; the app only keeps it as a field and sets a click listener on it. */
public class MultipleStatusView extends FrameLayout {
    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
