/*
 * Draws the adapter's items around mInitPosition, shifted by mTotalScrollY, with the item nearest
 * the middle in the larger centre paint. Drags change mTotalScrollY directly within a quarter-item
 * overscroll. A fling hands the view to an InertiaTimerTask on a shared background executor, which
 * reports back through the main-thread handler. smoothScroll animates to the nearest item within
 * range, then folds the scroll into mInitPosition, resets the scroll to zero and notifies the
 * listener. setAdapter and setCurrentItem cancel any motion and reset the scroll, so positions are
 * always measured from a fresh base.
 */
package com.solnono.hicreate.view.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solnono.hicreate.view.wheel.api.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Vertical wheel picker showing the adapter's items with the selected one between two lines in
 * the middle. Drag or fling to scroll; when the wheel settles on an item the listener gets its
 * index. totalScrollY is the distance scrolled from initPosition (positive towards later items).
 */
public class WheelView extends View {
    /**
     * Five items set the measured height, and one more on each side is drawn so partial items
     * appear at the edges.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * These are the two message codes the main-thread handler acts on.
     */
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SMOOTH_SCROLL = 2000;
    /**
     * One daemon thread serves every wheel's fling task; being a daemon, it does not keep the
     * process alive.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "wheel-fling");
        t.setDaemon(true);
        return t;
    });

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Bound to the main looper, so invalidate and smoothScroll run on the UI thread even when
     * requested from the fling thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SMOOTH_SCROLL) {
                smoothScroll();
            }
        }
    };
    private final GestureDetector mGestureDetector;
    private ScheduledFuture<?> mFuture;
    private ValueAnimator mAnimator;
    private WheelAdapter<?> mAdapter;
    private OnItemSelectedListener mListener;
    /**
     * The item height is the text height times this value.
     */
    private float mLineSpacingMultiplier = 1.6f;
    private boolean mIsOptions;
    private int mInitPosition;
    /**
     * Volatile so that a value written on one thread is seen on the other, since the view is
     * handed to a task on EXECUTOR's thread.
     */
    private volatile float mTotalScrollY;
    private float mLastY;
    /**
     * Set while a fling task is in charge, so a release does not start its own snap.
     */
    private boolean mFlinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setColor(Color.parseColor("#FF333333"));
        mOuterPaint.setColor(Color.parseColor("#FFAAAAAA"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#FFDDDDDD"));
        setTextSize(16);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                mFlinging = true;
                // Runs the inertia task immediately and then every 5 ms with the fling's vertical
                // velocity; the earlier cancelFuture stops any previous task.
                mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        cancelFuture();
        mAdapter = adapter;
        // Linked option wheels start again at their first item when their data is replaced.
        mInitPosition = mIsOptions ? 0 : clamp(mInitPosition);
        // The old scroll distance has no meaning for the new data.
        mTotalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int item) {
        cancelFuture();
        mInitPosition = clamp(item);
        mTotalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        float itemHeight = getItemHeight();
        // With 32 px items, mInitPosition 3 and a scroll of 44 px, round(1.375) is 1, giving item
        // 4 after clamping.
        return clamp(mInitPosition + Math.round(mTotalScrollY / itemHeight));
    }

    public void setIsOptions(boolean options) {
        mIsOptions = options;
    }

    public void setTypeface(Typeface typeface) {
        mCenterPaint.setTypeface(typeface);
        mOuterPaint.setTypeface(typeface);
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        mCenterPaint.setTextSize(px);
        // Items away from the centre are drawn at 90% of the centre size.
        mOuterPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // cancel(true) also interrupts the task if it is running at that moment.
            mFuture.cancel(true);
            mFuture = null;
        }
        // InertiaTimerTask calls this from its timer thread, where no animator may be touched.
        if (mAnimator != null && Looper.myLooper() == Looper.getMainLooper()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /** InertiaTimerTask posts MSG_INVALIDATE and MSG_SMOOTH_SCROLL here from its timer thread. */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    public float getTotalScrollY() {
        return mTotalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        mTotalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return false;
    }

    public float getItemHeight() {
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        // For example, a font 20 px from ascent to descent gives 32 px items.
        return (fm.descent - fm.ascent) * mLineSpacingMultiplier;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clamp(int position) {
        // With no items this returns 0, because max wins over min(position, -1).
        return Math.max(0, Math.min(position, getItemsCount() - 1));
    }

    private float minScroll() {
        // The scroll that brings item 0 to the centre; with mInitPosition 3 and 32 px items it is
        // -96.
        return -mInitPosition * getItemHeight();
    }

    private float maxScroll() {
        // The scroll that brings the last item to the centre; with 10 items and mInitPosition 3 it
        // is 6 × 32 = 192.
        return (getItemsCount() - 1 - mInitPosition) * getItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (getItemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // The two lines frame the centre slot, one item height tall.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
        int count = getItemsCount();
        if (count == 0) return;
        // floor splits the scroll into whole items and a remainder in [0, itemHeight). A scroll of
        // -10 with 32 px items gives change -1 and offset 22, so item mInitPosition sits 10 px
        // below the centre.
        int change = (int) Math.floor(mTotalScrollY / itemHeight);
        float offset = mTotalScrollY - change * itemHeight;
        int first = mInitPosition + change;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = first + i;
            if (index < 0 || index >= count) continue;
            float y = centerY + i * itemHeight - offset;
            // Only an item less than half a slot from the middle gets the centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(mAdapter.getContent(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a fling on release, the event ends here, so the fling task
        // rather than the UP branch decides where the wheel comes to rest.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                mFlinging = false;
                // Screen coordinates keep the delta steady even if the view itself moves.
                mLastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float quarter = getItemHeight() * 0.25f;
                // Moving the finger up lowers rawY and raises the scroll, bringing later items
                // into the middle.
                float scrolled = mTotalScrollY + mLastY - event.getRawY();
                // Allows overscroll of a quarter item past either end (8 px with 32 px items),
                // which smoothScroll then pulls back.
                mTotalScrollY = Math.max(minScroll() - quarter, Math.min(maxScroll() + quarter, scrolled));
                mLastY = event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mFlinging) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    /** Settles on the nearest item, then reports it. */
    private void smoothScroll() {
        cancelFuture();
        mFlinging = false;
        float itemHeight = getItemHeight();
        // The scroll is rounded to a whole item and then clamped, so an overscrolled wheel settles
        // on the first or last item.
        float target = Math.round(mTotalScrollY / itemHeight) * itemHeight;
        target = Math.max(minScroll(), Math.min(maxScroll(), target));
        mAnimator = ValueAnimator.ofFloat(mTotalScrollY, target).setDuration(200);
        mAnimator.addUpdateListener(a -> {
            mTotalScrollY = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel; this flag keeps a cancelled snap from
            // rebasing and reporting.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                mAnimator = null;
                // The target is a whole item, so this folds the scroll into the new base item
                // before the scroll is zeroed.
                mInitPosition = getCurrentItem();
                mTotalScrollY = 0;
                invalidate();
                if (mListener != null && getItemsCount() > 0) {
                    // The listener is told after every settle, even when the item did not change.
                    mListener.onItemSelected(mInitPosition);
                }
            }
        });
        mAnimator.start();
    }
}
