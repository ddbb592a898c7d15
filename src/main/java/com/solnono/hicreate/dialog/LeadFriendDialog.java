/*
 * Builds a full-width dialog anchored to the bottom edge from a nested Builder that collects a
 * title, a message and two button texts with click callbacks. The Builder's setters only store
 * values. The two-argument constructor reads them once: it fills each text view, or hides it when
 * its string is empty, so Builder changes made after a dialog exists never reach that dialog.
 * Window size, position and outside-touch cancel are applied in onCreate, which runs when the
 * dialog is first shown, and Builder.show caches the dialog it creates for later calls.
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
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.solnono.hicreate.R;

public class LeadFriendDialog extends Dialog {

    /**
     * Applies only the transparent style and sets no layout, so a dialog made this way has none of
     * the title, message or button views used by the Builder path.
     */
    public LeadFriendDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
    }

    /**
     * Reads the Builder's private fields directly. TextUtils.isEmpty treats null and "" alike, so
     * an unset or empty string hides its view with GONE, which also frees the view's space in the
     * layout.
     */
    public LeadFriendDialog(Context context, final Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_lead_friend);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        TextView tvApply = (TextView) findViewById(R.id.tv_apply);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // A color of 0 is the int default left when setTitleTextColor was never called; the
            // layout's own text color is then kept.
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

        if (!TextUtils.isEmpty(builder.applyText)) {
            tvApply.setVisibility(View.VISIBLE);
            tvApply.setText(builder.applyText);
            // A button with text but a null listener is still shown, yet gets no click handler.
            // The callback receives this dialog and 0 as which, and the click does not dismiss the
            // dialog, so the listener must do that itself.
            if (builder.applyListener != null) {
                tvApply.setOnClickListener(v -> builder.applyListener.onClick(LeadFriendDialog.this, 0));
            }

        } else {
            tvApply.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.cancelText)) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(builder.cancelText);
            if (builder.cancelListener != null) {
                tvCancel.setOnClickListener(v -> builder.cancelListener.onClick(LeadFriendDialog.this, 0));
            }
        } else {
            tvCancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full window width, height fitted to content, pinned to the bottom edge; these are set in
        // onCreate, so they take effect on the first show.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    public LeadFriendDialog.OnClickListener listener;

    public void setOnclickListener(LeadFriendDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int flag);
    }

    public static class Builder {
        private String title;
        private int titleColor;
        private String message;
        private int messageColor;
        private String applyText;
        private DialogInterface.OnClickListener applyListener;
        private String cancelText;
        private DialogInterface.OnClickListener cancelListener;

        private Context context;
        private LeadFriendDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string through the Builder's context at call time and delegates to the
         * String overload, so a bad resource id fails here rather than at create.
         */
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

        public Builder setApplyButton(@StringRes int applyResId, DialogInterface.OnClickListener listener) {
            setApplyButton(context.getString(applyResId), listener);
            return this;
        }

        public Builder setApplyButton(String applyText, DialogInterface.OnClickListener listener) {
            this.applyText = applyText;
            this.applyListener = listener;
            return this;
        }

        public Builder setCancelButton(@StringRes int cancelResId, DialogInterface.OnClickListener listener) {
            setCancelButton(context.getString(cancelResId), listener);
            return this;
        }

        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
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
         * Returns the cached dialog only after show has stored one; before that, each call builds
         * a new dialog from the Builder's current values.
         */
        public LeadFriendDialog create() {
            return dialog == null ? new LeadFriendDialog(context, this) : dialog;
        }

        /**
         * Creates and caches the dialog on the first call, then shows it only if it is not already
         * visible, so repeated calls return one instance without stacking windows.
         */
        public LeadFriendDialog show() {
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
