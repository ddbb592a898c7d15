/*
 * Shows a centered, full-width message dialog with an optional title, message and a single apply
 * button. It is configured through Builder in the same way as the receipt dialog, but it has no
 * cancel button. The constructor reads the Builder's values to fill dialog_seek and hides any text
 * view that would be empty. Tapping apply calls the builder's listener and then the one set
 * through setOnclickListener, both with which = 0. Neither call dismisses the dialog, but a touch
 * outside does cancel it.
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
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.solnono.hicreate.R;

public class SeekDialog extends Dialog {

    /**
     * Extra apply callback, checked on each click, so it can be set after the dialog is built.
     */
    public OnClickListener listener;

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int which);
    }

    /**
     * Sets only the style and no content view, so a dialog made this way has no layout from this
     * class.
     */
    public SeekDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
    }

    /**
     * Reads every Builder value once here. Texts, colours and visibility do not follow later
     * Builder changes.
     */
    public SeekDialog(Context context, Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_seek);
        TextView tvTitle= findViewById(R.id.tv_title);
        TextView tvMsg= findViewById(R.id.tv_msg);
        TextView tvApply = findViewById(R.id.tv_apply);

        if(!TextUtils.isEmpty(builder.title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // titleColor and messageColor are colour resource ids; 0 means no colour was set.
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
            // Unlike ReceiptDialog, the lambda reads builder.applyListener at click time, so it
            // sees a listener set on the Builder after construction.
            tvApply.setOnClickListener(v -> {
                if(builder.applyListener!=null){
                    builder.applyListener.onClick(SeekDialog.this,0);
                }
                if(listener!=null){
                    listener.onclick(SeekDialog.this,0);
                }
            });
        }else{
            tvApply.setVisibility(View.GONE);
        }


    }


    /**
     * On first show, the window is made full width, content height and centered.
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
        setCanceledOnTouchOutside(true);//点击外面可取消

    }

    /**
     * Collects title, message, colours and the apply button. The int overloads resolve string
     * resources at once through the builder's context.
     */
    public static class Builder{
        private Context context;
        private SeekDialog dialog;
        private String title;
        private String applyText;
        private DialogInterface.OnClickListener applyListener;
        private String message;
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
        public Builder setTitleTextColor(@ColorRes int resid){
            this.titleColor =resid;
            return this;
        }
        public Builder setMessageTextColor(@ColorRes int resid){
            this.messageColor =resid;
            return this;
        }
        /**
         * Returns the dialog cached by show, or else a new instance on each call.
         */
        public SeekDialog create(){
            return dialog==null?new SeekDialog(context,this):dialog;
        }
        /**
         * Builds and caches the dialog once. Later calls reuse it and only show it if it is
         * hidden.
         */
        public SeekDialog show(){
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
