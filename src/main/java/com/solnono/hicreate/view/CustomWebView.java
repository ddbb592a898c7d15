package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's WebView; ForwardUtil hands it to the Alibc trade page. */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
