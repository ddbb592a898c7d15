// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.textview.badge;

/** A count or short text shown at a corner of a target view. */
public interface Badge {
    Badge setBadgeNumber(int number);

    Badge setBadgeText(String text);

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    void hide(boolean animate);
}
