// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Turns a list of data items into the views a marquee flips through. */
public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    private final List<T> mViews = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        mViews.clear();
        if (data != null) {
            for (E item : data) {
                mViews.add(generateMarqueeItemView(item));
            }
        }
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }
}
