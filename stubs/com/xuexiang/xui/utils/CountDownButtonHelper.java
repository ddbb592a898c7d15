// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts a button down once a second: while counting it is disabled and shows the seconds left,
 * at the end it is enabled again and gets its old text back. The listener is told on each tick
 * and at the end, after the helper has set the text, so it can put its own text.
 */
public class CountDownButtonHelper {
    private final TextView mButton;
    private final int mSeconds;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountDownListener mListener;
    private CharSequence mOriginalText;
    private int mLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeft--;
            if (mLeft > 0) {
                show();
                mHandler.postDelayed(this, 1000);
            } else {
                finish();
            }
        }
    };

    public CountDownButtonHelper(TextView button, int seconds) {
        mButton = button;
        mSeconds = seconds;
    }

    public CountDownButtonHelper setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        mHandler.removeCallbacks(mTick);
        if (mOriginalText == null) {
            mOriginalText = mButton.getText();
        }
        mLeft = mSeconds;
        mButton.setEnabled(false);
        show();
        mHandler.postDelayed(mTick, 1000);
    }

    /** Stops counting and gives the button back at once, without calling onFinished. */
    public void cancel() {
        mHandler.removeCallbacks(mTick);
        restore();
    }

    private void show() {
        mButton.setText(mLeft + "s");
        if (mListener != null) {
            mListener.onCountDown(mLeft);
        }
    }

    private void finish() {
        restore();
        if (mListener != null) {
            mListener.onFinished();
        }
    }

    private void restore() {
        mButton.setEnabled(true);
        if (mOriginalText != null) {
            mButton.setText(mOriginalText);
            mOriginalText = null;
        }
    }

    public interface OnCountDownListener {
        void onCountDown(int time);

        void onFinished();
    }
}
