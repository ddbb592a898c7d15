/*
 * Shows a centered reward dialog with a transparent background and an optional amount line. Its
 * banner height follows the screen width. The open button dismisses the dialog and starts
 * ConvertListActivity, and the other button only dismisses. All of this happens inside the
 * constructor.
 */
package com.solnono.hicreate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.ui.activity.shop.ConvertListActivity;
import com.solnono.hicreate.utils.DensityUtil;

public class EnjoyDialog {

    private Context context;

    public EnjoyDialog(Context context, String amount) {
        this.context = context;
        initDialog(amount);
    }

    private void initDialog(String amount) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_enjoy,
                null);
        RelativeLayout ll = itemView.findViewById(R.id.ll);
        int width = DensityUtil.getWindowWidth(context);
        // Keeps a 375:344 width-to-height ratio. For a width of 1080 px, 1080*344/375 = 990.72,
        // which truncates to 990.
        int height = (int) (width * 344 * 1.0 / 375.0);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView contentTv = itemView.findViewById(R.id.tv_title);
        // With an empty amount, the layout's default title text stays.
        if (!TextUtils.isEmpty(amount)) {
            contentTv.setText(String.format("恭喜您!\n获得%s红包", amount));
        }

        // The dialog is a local variable captured by the lambdas. No reference survives the
        // constructor, so only these buttons or a cancel can close it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(itemView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        dialog.show();

        itemView.findViewById(R.id.open).setOnClickListener(v -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, ConvertListActivity.class));
        });

        itemView.findViewById(R.id.clone).setOnClickListener(v -> dialog.dismiss());
    }
}
