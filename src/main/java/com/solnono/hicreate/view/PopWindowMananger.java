/*
 * A single shared instance builds and shows a full-screen popup from a layout resource inside an
 * Activity. Callers chain setContext and setLayou first, because every Builder variant inflates
 * mLayout with that context, and some of them also take its decor view as the anchor. After a
 * Builder call, setOnClickListerId wires views by id to the one lister, which receives the clicked
 * view and the popup. The popup, content view and anchor live in fields of the shared instance, so
 * each build replaces the previous references, and getView, dismiss and setAnimation act on the
 * latest popup.
 */
package com.solnono.hicreate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solnono.hicreate.MyApplication;
import com.solnono.hicreate.R;

public class PopWindowMananger {
    /**
     * Created lazily in getInstance; every chained setter returns this same instance.
     */
    private static PopWindowMananger popWindowMananger;
    private WindowManager wm;
    private PopupWindow mPopupWindow;
    private View contentView;
    private Activity context;
    private int mLayout;
    private PopOnClickLister lister;
    /**
     * Anchor for Builder() and Builder2(). Once it holds a decor view, it keeps that view until
     * destory() resets it.
     */
    View parent = null;

    private PopWindowMananger() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static PopWindowMananger getInstance() {
        if (popWindowMananger == null) {
            synchronized (PopWindowMananger.class) {
                if (popWindowMananger == null) {
                    popWindowMananger = new PopWindowMananger();
                }
            }
        }
        return popWindowMananger;
    }

    public PopWindowMananger setContext(Activity context) {
        this.context = context;
        return popWindowMananger;
    }

    public PopWindowMananger setLayou(int res) {
        this.mLayout = res;
        return popWindowMananger;
    }

    /**
     * Fills a new DisplayMetrics from the default display on each call. The window service comes
     * from the application context and is cached in wm.
     */
    public DisplayMetrics getDp() {
        DisplayMetrics metric = new DisplayMetrics();
        if (wm == null) {
            wm = (WindowManager) MyApplication.Companion.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        wm.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Returns null until a Builder has inflated a layout; after that it searches only the latest
     * content view.
     */
    public View getView(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    public void dismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }


    /**
     * 根据id设置点击事件
     */
    public PopWindowMananger setOnClickListerId(int... ids) {
        // With no popup built yet, nothing is wired. Every id must exist in the content view, or
        // findViewById returns null and the setOnClickListener call throws.
        if (mPopupWindow != null) {
            View contentView2 = mPopupWindow.getContentView();
            for (int i = 0; i < ids.length; i++) {
                contentView2.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lister is read at click time, so setPopOnClickLister may be called
                        // before or after wiring the ids.
                        if (lister != null)
                            lister.OnClick(v, mPopupWindow);
                    }
                });
            }
        }
        return popWindowMananger;
    }

    /**
     * A null view anchors to the context's decor view. Width and height are both MATCH_PARENT, and
     * the popup is shown at the top before this method returns.
     */
    public PopWindowMananger Builder(View view) {
        wm = (WindowManager) MyApplication.Companion.getContext().getSystemService(Context.WINDOW_SERVICE);
        contentView = LayoutInflater.from(context).inflate(mLayout, null);
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        // With clipping off, the popup window may extend past the screen bounds.
        mPopupWindow.setClippingEnabled(false);
        //设置动画风格
        mPopupWindow.setAnimationStyle(R.style.pop_animation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Outside touches together with a background drawable let a touch outside the content
        // dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (view == null) {
            mPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        } else {
            mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        }

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popWindowMananger;
    }

    /**
     * Needs a prior Builder call; before one, mPopupWindow is null.
     */
    public PopWindowMananger setAnimation(int res) {
        mPopupWindow.setAnimationStyle(res);
        return popWindowMananger;
    }

    /**
     * Differs from Builder(View) in two ways: the height is the display height in pixels from
     * getDp(), and the anchor is the cached parent field.
     */
    public PopWindowMananger Builder() {
        contentView = LayoutInflater.from(context).inflate(mLayout, null);
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                getDp().heightPixels, true);
        mPopupWindow.setClippingEnabled(false);
        //设置动画风格
        mPopupWindow.setAnimationStyle(R.style.pop_animation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (parent == null) {
            parent = context.getWindow().getDecorView();
        }
        mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popWindowMananger;
    }

    /**
     * Same as Builder(View) when given null, except the anchor goes through the cached parent
     * field.
     */
    public PopWindowMananger Builder2() {
        contentView = LayoutInflater.from(context).inflate(mLayout, null);
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        //设置动画风格
        mPopupWindow.setAnimationStyle(R.style.pop_animation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (parent == null) {
            parent = context.getWindow().getDecorView();
        }
        mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popWindowMananger;
    }

    /**
     * One listener is shared by every popup this instance builds.
     */
    public void setPopOnClickLister(PopOnClickLister lister) {
        this.lister = lister;
    }


    public interface PopOnClickLister {
        void OnClick(View v, PopupWindow popupWindow);
    }

    /**
     * After this reset, the next Builder() or Builder2() takes the decor view of whatever context
     * is set at that time.
     */
    public void destory() {
        if (parent != null) {
            parent = null;
        }
    }
}
