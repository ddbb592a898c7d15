/*
 * Shows a full-width dialog at the bottom of the screen with an optional title, message, left
 * button and right button. It is built through a Builder that collects texts, color resource ids
 * and DialogInterface click listeners. The private constructor reads the Builder once. Each part
 * with empty text is hidden with GONE; otherwise it is shown, filled, and recolored when a color
 * id is set. Button taps go to the Builder's listeners with which set to 0, and the dialog does
 * not dismiss itself, so listeners must call dismiss. onCreate sizes the window on first show.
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

public class JumpApplyDialog extends Dialog {
    public JumpApplyDialog.OnClickListener listener;

    private JumpApplyDialog(Context context, final JumpApplyDialog.Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_point_apply);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);
        TextView tvRight = findViewById(R.id.tv_right);
        TextView tvLeft = findViewById(R.id.tv_left);

        // Uses GONE rather than INVISIBLE, so a hidden part takes no space and the remaining views
        // close the gap.
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // A color id of 0 is the int field's unset default and keeps the layout's color. Any
            // nonzero value must be a valid color resource, or getColor throws
            // Resources.NotFoundException.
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
            // A button with text but no listener is still shown, and tapping it does nothing.
            if (builder.leftListener != null) {
                // Both buttons pass 0 as which, so a shared listener cannot tell them apart by
                // that argument.
                tvLeft.setOnClickListener(view -> builder.leftListener.onClick(JumpApplyDialog.this, 0));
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
                tvRight.setOnClickListener(view -> builder.rightListener.onClick(JumpApplyDialog.this, 0));
            }
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Runs on first show. It sets full width, content height and bottom gravity, and lets a
        // touch outside the dialog cancel it.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void setOnclickListener(JumpApplyDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int which);
    }

    /**
     * Setters return this for chaining. The values are read only when create() builds a new
     * dialog, so changes made afterwards do not reach it.
     */
    public static class Builder {
        private String title;
        private String message;
        private Context context;
        private String leftText;
        private String rightText;
        private int leftColor;
        private int rightColor;
        private int messageColor;
        private int titleColor;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;
        private JumpApplyDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each resource-id overload resolves its string through the Builder's context and
         * delegates to the String overload, so both paths set the same fields.
         */
        public JumpApplyDialog.Builder setTitle(@StringRes int titleId) {
            return setTitle(context.getString(titleId));
        }

        public JumpApplyDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public JumpApplyDialog.Builder setMessage(@StringRes int messageId) {
            return setMessage(context.getString(messageId));
        }

        public JumpApplyDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public JumpApplyDialog.Builder setLeftButton(@StringRes int leftId, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getString(leftId), listener);
        }

        public JumpApplyDialog.Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public JumpApplyDialog.Builder setLeftButton(@StringRes int leftId, @ColorRes int color, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getString(leftId), color, listener);
        }

        /**
         * Sets the text and listener, then delegates the color to setLeftTextColor, which returns
         * this for chaining. Passing 0 as the color leaves the layout color.
         */
        public JumpApplyDialog.Builder setLeftButton(String leftText, @ColorRes int color, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return setLeftTextColor(color);
        }

        public JumpApplyDialog.Builder setLeftTextColor(@ColorRes int colorId) {
            this.leftColor = colorId;
            return this;
        }

        public JumpApplyDialog.Builder setRightButton(@StringRes int rightId, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getString(rightId), listener);
        }

        public JumpApplyDialog.Builder setRightButton(String rightText, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public JumpApplyDialog.Builder setRightButton(@StringRes int rightId, @ColorRes int color, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getString(rightId), color, listener);
        }

        /**
         * Mirrors the left-button overload: text and listener first, then the color through
         * setRightTextColor.
         */
        public JumpApplyDialog.Builder setRightButton(String rightText, @ColorRes int color, DialogInterface.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return setRightTextColor(color);
        }

        public JumpApplyDialog.Builder setRightTextColor(@ColorRes int colorId) {
            this.rightColor = colorId;
            return this;
        }

        public JumpApplyDialog.Builder setTitleTextColor(@ColorRes int colorId) {
            this.titleColor = colorId;
            return this;
        }

        public JumpApplyDialog.Builder setMessageTextColor(@ColorRes int colorId) {
            this.messageColor = colorId;
            return this;
        }

        /**
         * Returns the cached dialog only after show() has stored it. Calling create() twice on its
         * own builds two separate dialogs.
         */
        public JumpApplyDialog create() {
            return dialog == null ? new JumpApplyDialog(context, this) : dialog;
        }

        /**
         * Builds the dialog on the first call and caches it, and shows it only when it is not
         * already visible. Repeated calls return the same dialog.
         */
        public JumpApplyDialog show() {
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
