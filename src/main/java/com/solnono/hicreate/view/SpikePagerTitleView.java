/*
 * A tab title for the magicindicator navigator, showing a time line and a status line inflated
 * from view_spike. The navigator calls onSelected and onDeselected; these restyle only the status
 * text, switching its color and background on selection and resetting them otherwise. setText
 * fills either line independently.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnono.hicreate.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SpikePagerTitleView extends CommonPagerTitleView {
    private TextView tvTime;
    private TextView tvStatus;

    public SpikePagerTitleView(Context context) {
        super(context);
        setContentView();
    }

    /**
     * 创建自定义布局
     */
    private void setContentView() {

        // Inflated with no root; the view is then handed to the parent class as this title's
        // content.
        View navigatorSpikeLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_spike, null);

        tvTime = navigatorSpikeLayout.findViewById(R.id.tv_time);
        tvStatus = navigatorSpikeLayout.findViewById(R.id.tv_status);

        super.setContentView(navigatorSpikeLayout);
    }

    /**
     * 选中
     * @param index         索引
     * @param totalCount    总数量
     */
    @Override
    public void onSelected(int index, int totalCount) {
        if (tvStatus != null){
            tvStatus.setTextColor(getResources().getColor(R.color.color_FA5232));
            tvStatus.setBackgroundResource(R.drawable.bg_white_15);
        }
    }

    /**
     * 未选中
     * @param index         索引
     * @param totalCount    总数量
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        if (tvStatus != null){
            tvStatus.setTextColor(0xFFFFFFFF);
            // Resource 0 removes the background.
            tvStatus.setBackgroundResource(0);
        }
    }

    /**
     * 设置文字
     */
    public void setText(String time, String status){
        // Null or empty values leave the current text unchanged, so passing "" cannot clear a
        // line.
        if (tvTime != null && !TextUtils.isEmpty(time)){
            tvTime.setText(time);
        }

        if (tvStatus != null && !TextUtils.isEmpty(status)){
            tvStatus.setText(status);
        }
    }
}
