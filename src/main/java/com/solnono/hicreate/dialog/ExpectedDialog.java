/*
 * A bottom-sheet dialog with settable content text and a confirm button that reports to an
 * optional OnExpectedListener. The window takes full width and two fifths of the screen height.
 * Dismissing on confirm is left to the listener.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnono.hicreate.R;
import com.solnono.hicreate.utils.DensityUtil;

public class ExpectedDialog extends Dialog {
    private TextView tvContent;
    private OnExpectedListener onCheckLocationListener;
    public interface OnExpectedListener{
        void onExpected(DialogInterface dialog);
    }

    /**
     * Every constructor applies the same transparent style and runs init(), so the content view
     * and tvContent exist right after construction.
     */
    public ExpectedDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        init();
    }

    public ExpectedDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_transparent);
        init();
    }

    protected ExpectedDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.dialog_transparent);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_expected);
        tvContent = findViewById(R.id.tv_content);
        // Confirm does not dismiss the dialog. With no listener set, the tap does nothing.
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            if (onCheckLocationListener != null) {
                onCheckLocationListener.onExpected(ExpectedDialog.this);
            }
        });
    }

    /**
     * Can be called at any time after construction, because init() has already found tvContent.
     */
    public void setTvContent(String content){
        tvContent.setText(content);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int height = DensityUtil.getWindowHeight(getContext());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Uses integer math: a 2000 px height gives 800 px, and a 1999 px height gives 3998/5 =
        // 799.
        params.height = 2 * height / 5;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void setOnCheckLocationListener(OnExpectedListener onCheckLocationListener) {
        this.onCheckLocationListener = onCheckLocationListener;
    }
}
