package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice that shows the texts of a list in turn, switching every three seconds
 * (the notice bars of the mine tab and the goods detail).
 */
public class MarqueeTextView extends TextView {
    private final List<String> notices = new ArrayList<>();
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (notices.isEmpty()) return;
            current = (current + 1) % notices.size();
            setText(notices.get(current));
            postDelayed(this, 3000);
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void startWithList(List<String> list) {
        removeCallbacks(next);
        notices.clear();
        if (list != null) notices.addAll(list);
        current = 0;
        setText(notices.isEmpty() ? "" : notices.get(0));
        if (notices.size() > 1) postDelayed(next, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
