package com.solnono.hicreate.view;

import android.content.Context;

import com.solnono.hicreate.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Brand tab title: the selected title sits on a rounded background (bg_white_15 unless
 * setDrawableId chose another) in selectedColor; other titles have no background.
 */
public class BrandPagerTitleView extends SimplePagerTitleView {
    private int mDrawableId = R.drawable.bg_white_15;

    public BrandPagerTitleView(Context context) {
        super(context);
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBackgroundResource(mDrawableId);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBackgroundResource(0);
    }
}
