/*
 * Shows a growing list of chat messages, each in a TextView built in code rather than inflated
 * from XML. Messages of type -1 are drawn whole in yellow; others are drawn in white as
 * "name:content" with the name and colon tinted by a span. Items are only ever appended, and each
 * append redraws the whole list.
 */
package com.solnono.hicreate.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.IMessageRootBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现 评论区的列表展示类
 */
public class ImMsgAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter; it grows only through addData and addAllData.
     */
    private List<IMessageRootBean.ContentIMEntity> mList = new ArrayList<>();
    private Context context;

    public ImMsgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds no view references; binding reaches the text through itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //代码创建TextView, 不需要写 xml
        TextView view = new TextView(context);
        // 10dp converted to pixels; at density 2.0 this gives 20px left and right and 4px top and
        // bottom.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setPadding(padding, padding / 5, padding, padding / 5);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(R.drawable.bg_live_convert);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        IMessageRootBean.ContentIMEntity bean = mList.get(i);
        if (viewHolder.itemView instanceof TextView) {
            // Both branches set the text color because a reused view may still carry yellow or
            // white from the message it showed before.
            if (-1 == bean.getType()) {
                //类型为-1时用醒目的颜色
                ((TextView) viewHolder.itemView).setTextColor(Color.YELLOW);
                ((TextView) viewHolder.itemView).setText(bean.getContent());
            } else {
                ((TextView) viewHolder.itemView).setTextColor(Color.WHITE);
                StringBuffer buffer = new StringBuffer();
                buffer.append(bean.getUser_name()).append(":").append(bean.getContent());
                SpannableString ss = new SpannableString(buffer.toString());
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF97D5FF));
                // The span covers the name plus the colon; for user name "Amy" it runs from 0 to 4
                // and tints "Amy:". With an empty name no span is set.
                if (!TextUtils.isEmpty(bean.getUser_name()))
                    ss.setSpan(span, 0, bean.getUser_name().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) viewHolder.itemView).setText(ss);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void addData(IMessageRootBean.ContentIMEntity data) {
        mList.add(data);
        // notifyDataSetChanged rebinds every visible row, not just the new one.
        notifyDataSetChanged();
    }

    public void addAllData(List<IMessageRootBean.ContentIMEntity> dataList) {
        // Null or empty input returns early without a redraw.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mList.addAll(dataList);
        notifyDataSetChanged();
    }
}
