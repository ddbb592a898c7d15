package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.solnono.hicreate.R;

/**
 * 签到成功: tells the user the daily sign-in worked. The button or a tap outside closes it;
 * dispose() closes it when the screen goes away.
 */
public class SignSuccessDialog extends Dialog {

    public SignSuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_sign_success);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /** Dismisses the dialog if it is showing, so it does not outlive its activity's window. */
    public void dispose() {
        if (isShowing()) {
            dismiss();
        }
    }
}
