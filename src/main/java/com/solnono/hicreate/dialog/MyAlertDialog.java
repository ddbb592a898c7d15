/*
 * Builds a centered, full-width alert with an optional title, message, and left and right buttons,
 * each button with its own text color and callback. The constructor is private, so instances come
 * only from the nested Builder. The Builder's setters store values that the constructor reads once
 * to fill or hide each view. A tap outside does not close the dialog, so closing is left to the
 * button listeners or the back key. Builder.show caches the dialog it creates and reuses it.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.solnono.hicreate.R;

public class MyAlertDialog extends Dialog {

    /**
     * Each block hides its view with GONE when its text is null or empty, so a one-button alert is
     * made by setting only one side.
     */
    private MyAlertDialog(Context context, Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_alert);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);
        TextView tvLeft = findViewById(R.id.tv_left);
        TextView tvRight = findViewById(R.id.tv_right);


        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // Here and for the buttons, 0 is the unset int default, and the layout's color is
            // kept.
            if (builder.titleColor != 0) {
                tvTitle.setTextColor(getContext().getResources().getColor(builder.titleColor));
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.message)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(builder.message);
            if (builder.messageColor != 0) {
                tvMsg.setTextColor(getContext().getResources().getColor(builder.messageColor));
            }
        } else {
            tvMsg.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(builder.leftText)) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(builder.leftText);
            if (builder.leftColor != 0) {
                tvLeft.setTextColor(getContext().getResources().getColor(builder.leftColor));
            }
            // Both buttons hand the listener this dialog and 0 as which, so a listener shared by
            // both cannot tell left from right by that argument. Neither click dismisses the
            // dialog here.
            if (builder.leftListener != null) {
                tvLeft.setOnClickListener(v -> builder.leftListener.onClick(MyAlertDialog.this, 0));
            }
        } else {
            tvLeft.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.rightText)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(builder.rightText);
            if (builder.rightColor != 0) {
                tvRight.setTextColor(getContext().getResources().getColor(builder.rightColor));
            }
            if (builder.rightListener != null) {
                tvRight.setOnClickListener(v -> builder.rightListener.onClick(MyAlertDialog.this, 0));
            }
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Centered and as wide as the window, with height wrapped to content. With
        // setCanceledOnTouchOutside(false), a tap outside leaves the dialog open.
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Holds content until create. Setters only assign fields and return this, so they may be
     * called in any order before create or show.
     */
    public static class Builder {
        private String title;
        private int titleColor;
        private String message;
        private int messageColor;
        private String leftText;
        private DialogInterface.OnClickListener leftListener;
        private int leftColor;
        private String rightText;
        private DialogInterface.OnClickListener rightListener;
        private int rightColor;
        private Context context;
        private MyAlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            setTitle(context.getString(title));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            setMessage(context.getString(message));
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Looks up the string through the Builder's context at call time, then delegates;
         * leftColor is untouched, so a color set earlier survives.
         */
        public Builder setLeftButton(@StringRes int leftResId, DialogInterface.OnClickListener listener) {
            setLeftButton(context.getString(leftResId), listener);
            return this;
        }

        public Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        /**
         * Sets text and listener through the two-argument overload, then the color; a later
         * two-argument call keeps this color.
         */
        public Builder setLeftButton(@StringRes int leftResId, @ColorRes int leftColor, DialogInterface.OnClickListener listener) {
            setLeftButton(context.getString(leftResId), listener);
            setLeftTextColor(leftColor);
            return this;
        }

        public Builder setLeftButton(String leftText, @ColorRes int leftColor, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            setLeftTextColor(leftColor);
            return this;
        }

        public Builder setLeftTextColor(@ColorRes int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        /**
         * Mirrors the left-button overloads for the right-hand view, storing into rightText,
         * rightListener and rightColor.
         */
        public Builder setRightButton(@StringRes int rightResId, DialogInterface.OnClickListener listener) {
            setRightButton(context.getString(rightResId), listener);
            return this;
        }

        public Builder setRightButton(String rightText, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public Builder setRightButton(@StringRes int rightResId, @ColorRes int rightColor, DialogInterface.OnClickListener listener) {
            setRightButton(context.getString(rightResId), listener);
            setRightTextColor(rightColor);
            return this;
        }

        public Builder setRightButton(String rightText, @ColorRes int rightColor, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            setRightTextColor(rightColor);
            return this;
        }

        public Builder setRightTextColor(@ColorRes int rightColor) {
            this.rightColor = rightColor;
            return this;
        }


        public Builder setTitleTextColor(@ColorRes int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessageTextColor(@ColorRes int color) {
            this.messageColor = color;
            return this;
        }

        /**
         * Until show has cached an instance, each call builds a fresh dialog from the current
         * fields. After that, the cached one is returned even if fields have changed.
         */
        public MyAlertDialog create() {
            return dialog == null ? new MyAlertDialog(context, this) : dialog;
        }

        /**
         * Shows the cached dialog only when it is not already showing, so repeated calls do not
         * open a second window.
         */
        public MyAlertDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }
    }

}
