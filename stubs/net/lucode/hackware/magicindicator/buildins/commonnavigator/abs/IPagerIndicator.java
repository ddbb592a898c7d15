// Stand-in for the MagicIndicator library, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark a CommonNavigator draws under its titles. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, one per page, laid out side by side in the indicator's own coordinates. */
    void onPositionDataProvide(List<View> titleViews);
}
