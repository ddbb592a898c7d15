/*
 * A FrameLayout that, once its XML children are inflated, sizes the ll_status row from the window
 * width and resets the three settle views to unselected.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnono.hicreate.R;
import com.solnono.hicreate.utils.DensityUtil;

public class LayoutSettleView extends FrameLayout {
    public LayoutSettleView(@NonNull Context context) {
        super(context);
    }

    public LayoutSettleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutSettleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children declared in XML exist only from this point on, so the lookups in initView must
        // not run in the constructors.
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        LinearLayout ll_status = findViewById(R.id.ll_status);
        int width = DensityUtil.getWindowWidth(getContext());
        // The padding is one eighth of the window width, truncated; for a width of 1080 it is 135
        // on each side.
        int padding = (int) ((1.0 / 8) * width);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        // The top margin is half the side padding plus DensityUtil.dip2px of 5, for example 67
        // plus that value for a window 1080 wide.
        layoutParams.topMargin = padding / 2 + DensityUtil.dip2px(getContext(), 5);
        ll_status.setLayoutParams(layoutParams);

        View settle_one = findViewById(R.id.settle_one);
        View settle_two = findViewById(R.id.settle_two);
        View settle_three = findViewById(R.id.settle_three);
        settle_one.setSelected(false);
        settle_two.setSelected(false);
        settle_three.setSelected(false);
    }
}
