/*
 * A centred dialog whose two buttons both call the single registered listener, passing their own
 * view id as which so the listener can tell them apart; neither button dismisses the dialog
 * itself.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.solnono.hicreate.R;

/**
 * 签到成功
 */
public class SignDialog extends Dialog {

    private OnSignListener onSignListener;

    public SignDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        initView();
    }

    public SignDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_transparent);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_sign);
        // With no listener set, tapping does nothing, and this close button then does not close
        // the dialog either.
        findViewById(R.id.clone).setOnClickListener(v -> {
            if (onSignListener != null) {
                onSignListener.onClick(this, R.id.clone);
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            if (onSignListener != null) {
                onSignListener.onClick(this, R.id.tv_next);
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
        // A tap outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public void setOnSignListener(OnSignListener onSignListener) {
        this.onSignListener = onSignListener;
    }

    public interface OnSignListener {
        void onClick(DialogInterface dialog, int which);
    }
}
