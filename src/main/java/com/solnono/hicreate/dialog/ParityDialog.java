/*
 * Shows a centered, full-width dialog whose four clickable views all report to one listener. Each
 * passes its own view id as the flag, so the caller branches on R.id values. The listener field is
 * read at click time, so it can be set after construction. No click dismisses the dialog by
 * itself, but a tap outside does.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnono.hicreate.R;

public class ParityDialog extends Dialog {

    public ParityDialog(Context context) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_parity_pdd);

        // The null check makes a click before setOnclickListener do nothing instead of throwing.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onclick(this, R.id.tv_cancel);
            }
        });

        findViewById(R.id.tv_bd).setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onclick(this, R.id.tv_bd);
            }
        });

        TextView tvButLabel = findViewById(R.id.tv_but_label);
        // Adds strike-through to the paint's existing flags on this label, keeping the others.
        tvButLabel.getPaint().setFlags(tvButLabel.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.tv_ab).setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onclick(this, R.id.tv_ab);
            }
        });

        findViewById(R.id.tv_keep).setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onclick(this, R.id.tv_keep);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Public and read at click time; replacing it redirects every later click.
     */
    public OnClickListener listener;

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int flag);
    }
}
