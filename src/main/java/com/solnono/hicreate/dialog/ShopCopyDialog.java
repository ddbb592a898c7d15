/*
 * A centred dialog with an optional title, tip text and action button. Each of the three is hidden
 * when its text is empty and shown otherwise. The Builder gathers the text, a title colour
 * resource and the button listener; the constructor reads them once. The close icon only
 * dismisses, and the action button forwards to its listener with which set to 0.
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

public class ShopCopyDialog extends Dialog {
    public OnClickListener listener;

    public ShopCopyDialog(Context context, Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_shop_copy);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvTip = findViewById(R.id.tv_tip);
        TextView tvCopy = findViewById(R.id.tv_copy);
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // 0 means no colour was set, so the layout colour stays. Otherwise the value is read
            // as a colour resource id and resolved.
            if (builder.titleColor != 0) {
                tvTitle.setTextColor(getContext().getResources().getColor(builder.titleColor));
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(builder.content);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.applyText)) {
            tvCopy.setVisibility(View.VISIBLE);
            tvCopy.setText(builder.applyText);
            // Copied to a final local for the lambda. A button that has text but no listener is
            // shown and does nothing when tapped.
            final DialogInterface.OnClickListener applyListener = builder.applyListener;
            if (applyListener != null) {
                // which is always 0, and the dialog stays open unless the listener dismisses it.
                tvCopy.setOnClickListener((v) -> applyListener.onClick(this,0));
            }
        } else {
            tvCopy.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void setOnclickListener(ShopCopyDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int which);
    }

    public static class Builder {
        private String title, content, applyText;
        private Context context;
        private ShopCopyDialog dialog;
        private DialogInterface.OnClickListener applyListener;
        /**
         * Defaults to 0, which the constructor treats as "not set".
         */
        @ColorRes
        private int titleColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int id) {
            setTitle(context.getString(id));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(@StringRes int resId) {
            setContent(context.getString(resId));
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Resolves the string resource right away, using the Builder's context.
         */
        public Builder setApplyButton(@StringRes int resId, DialogInterface.OnClickListener applyListener) {
            setApplyButton(context.getString(resId), applyListener);
            return this;
        }

        public Builder setApplyButton(String text, DialogInterface.OnClickListener applyListener) {
            this.applyText = text;
            this.applyListener = applyListener;
            return this;
        }

        public Builder setTitleTextColor(@ColorRes int resId) {
            this.titleColor = resId;
            return this;
        }

        /**
         * Builds a new dialog on each call until show() has cached one.
         */
        public ShopCopyDialog create() {
            if (dialog == null) {
                return new ShopCopyDialog(this.context, this);
            }
            return dialog;
        }

        /**
         * The first call builds and caches the dialog. Later calls reuse it and call show only if
         * it is not already showing.
         */
        public ShopCopyDialog show() {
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
