/*
 * Shows a centered, full-width confirmation dialog with an optional title, message, apply button
 * and cancel button. Builder collects the texts, colour resource ids and click listeners, and the
 * ReceiptDialog constructor reads them once to fill the dialog_receipt layout. Any view whose text
 * is null or empty is hidden. The apply button calls the builder's listener first and then the one
 * set through setOnclickListener, while the cancel button calls only the builder's cancel
 * listener. No button dismisses the dialog by itself, so a listener must call dismiss to close it.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.solnono.hicreate.R;

public class ReceiptDialog extends Dialog  {


    /**
     * Second apply callback. It is read when the button is clicked, not when the dialog is built,
     * so it can be set after construction and it still runs after the builder's apply listener.
     */
    public OnClickListener listener;

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }
    /**
     * Dialog-specific callback shaped like DialogInterface.OnClickListener; the apply button
     * passes this dialog and 0 as which.
     */
    public interface OnClickListener {
        void onclick(DialogInterface dialog, int which);
    }

    /**
     * All content is applied here, before onCreate runs. Changing the Builder after construction
     * does not affect this instance's texts or visibility.
     */
    public ReceiptDialog(Context context, Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_receipt);
        TextView tvTitle= findViewById(R.id.tv_title);
        TextView tvMsg= findViewById(R.id.tv_msg);
        TextView tvApply = findViewById(R.id.tv_apply);
        TextView tvCancel =findViewById(R.id.tv_cancel);

        if(!TextUtils.isEmpty(builder.title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // 0 means no colour was set. The value is a colour resource id, so it is resolved
            // through the resources rather than used as a colour value.
            if(builder.titleColor!=0){
                tvTitle.setTextColor(getContext().getResources().getColor(builder.titleColor));
            }
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(builder.message)){
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(builder.message);
            if(builder.messageColor!=0){
                tvMsg.setTextColor(getContext().getResources().getColor(builder.messageColor));
            }
        }else{
            tvMsg.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(builder.applyText)){
            tvApply.setVisibility(View.VISIBLE);
            tvApply.setText(builder.applyText);
            // Copied to a local so the click lambda keeps the listener as it was at construction.
            final DialogInterface.OnClickListener applyListener = builder.applyListener;
            tvApply.setOnClickListener(v -> {
               if(applyListener!=null){
                   applyListener.onClick(ReceiptDialog.this,0);
               }
               // Both callbacks receive which = 0, and a null callback is simply skipped.
               if(listener!=null){
                   listener.onclick(ReceiptDialog.this,0);
               }
            });
        }else{
            tvApply.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(builder.cancelText)){
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(builder.cancelText);
            final DialogInterface.OnClickListener cancelListener = builder.cancelListener;
            // With no cancel listener the cancel button is still shown but gets no click handler
            // here, so tapping it does nothing.
            if(cancelListener!=null){
                tvCancel.setOnClickListener(v -> {
                    cancelListener.onClick(ReceiptDialog.this,0);
                });
            }
        }else{
            tvCancel.setVisibility(View.GONE);
        }

    }


    /**
     * Runs when the dialog is first shown, after the constructor has filled the layout. It makes
     * the window full width, content height and centered, and stops a touch outside from
     * cancelling it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);//点击外面不可取消

    }

    /**
     * Holds the configuration until create or show. The int overloads resolve string resources at
     * once through the builder's context, so every stored text is a String.
     */
    public static class Builder{
        private Context context;
        private ReceiptDialog dialog;
        private String title;
        private String applyText;
        private String cancelText;
        private DialogInterface.OnClickListener applyListener;
        private DialogInterface.OnClickListener cancelListener;
        private String message;
        /**
         * Colour resource ids; 0 leaves the layout's own text colour.
         */
        private int messageColor;
        private int titleColor;

        public Builder(Context context){
            this.context =context;
        }
        public Builder setTitle(@StringRes int resid){
            setTitle(context.getString(resid));
            return this;
        }
        public Builder setTitle(String title){
            this.title =title;
            return this;
        }
        public Builder setMessage(@StringRes int resid){
            setMessage(context.getString(resid));
            return this;
        }
        public Builder setMessage(String message){
            this.message =message;
            return this;
        }
        public Builder setApplyButton(@StringRes int resid, DialogInterface.OnClickListener listener){
            setApplyButton(context.getString(resid),listener);
            return this;
        }
        public Builder setApplyButton(String applyText, DialogInterface.OnClickListener listener){
            this.applyText =applyText;
            this.applyListener =listener;
            return this;
        }
        public Builder setCancelButton(@StringRes int resid, DialogInterface.OnClickListener listener){
            setCancelButton(context.getString(resid),listener);
            return this;
        }
        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener listener){
            this.cancelText =cancelText;
            this.cancelListener =listener;
            return this;
        }
        public Builder setTitleTextColor(@ColorRes  int resid){
            this.titleColor =resid;
            return this;
        }
        public Builder setMessageTextColor(@ColorRes int resid){
            this.messageColor =resid;
            return this;
        }
        /**
         * Returns the dialog cached by show if there is one. Otherwise it builds a new instance on
         * each call, because create never assigns dialog itself.
         */
        public ReceiptDialog create(){
            return dialog==null?new ReceiptDialog(context,this):dialog;
        }
        /**
         * Builds and caches the dialog on the first call and reuses it afterwards. If the dialog
         * is already visible, the call only returns it.
         */
        public ReceiptDialog show(){
            if(dialog==null){
                dialog =create();
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
            return dialog;
        }

    }

}
