/*
 * Shows a full-width dialog at the bottom of the screen with a balance line and three buttons. The
 * left button dismisses the dialog. The jump and yq buttons forward their own view id to an
 * optional listener without dismissing. Outside touches do not close the dialog.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnono.hicreate.R;

public class JumpPointDialog extends Dialog {

    public JumpPointDialog.OnClickListener listener;

    private TextView tvPoint;
    public JumpPointDialog(Context context) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_point_next);
        tvPoint = findViewById(R.id.tv_point);
        findViewById(R.id.tv_left).setOnClickListener(view -> {
            dismiss();
        });

        // which carries the tapped view id, R.id.tv_jump or R.id.tv_yq, so one listener can branch
        // on it. With no listener set, the tap is ignored.
        findViewById(R.id.tv_jump).setOnClickListener(view -> {
            if (listener != null) {
                listener.onclick(JumpPointDialog.this, R.id.tv_jump);
            }
        });
        findViewById(R.id.tv_yq).setOnClickListener(view -> {
            if (listener != null) {
                listener.onclick(JumpPointDialog.this, R.id.tv_yq);
            }
        });
    }

    public void setPoint(String point){
        // Null or empty input keeps the current text. Otherwise the value is placed into the
        // template as given, so 12.5 fills %1$s with 12.5.
        if(TextUtils.isEmpty(point)) return;
        String str = String.format("红包余额%1$s元", point);
        tvPoint.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Blocks only outside touches. The back key can still cancel, because cancelable stays at
        // the Dialog default of true.
        setCanceledOnTouchOutside(false);
    }

    public void setOnclickListener(JumpPointDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int which);
    }
}
