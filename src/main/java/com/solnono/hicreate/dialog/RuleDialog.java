/*
 * Shows a full-screen dialog whose body is an HTML string rendered in a WebView, with an optional
 * title and left and right buttons. The constructor is private, so only Builder can create the
 * dialog. Builder collects the title, title colour, HTML content and button texts and listeners,
 * and the constructor reads them once to fill the dialog_rule layout. Views with empty text are
 * hidden. A button is shown but gets no click handler when its listener is null. Buttons never
 * dismiss the dialog; their listeners receive this dialog and 0.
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

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.solnono.hicreate.R;

public class RuleDialog extends Dialog {

    private RuleDialog(Context context, Builder builder) {
        super(context,R.style.dialog_transparent);
        setContentView(R.layout.dialog_rule);
        TextView tvTitle =findViewById(R.id.tv_title);
        TextView tvLeft =findViewById(R.id.tv_left);
        TextView tvApply =findViewById(R.id.tv_right);
        WebView webView =findViewById(R.id.webview);
        // The WebView is configured before any content is loaded. JavaScript, DOM storage and
        // database storage are on, caching is off so each load renders fresh, and page zoom is off
        // even though the built-in zoom controls flag is set.
        WebSettings settings =webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        // A plain WebViewClient keeps navigation from links inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        if(!TextUtils.isEmpty(builder.title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
            // titleColor is a colour resource id; 0 means no colour was set.
            if(builder.titleColor!=0){
                tvTitle.setTextColor(getContext().getResources().getColor(builder.titleColor));
            }
        }else{
            tvTitle.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(builder.leftText)){
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(builder.leftText);
            // A click handler is attached only if a listener exists at construction. The lambda
            // then reads the listener from the builder at the moment of the click.
            if(builder.leftListener!=null){
                tvLeft.setOnClickListener(v -> {
                    builder.leftListener.onClick(this,0);
                });
            }
        }else{
            tvLeft.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(builder.rightText)){
            tvApply.setVisibility(View.VISIBLE);
            tvApply.setText(builder.rightText);
            if(builder.rightListener!=null){
                tvApply.setOnClickListener(v -> {
                    builder.rightListener.onClick(this,0);
                });
            }
        }else{
            tvApply.setVisibility(View.GONE);
        }
        // With empty content the WebView stays blank. The HTML goes in with a null base URL, so
        // relative links in it have nothing to resolve against, and about:blank is used as the
        // history URL.
        if(!TextUtils.isEmpty(builder.content)){
            webView.loadDataWithBaseURL(null, builder.content, "text/html", "UTF-8", "about:blank");
        }

    }

    /**
     * Unlike the receipt dialog, the height also fills the screen so the WebView gets the whole
     * window. A touch outside does not cancel the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window =getWindow();
        WindowManager.LayoutParams params =window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity =Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Collects the dialog's settings. The int overloads turn string resource ids into Strings at
     * once through the stored context.
     */
    public static class Builder{
        private Context context;
        private RuleDialog dialog;
        private String title;
        private int titleColor;
        private String leftText;
        private String rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        private String content;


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
        public Builder setTitleTextColor(@ColorRes int resid){
            this.titleColor =resid;
            return this;
        }
        /**
         * The content is treated as HTML markup to render, not as a URL to fetch.
         */
        public Builder setContent(String content){
            this.content =content;
            return this;
        }
       public Builder setLeftButton(@StringRes int resid, DialogInterface.OnClickListener listener){
            setLeftButton(context.getString(resid),listener);
            return this;
        }
       public Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener){
            this.leftText =leftText;
            this.leftListener =listener;
            return this;
        }
        public Builder setRightButton(@StringRes int resid, DialogInterface.OnClickListener listener){
            setRightButton(context.getString(resid),listener);
            return this;
        }
        public Builder setRightButton(String rightText, DialogInterface.OnClickListener listener){
            this.rightText =rightText;
            this.rightListener =listener;
            return this;
        }
        /**
         * Returns the dialog cached by show if there is one; otherwise it builds a fresh instance,
         * because create does not store its result.
         */
        public RuleDialog create(){
            return dialog==null?new RuleDialog(context,this):dialog;
        }
        /**
         * Creates and caches the dialog on the first call, then only shows it again if it is not
         * already visible.
         */
        public RuleDialog show(){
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
