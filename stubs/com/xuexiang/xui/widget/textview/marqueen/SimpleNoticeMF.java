// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/** One single-line TextView per notice string. */
public class SimpleNoticeMF extends MarqueeFactory<TextView, String> {

    public SimpleNoticeMF(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(String data) {
        TextView view = new TextView(mContext);
        view.setText(data);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }
}
