/*
 * Wraps an AlertDialog built from a custom layout instead of extending Dialog, and shows it as
 * soon as it is constructed. The confirm button forwards to a DialogInterface.OnClickListener.
 * Setting it after construction still works, because the field is read at click time. The close
 * icon dismisses the dialog.
 */
package com.solnono.hicreate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solnono.hicreate.R;

public class PddAuthDialog {
    private DialogInterface.OnClickListener onClickListener;
    private Context context;

    public PddAuthDialog(Context context) {
        this.context = context;
        initDialog();
    }


    private void initDialog() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_pdd_auth, null);

        // Only the click handlers hold this AlertDialog, so the wrapper cannot dismiss it. The
        // close icon, the back key, or the listener's dialog argument can.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        dialog.show();

        Button confirmBtn = view.findViewById(R.id.confirm_btn);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Passes the AlertDialog and 0, and the dialog stays open unless the listener
                    // dismisses it.
                    onClickListener.onClick(dialog, 0);
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
