/*
 * A two-button confirm dialog assembled through its Builder. The builder's setters only record
 * texts, color resource ids and click listeners, and the private constructor reads them once to
 * fill the layout, so changes made to a builder after its dialog exists are not seen by that
 * dialog. onCreate, which runs when the dialog is first shown, stretches the window to full width,
 * centers it and lets a touch outside cancel it. Builder.show caches the dialog it creates and
 * shows it only if it is not already showing.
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

public class CanKillDialog extends Dialog {

    public OnClickListener listener;

    public interface OnClickListener {
        public void onclick(DialogInterface dialog, int which);
    }

    /**
     * Empty strings count as unset. An empty message or button text hides that view, while an
     * empty title leaves the layout's default title in place.
     */
    private CanKillDialog(Context context, Builder builder) {
    super(context, R.style.dialog_transparent);
    setContentView(R.layout.dialog_can_kill);

    TextView cancel = findViewById(R.id.cancel);
    TextView sure = findViewById(R.id.sure);
    TextView tvTitle = findViewById(R.id.tv_title);

    if (!TextUtils.isEmpty(builder.title)) {
        tvTitle.setText(builder.title);
    }

    // set the content message
    TextView tvMsg = findViewById(R.id.tv_msg);

    if (!TextUtils.isEmpty(builder.message)) {
        tvMsg.setText(builder.message);
        tvMsg.setVisibility(View.VISIBLE);
    } else {
        tvMsg.setVisibility(View.GONE);
    }

    // set the cancel button
    if (!TextUtils.isEmpty(builder.leftText)) {
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(builder.leftText);
        // A color of 0 is the int default and means no color was set, so the layout's text color
        // is kept; any other value is resolved as a color resource id.
        if (builder.leftColor != 0){
            cancel.setTextColor(getContext().getResources().getColor(builder.leftColor));
        }
        if (builder.leftListener != null) {
            // The click only calls the listener, always with which 0, and does not dismiss; the
            // listener must call dismiss on the given dialog itself. A button without a listener
            // is shown but does nothing.
            cancel.setOnClickListener(view -> builder.leftListener.onClick(this, 0));
        }
    } else {
        cancel.setVisibility(View.GONE);
    }

    // set the confirm button
    if (!TextUtils.isEmpty(builder.rightText)) {
        sure.setVisibility(View.VISIBLE);
        sure.setText(builder.rightText);
        if (builder.rightColor != 0){
            sure.setTextColor(getContext().getResources().getColor(builder.rightColor));
        }
        // set the listener
        if (builder.rightListener != null) {
            // Same as the left button: which is always 0 here, so a shared listener can't tell the
            // buttons apart by that argument, and the dialog stays open unless the listener closes
            // it.
            sure.setOnClickListener(view -> builder.rightListener.onClick(this, 0));
        }
    } else {
        sure.setVisibility(View.GONE);
    }
}

    /**
     * Collects the settings for one dialog. Each setter returns the builder so calls can be
     * chained, and the int overloads resolve string ids through the builder's context at call
     * time.
     */
    public static class Builder {
        private CanKillDialog dialog;

        private Context context;
        private String title;
        private String leftText;
        private DialogInterface.OnClickListener leftListener;
        private String rightText;
        private DialogInterface.OnClickListener rightListener;
        private String message;
        private int titleColor;
        private int messageColor;
        private int leftColor;
        private int rightColor;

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

        public Builder setLeftButton(@StringRes int leftText, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getString(leftText), listener);
        }
        public Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;

            return this;
        }

        /**
         * Sets text, listener and color in one call; the color is stored the same way as with
         * setLeftTextColor, so 0 keeps the layout's color.
         */
        public Builder setLeftButton(@StringRes int leftText, @ColorRes int leftColor, DialogInterface.OnClickListener listener) {
            setLeftButton(context.getString(leftText), listener);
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
        public CanKillDialog create() {
            // dialog is only filled in by show(), so before the first show each call here builds a
            // new, separate dialog.
            if (this.dialog != null) {
                return this.dialog;
            } else {
                return new CanKillDialog(context, this);
            }
        }

        public CanKillDialog show() {
            // Repeated show() calls reuse the first dialog; e.g. calling show() twice shows it
            // once and returns the same instance both times.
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
        // Changing the window attributes here, after setContentView, gives the dialog the full
        // screen width, with its height following the content.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);//设置属性
        setCanceledOnTouchOutside(true);//点击屏幕是否取消
    }

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
