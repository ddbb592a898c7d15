// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal box with a spinning progress icon and an optional message under it. */
public class LoadingDialog extends Dialog {
    private final ProgressBar mIcon;
    private final TextView mMessage;
    private final float mDensity;

    public LoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDensity = context.getResources().getDisplayMetrics().density;
        int padding = dp(16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(100));
        box.setMinimumHeight(dp(100));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        mIcon = new ProgressBar(context);
        mIcon.setIndeterminate(true);
        box.addView(mIcon, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        box.addView(mMessage, lp);
        updateMessage(message);

        setContentView(box);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    private void updateMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    /** Sizes the icon as this fraction of 100 dp. */
    public LoadingDialog setIconScale(float scale) {
        ViewGroup.LayoutParams lp = mIcon.getLayoutParams();
        lp.width = lp.height = dp(100 * scale);
        mIcon.setLayoutParams(lp);
        return this;
    }

    /** Kept for the callers; the platform spinner turns at its own speed. */
    public LoadingDialog setLoadingSpeed(int speed) {
        return this;
    }

    /** Closes the dialog for good, e.g. when its activity is destroyed. */
    public void recycle() {
        if (isShowing()) {
            dismiss();
        }
    }
}
