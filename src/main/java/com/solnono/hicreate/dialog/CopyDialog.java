/*
 * Builds and at once shows a centered picker dialog with a transparent background, a title and
 * five shop options. Tapping an option passes a short shop code to the caller's SearchListener and
 * then dismisses the dialog. The close icon only dismisses it. The dialog is created and shown
 * inside the constructor, so a caller only constructs it and can later call dismissDialog to hide
 * it.
 */
package com.solnono.hicreate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnono.hicreate.R;

public class CopyDialog {

    private String title;
    private Context context;
    /**
     * Kept as a field so that the click handlers and dismissDialog act on the same window instance
     * that initDialog created.
     */
    private AlertDialog dialog;
    private SearchListener listener;
    private String amount;

    /**
     * The fields must be set before initDialog runs, because it reads title and captures listener
     * in the click handlers.
     */
    public CopyDialog(Context context,String title,SearchListener listener){
        this.context = context;
        this.listener = listener;
        this.title = title;
        initDialog();
    }

    private void initDialog(){
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_copy,
                null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(itemView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        // The dialog is shown before the views are looked up. This order is harmless because
        // findViewById searches itemView, which already exists after inflation.
        dialog.show();

        TextView titleTv = itemView.findViewById(R.id.title_tv);
        TextView tbTv = itemView.findViewById(R.id.tb_tv);
        TextView tmTv = itemView.findViewById(R.id.tm_tv);
        TextView jdTv = itemView.findViewById(R.id.jd_tv);
        TextView pddTv = itemView.findViewById(R.id.pdd_tv);
        TextView vphTv = itemView.findViewById(R.id.tv_vph);
        ImageView closeIv = itemView.findViewById(R.id.close_iv);

        titleTv.setText(title);

        // Each shop option calls the listener first and dismisses second, so the callback runs
        // while the dialog is still showing. listener must be non-null, since every option tap
        // uses it.
        tbTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.searchListener("tb");
                dialog.dismiss();
            }
        });

        vphTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.searchListener("vph");
                dialog.dismiss();
            }
        });

        tmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.searchListener("tm");
                dialog.dismiss();
            }
        });

        jdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.searchListener("jd");
                dialog.dismiss();
            }
        });

        pddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.searchListener("pdd");
                dialog.dismiss();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called
     * more than once.
     */
    public void dismissDialog(){
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Receives one of the codes tb, vph, tm, jd or pdd, matching the tapped option.
     */
    public interface SearchListener{
        void searchListener(String shop);
    }

}
