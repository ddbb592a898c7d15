/*
 * A general alert dialog with a title, a message and up to three buttons (left, right, center),
 * assembled through its Builder. The builder setters only record texts, color resource ids,
 * message gravity and click listeners. The private constructor reads them once to fill the layout,
 * hiding every part whose text is empty. onCreate stretches the window to the screen width and
 * centers it, and a touch outside does not close it. Builder.show caches one dialog and shows it
 * only when it is not already showing.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.solnono.hicreate.R;

/**
 * 通用的可自定义初始化的弹窗
 */
public class CommAlertDialog extends Dialog {

    /**
     * Settings are copied out of the builder here, once, so setter calls made on the builder after
     * this dialog is built leave it unchanged.
     */
    private CommAlertDialog(Context context, Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_comm_alert);

        // set title color
        TextView tvTitle = findViewById(R.id.tv_title);
        // Empty or null text hides the view with GONE, so it takes no space. For example, a dialog
        // built with only setMessage and setCenterButton shows just the message and one button.
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // 0 is the unset int value and keeps the layout's color. Any other value is looked up
            // as a color resource id, so it must name a real color resource or the lookup throws.
            if (builder.titleColor != 0) {
                tvTitle.setTextColor(getContext().getResources().getColor(builder.titleColor));
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // set the content message
        TextView tvMsg = findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(builder.message)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(builder.message);
            // The gravity defaults to Gravity.CENTER in the builder and applies only when there is
            // a message to show.
            tvMsg.setGravity(builder.gravity);
            if (builder.messageColor != 0) {
                tvMsg.setTextColor(getContext().getResources().getColor(builder.messageColor));
            }
        } else {
            tvMsg.setVisibility(View.GONE);
        }


        TextView left = findViewById(R.id.left);
        // set the cancel button
        if (!TextUtils.isEmpty(builder.leftText)) {
            left.setVisibility(View.VISIBLE);
            left.setText(builder.leftText);
            if (builder.leftColor != 0) {
                left.setTextColor(getContext().getResources().getColor(builder.leftColor));
            }
            if (builder.leftListener != null) {
                // The click only forwards to the listener, always with which 0, and does not
                // dismiss the dialog; the listener has to call dismiss on the DialogInterface it
                // receives. A shown button with no listener does nothing.
                left.setOnClickListener(view -> builder.leftListener.onClick(this, 0));
            }
        } else {
            left.setVisibility(View.GONE);
        }

        TextView right = findViewById(R.id.right);
        // set the confirm button
        if (!TextUtils.isEmpty(builder.rightText)) {
            right.setVisibility(View.VISIBLE);
            right.setText(builder.rightText);
            if (builder.rightColor != 0) {
                right.setTextColor(getContext().getResources().getColor(builder.rightColor));
            }
            // set the listener
            if (builder.rightListener != null) {
                // As with the left button, which is 0 for every button, so a listener shared by
                // several buttons cannot tell them apart through it.
                right.setOnClickListener(view -> builder.rightListener.onClick(this, 0));
            }
        } else {
            right.setVisibility(View.GONE);
        }


        TextView center = findViewById(R.id.center);
        // set the center confirm button
        if (!TextUtils.isEmpty(builder.centerText)) {
            center.setVisibility(View.VISIBLE);
            center.setText(builder.centerText);
            if (builder.centerColor != 0) {
                center.setTextColor(getContext().getResources().getColor(builder.centerColor));
            }
            // set the listener
            if (builder.centerListener != null) {
                center.setOnClickListener(view -> builder.centerListener.onClick(this, 0));
            }
        } else {
            center.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the settings for one dialog. Every setter returns the builder for chaining, and the
     * int overloads turn string ids into text through the builder's context immediately, so an
     * unknown id fails at that call.
     */
    public static class Builder {
        private CommAlertDialog dialog;

        private int gravity = Gravity.CENTER;
        private Context context;
        private String title;
        private String leftText;
        private DialogInterface.OnClickListener leftListener;
        private String rightText;
        private DialogInterface.OnClickListener rightListener;
        private String centerText;
        private DialogInterface.OnClickListener centerListener;
        private String message;
        private int titleColor;
        private int messageColor;
        private int leftColor;
        private int rightColor;
        private int centerColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        /**
         * Takes a Gravity constant or combination, passed as is to TextView.setGravity.
         */
        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setLeftButton(@StringRes int leftText, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getString(leftText), listener);
        }

        public Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;

            return this;
        }

        public Builder setLeftButton(@StringRes int leftText, @ColorRes int leftColor, DialogInterface.OnClickListener listener) {
            setLeftButton(context.getString(leftText), listener);
            setLeftTextColor(leftColor);
            return this;
        }

        /**
         * Sets text, listener and color together; the color follows setLeftTextColor, so passing 0
         * means the layout's color is kept.
         */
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

        public Builder setRightButton(@StringRes int rightText, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getString(rightText), listener);
        }

        public Builder setRightButton(String rightText, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;

            return this;
        }

        public Builder setRightButton(@StringRes int rightText, @ColorRes int rightColor, DialogInterface.OnClickListener listener) {
            setRightButton(context.getString(rightText), listener);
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

        public Builder setCenterButton(@StringRes int centerText, DialogInterface.OnClickListener listener) {
            return setCenterButton(context.getString(centerText), listener);
        }

        public Builder setCenterButton(String centerText, DialogInterface.OnClickListener listener) {
            this.centerText = centerText;
            this.centerListener = listener;

            return this;
        }

        public Builder setCenterButton(@StringRes int centerText, @ColorRes int centerColor, DialogInterface.OnClickListener listener) {
            setCenterButton(context.getString(centerText), listener);
            setCenterTextColor(centerColor);
            return this;
        }

        public Builder setCenterButton(String centerText, @ColorRes int centerColor, DialogInterface.OnClickListener listener) {
            this.centerText = centerText;
            this.centerListener = listener;
            setCenterTextColor(centerColor);
            return this;
        }

        public Builder setCenterTextColor(@ColorRes int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setTitleTextColor(@ColorRes int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setMessageTextColor(@ColorRes int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * 没有就新建一个有就直接引用
         *
         * @return
         */
        public CommAlertDialog create() {
            // The cached dialog is set only by show(), so each create() before the first show()
            // returns a new, separate dialog that show() will not know about.
            if (this.dialog != null) {
                return this.dialog;
            } else {
                return new CommAlertDialog(context, this);
            }
        }

        public CommAlertDialog show() {
            // Later show() calls reuse the first dialog and skip showing it while it is visible;
            // e.g. two show() calls in a row display it once and return the same instance.
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);//设置属性
        // Outside touches are ignored, but since cancelable is left at the Dialog default, the
        // back key can still cancel.
        setCanceledOnTouchOutside(false);//点击屏幕是否取消
    }


}
