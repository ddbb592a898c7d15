// Stand-in for the MagicIndicator library, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title in a CommonNavigator; it is told when it is selected and while it is scrolled to or away from. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (still fully selected) to 1 (fully left). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not selected) to 1 (fully selected). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
