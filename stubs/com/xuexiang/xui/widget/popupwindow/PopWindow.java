// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.popupwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A focusable wrap-content PopupWindow around a content view, which can also open above an anchor. */
public class PopWindow extends PopupWindow {

    public PopWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Lets Kotlin callers write outsideTouchable as well as isOutsideTouchable. */
    public boolean getOutsideTouchable() {
        return isOutsideTouchable();
    }

    /** Shows the window just above the anchor, centred on it horizontally. */
    public void showUp(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = location[1] - content.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
