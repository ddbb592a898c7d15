// Stand-in for the MagicIndicator library, written for this app.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator hosts and forwards the pager's events to. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
