/*
 * A MagicIndicator title view that shows a day line and a time line. It inflates its layout once
 * in the constructor, mirrors tab selection onto the selected state of both text views, and lets
 * callers update either text.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnono.hicreate.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DayPagerTitleView extends CommonPagerTitleView {
    private TextView tvDay, tvTime;

    public DayPagerTitleView(Context context) {
        super(context);
        setContentView();
    }

    private void setContentView() {
        // The layout is inflated without a parent and then handed to
        // CommonPagerTitleView.setContentView, which places it inside this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_day, null);
        tvDay = view.findViewById(R.id.tv_day);
        tvTime = view.findViewById(R.id.tv_time);
        super.setContentView(view);
    }



    @Override
    public void onSelected(int index, int totalCount) {
        tvDay.setSelected(true);
        tvTime.setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tvDay.setSelected(false);
        tvTime.setSelected(false);
    }

    /**
     * A null or empty argument leaves the current text unchanged, so one line can be updated on
     * its own.
     */
    public void setText(String day,String time){
        if(tvDay!=null && !TextUtils.isEmpty(day)){
            tvDay.setText(day);
        }
        if(tvTime!=null && !TextUtils.isEmpty(time)){
            tvTime.setText(time);
        }
    }
}
