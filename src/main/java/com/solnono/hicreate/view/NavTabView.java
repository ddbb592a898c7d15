/*
 * A horizontal tab bar that turns its AlphaTabView children into selectable tabs. Every
 * constructor posts the setup, so it runs after the children exist; the setup attaches click
 * listeners and selects tab 0. A click only reports its index to the OnNavClickListener, which
 * decides whether to call setSelectTab. mPos tracks the selected tab, which is shown with full
 * icon alpha and disabled so it takes no further clicks. checkLogin tells which positions need a
 * login.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solnono.hicreate.utils.LoginHelper;
import com.yinglan.alphatabs.AlphaTabView;

import java.util.ArrayList;
import java.util.List;

public class NavTabView extends LinearLayout {
    private List<AlphaTabView> mTabViews = new ArrayList<>();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initView();
        }
    };
    private OnNavClickListener navClickListener;
    /**
     * This stays -1 until the first tab is selected, and setCancelTab uses that value to skip
     * clearing.
     */
    private int mPos = -1;

    public NavTabView(Context context) {
        super(context);
        post(runnable);
    }

    public NavTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        post(runnable);
    }

    public NavTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        post(runnable);
    }

    public NavTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        post(runnable);
    }

    @Override
    public void setOrientation(int orientation) {
        // Any requested orientation is replaced by HORIZONTAL.
        super.setOrientation(HORIZONTAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the setup runnable if it has not run yet.
        removeCallbacks(runnable);
    }

    private void initView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof AlphaTabView) {
                AlphaTabView alphaTabView = (AlphaTabView) getChildAt(i);
                mTabViews.add(alphaTabView);
                // The listener keeps the child index i, which is the same index setSelectTab
                // expects.
                alphaTabView.setOnClickListener(new MyOnClickListener(i));
            }
        }
        setSelectTab(0);
    }

    public void setNavClickListener(OnNavClickListener navClickListener) {
        this.navClickListener = navClickListener;
    }

    class MyOnClickListener implements View.OnClickListener {
        private int currentIndex;

        public MyOnClickListener(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        @Override
        public void onClick(View v) {
            if (navClickListener != null) {
                // Selection is not changed here; the listener receives the index and this view.
                navClickListener.onNavClick(currentIndex, NavTabView.this);
            }
        }
    }

    public interface OnNavClickListener {
        void onNavClick(int pos, NavTabView view);
    }

    public void setSelectTab(int pos) {
        // A position at or past the child count, or one already selected, is ignored. For example,
        // from mPos -1, setSelectTab(0) clears nothing and marks child 0; a later setSelectTab(2)
        // restores tab 0 and marks child 2.
        if (pos < getChildCount() && mPos != pos) {
            setCancelTab(mPos);
            AlphaTabView childAt = (AlphaTabView) getChildAt(pos);
            childAt.setIconAlpha(1f);
            childAt.setEnabled(false);
            mPos = pos;
        }
    }

    public void setCancelTab(int pos) {
        if (pos < getChildCount()) {
            if (mPos != -1) {
                AlphaTabView alphaTabView = mTabViews.get(pos);
                alphaTabView.setIconAlpha(0f);
                alphaTabView.setEnabled(true);
            }
        }
    }

    public boolean checkLogin(int pos) {
        // 前两个标签无需登录
        if (pos == 0 || pos == 1) {
            return true;
        }
        return LoginHelper.Companion.checkLogin();
    }
}
