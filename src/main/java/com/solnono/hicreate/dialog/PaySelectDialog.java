/*
 * Offers three payment choices in a bottom sheet, with the single selection held in a
 * StringBuffer. Each option click replaces the buffer's content with its constant and refreshes
 * the selected state of all three views. Submit passes the current constant and the dialog to the
 * listener but does not dismiss the dialog.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnono.hicreate.R;

public class PaySelectDialog extends Dialog {
    private onPayListener onPayListener;
    private TextView tvHcPay;
    private TextView tvWxPay;
    private TextView tvAliPay;
    /**
     * Starts as PAY_HC, so submitting without any tap reports PAY_HC.
     */
    private StringBuffer typeText = new StringBuffer(PAY_HC);
    public static final String PAY_HC = "1";
    public static final String PAY_WX = "2";
    public static final String PAY_AL = "3";

    public PaySelectDialog(Context context) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_pay_select);
        tvHcPay = (TextView) findViewById(R.id.tv_hc_pay);
        tvWxPay = (TextView) findViewById(R.id.tv_wx_pay);
        tvAliPay = (TextView) findViewById(R.id.tv_al_pay);

        tvHcPay.setOnClickListener(view -> {
            // Clearing the length first keeps the buffer holding exactly one constant instead of
            // appending to the old one.
            typeText.setLength(0);
            typeText.append(PAY_HC);
            onRefresh();
        });
        tvWxPay.setOnClickListener(view -> {
            typeText.setLength(0);
            typeText.append(PAY_WX);
            onRefresh();
        });
        tvAliPay.setOnClickListener(view -> {
            typeText.setLength(0);
            typeText.append(PAY_AL);
            onRefresh();
        });

        findViewById(R.id.clone).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.submit).setOnClickListener(view -> {
            if (this.onPayListener != null) {
                this.onPayListener.onPay(typeText.toString(), this);
            }
        });

        // Runs once so the initial PAY_HC option shows as selected before any tap.
        onRefresh();
    }

    /**
     * Marks a view selected only when its constant matches the buffer. Since the buffer holds one
     * of the three constants, exactly one view is selected at a time.
     */
    private void onRefresh() {
        tvHcPay.setSelected(PAY_HC.equals(typeText.toString()));
        tvWxPay.setSelected(PAY_WX.equals(typeText.toString()));
        tvAliPay.setSelected(PAY_AL.equals(typeText.toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    public void setOnPayListener(onPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public interface onPayListener {
        /**
         * @param type PAY_HC、PAY_WX 或 PAY_AL
         */
        void onPay(String type, DialogInterface dialog);
    }
}
