package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Like animation of the live room (VideoLiveActivity's live_view): each addFavor floats one icon
 * up from the bottom and fades it out.
 */
public class FavorLayout extends FrameLayout {

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView favor = new ImageView(getContext());
        favor.setImageResource(android.R.drawable.star_big_on);
        addView(favor, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        favor.animate().translationY(-getHeight() * 0.8f).alpha(0f).setDuration(1500)
                .withEndAction(() -> removeView(favor)).start();
    }
}
