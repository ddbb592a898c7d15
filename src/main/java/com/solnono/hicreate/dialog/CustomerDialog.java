/*
 * Shows a full-width contact dialog at the bottom of the screen, configured through a Builder. It
 * displays a phone number with a colored trailing label, a service time and a product-number hint.
 * It offers a direct call, an in-app web page and copy to clipboard. The constructor reads the
 * Builder's fields once and wires all the views, and onCreate sizes the window when the dialog
 * first shows. Each action does nothing when the field it needs is empty.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.ui.activity.XHtmlActivity;
import com.solnono.hicreate.utils.ToastUtils;
import com.solnono.hicreate.utils.util.ClipboardUtils;

public class CustomerDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create. Setters called on the Builder after
     * this runs do not change an existing dialog.
     */
    private CustomerDialog(Context context, final CustomerDialog.Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_customer);

        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());

        TextView mobileTv = findViewById(R.id.tv_mobile);
        TextView serviceTimeTv = findViewById(R.id.tv_service_time);
        TextView numberTv = findViewById(R.id.tv_number);
        ImageView callIv = findViewById(R.id.iv_call);
        ImageView clientIv = findViewById(R.id.iv_client);

        if (!TextUtils.isEmpty(builder.mobile)) {
            String sub = "复制";
            // Example: mobile 123 gives 123, a space, then the two-character suffix, six
            // characters in all. The span runs from index 4 to 6, so only the suffix is colored
            // and the number keeps the default color.
            String value = String.format("%1$s %2$s", builder.mobile, sub);
            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFE2BD00)),
                    spannableString.length() - sub.length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mobileTv.setText(spannableString);
        }

        // Empty values leave the layout's own text in place for that view.
        if (!TextUtils.isEmpty(builder.serviceTime)) {
            serviceTimeTv.setText(String.format("服务时间:%1$s",builder.serviceTime));
        }

        if (!TextUtils.isEmpty(builder.numberText)) {
            numberTv.setText(String.format("电话接通后，请告知服务产品编号:%1$s",builder.numberText));
        }

        callIv.setOnClickListener(view -> {
            if (TextUtils.isEmpty(builder.mobile)) {
                return;
            }
            // ACTION_CALL places the call without a dialer confirmation. It needs the CALL_PHONE
            // permission granted at run time; otherwise startActivity throws SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + builder.mobile);
            intent.setData(data);
            context.startActivity(intent);
            dismiss();

        });

        // Opens XHtmlActivity with serviceUrl as its HTML_URL extra, then dismisses. An empty URL
        // makes the tap do nothing.
        clientIv.setOnClickListener(view -> {

            if (TextUtils.isEmpty(builder.serviceUrl)) {
                return;
            }

            Intent intent = new Intent(context, XHtmlActivity.class);
            intent.putExtra(XHtmlActivity.Companion.getHTML_URL(),builder.serviceUrl);
            context.startActivity(intent);
            dismiss();
        });

        // Copies only builder.mobile, without the colored suffix, and leaves the dialog open.
        mobileTv.setOnClickListener(view -> {

            if (TextUtils.isEmpty(builder.mobile)) {
                return;
            }
            ClipboardUtils.copyText(builder.mobile, context);
            ToastUtils.getInstance().showToast("复制成功");
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Runs on first show. It sets the window to full width, content height and bottom gravity,
        // and lets an outside touch dismiss the dialog.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }


    public static class Builder {
        private String mobile;
        private String serviceTime;
        private String serviceUrl;
        private String numberText;
        private Context context;
        /**
         * Cached only by show(). create() does not store its result, so each create() call made
         * before show() builds a new dialog.
         */
        private CustomerDialog dialog;
        private DialogInterface.OnClickListener callListener;
        private DialogInterface.OnClickListener clientListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
            return this;
        }

        public Builder setNumberText(String numberText) {
            this.numberText = numberText;
            return this;
        }

        public Builder setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
            return this;
        }

        public CustomerDialog create() {
            return dialog == null ? new CustomerDialog(context, this) : dialog;
        }

        /**
         * Reuses the cached dialog across calls and skips show() when it is already visible, so
         * repeated calls do not stack dialogs.
         */
        public CustomerDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }
    }
}
