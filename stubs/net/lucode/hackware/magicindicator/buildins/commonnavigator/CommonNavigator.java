// Stand-in for the MagicIndicator library, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of title views built from its adapter, with the adapter's indicator drawn beneath them.
 * In adjust mode the titles share the width by their title weights; otherwise they keep their own width and the
 * row scrolls so that the current title stays centred.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private int mCurrentIndex;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        // The library's setAdjustMode only stores the flag for its next build, but here the row is
        // rebuilt at once.
        rebuild();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // The views are built on every adapter change, whether or not the navigator is attached;
        // the library builds them when attached to a MagicIndicator or on a data change.
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        mTitles.clear();
        mTitleViews.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            View view = title instanceof View ? (View) title : new View(context);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            row.addView(view, lp);
            mTitles.add(title);
            mTitleViews.add(view);
        }
        FrameLayout content = new FrameLayout(context);
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(row, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            onPageSelected(Math.min(mCurrentIndex, count - 1));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                // The direction is always passed as left to right, whereas the library works it
                // out from which way the pager moves.
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (position >= 0 && position < count) {
            float center = centerOf(position);
            if (position + 1 < count) {
                center += (centerOf(position + 1) - center) * positionOffset;
            }
            scrollToCenter(center, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, false);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, false);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollView != null && position >= 0 && position < count) {
            final int index = position;
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (index < mTitleViews.size()) {
                        scrollToCenter(centerOf(index), true);
                    }
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private float centerOf(int index) {
        View view = mTitleViews.get(index);
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private void scrollToCenter(float center, boolean smooth) {
        if (mScrollView == null) {
            return;
        }
        int x = (int) (center - mScrollView.getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
