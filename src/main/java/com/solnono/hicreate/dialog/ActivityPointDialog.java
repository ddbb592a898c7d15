/*
 * Shows a centered, cancellable reward dialog as soon as it is constructed. The amount goes into
 * the title text, and the header area is sized from the screen width. The view button closes the
 * dialog and opens XHtmlActivity on the stored URL, while the close button only dismisses it.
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
import com.solnono.hicreate.ui.activity.XHtmlActivity;
import com.solnono.hicreate.utils.DensityUtil;

public class ActivityPointDialog {

    private Context context;

    public ActivityPointDialog(Context context, String amount, String url) {
        this.context = context;
        // htmlUrl is declared further down, but as a field initializer it already exists when this
        // body runs. A null or empty url leaves it empty, so the web page is then opened with an
        // empty string.
        htmlUrl.setLength(0);
        if (!TextUtils.isEmpty(url)) {
            htmlUrl.append(url);
        }

        initDialog(amount);

    }

    private StringBuffer htmlUrl = new StringBuffer();

    private void initDialog(String amount) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_activity_point, null);
        RelativeLayout ll = inflate.findViewById(R.id.ll);
        //根据实际图片宽高比例设置
        int pxW = DensityUtil.getWindowWidth(context);
        // Keeps a 375:344 width-to-height ratio; e.g. a 750 px wide window gives 750 * 344 / 375 =
        // 688 px.
        int pxH = (int) (pxW * 344 * 1.0 / 375);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxH);
        ll.setLayoutParams(params);

        TextView tvAmount = inflate.findViewById(R.id.tv_title);
        // With no amount, the layout's own title text stays.
        if (!TextUtils.isEmpty(amount)) {
            tvAmount.setText(String.format("恭喜获得\n%s红包", amount));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.setView(inflate);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        dialog.show();

        inflate.findViewById(R.id.seeAct).setOnClickListener(v -> {
            dialog.dismiss();
            Intent i = new Intent(context, XHtmlActivity.class);
            i.putExtra(XHtmlActivity.Companion.getHTML_URL(), htmlUrl.toString());
            context.startActivity(i);
        });

        inflate.findViewById(R.id.clone).setOnClickListener(v -> dialog.dismiss());
    }
}
