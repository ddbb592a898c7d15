/*
 * Shows a dialog built from a VersionBean. onCreate reads force_up to decide whether the dialog
 * can be closed, fills the scrollable notes, and wires the update button to open the link in a
 * viewing activity. A failed launch shows a toast and keeps the dialog open. After a successful
 * launch only a non-forced dialog is dismissed.
 */
package com.solnono.hicreate.view.wegith;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.VersionBean;
import com.solnono.hicreate.utils.ToastUtils;

/**
 * New-version notice: shows the update notes and opens the download link (path, else url) in the
 * browser. A forced update (force_up "1") has no close button and cannot be cancelled.
 */
public class VersionUpdateDialog extends Dialog {
    private final Activity mActivity;
    private final VersionBean mBean;

    public VersionUpdateDialog(Activity activity, VersionBean bean) {
        // The dialog uses the transparent dialog style from the app's resources.
        super(activity, R.style.dialog_transparent);
        mActivity = activity;
        mBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        // Only the exact string "1" forces the update; null or any other value leaves the dialog
        // optional.
        boolean forced = "1".equals(mBean.getForce_up());
        setCancelable(!forced);
        // Touches outside never dismiss it, forced or not. When forced, setCancelable(false) also
        // blocks the back key.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView info = findViewById(R.id.tv_update_info);
        info.setText(mBean.getUp_info());
        info.setMovementMethod(new ScrollingMovementMethod());
        View close = findViewById(R.id.tv_close);
        close.setVisibility(forced ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_update).setOnClickListener(v -> {
            // The path is used unless it is null or empty, otherwise the url.
            String link = TextUtils.isEmpty(mBean.getPath()) ? mBean.getUrl() : mBean.getPath();
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException | NullPointerException e) {
                ToastUtils.getInstance().showToast("无法打开下载地址");
                return;
            }
            // A forced dialog stays up after the link opens, so the update remains the only way
            // forward.
            if (!forced) dismiss();
        });
    }
}
