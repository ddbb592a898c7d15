/*
 * A bottom-aligned, full-width text input dialog that opens with the soft keyboard shown. The
 * confirm button passes the current text and the dialog to the listener, and the listener decides
 * whether to dismiss. dismiss hides the keyboard before the window closes.
 */
package com.solnono.hicreate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.solnono.hicreate.R;

public class SendDialog extends Dialog {

    private EditText evValue;
    private OnEditClickListener onEditClickListener;

    public SendDialog(@NonNull Context context) {
        super(context, R.style.inputDialog);

        this.setContentView(R.layout.dialog_im_msg);

        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        //软键盘默认弹出
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Display width in pixels, so the dialog spans the screen.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);


        // evValue is assigned just below; that always happens before any click can run this
        // lambda.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (null != onEditClickListener) {
                onEditClickListener.onEdit(SendDialog.this, evValue.getText().toString());
            }
        });

        // Focusing the field, together with the always-visible input mode, brings up the keyboard
        // when the dialog opens.
        evValue = (EditText) findViewById(R.id.etInputDmJ);
        evValue.requestFocus();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the field still has a window token, before super.dismiss
        // removes the window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(evValue.getWindowToken(), 0);
        super.dismiss();
    }

    public interface OnEditClickListener {
        void onEdit(DialogInterface dialog, String value);
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }
}
