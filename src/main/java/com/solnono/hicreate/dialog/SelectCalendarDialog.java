/*
 * Shows a bottom dialog that lists twelve months, starting with the current one, each as a
 * seven-column grid of days, and lets the user pick one date. init builds one DayCalendarEntity
 * per month. CalendarAdapter binds each entity to a title and a nested CalendarItemAdapter grid. A
 * valid day tap updates the shared calendar field and the tvDay text. The outer adapter keeps one
 * day adapter per month position and remembers the month of the last pick, so only one day across
 * all months stays highlighted. Blank leading cells and the current month's past days ignore taps.
 * Submit hands the picked Calendar, or null, to onCheckDayListener.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solnono.hicreate.R;
import com.solnono.hicreate.base.expand.BaseRecycleAdapter;
import com.solnono.hicreate.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择出发日期的日历弹窗，从本月起显示12个月
 */
public class SelectCalendarDialog extends Dialog {
    /**
     * Shows the text for the picked day; it is updated by the day click handler.
     */
    private TextView tvDay;
    /**
     * Captured once when the dialog is created. The day used as "today" for greying and blocking
     * past days stays fixed to that moment.
     */
    private Calendar currentCalendar =Calendar.getInstance();
    /**
     * Picked date. It is created on the first valid tap and stays null until then, and submit
     * passes it on as it is.
     */
    private Calendar calendar =null;
    private onCheckDayListener onCheckDayListener;
    /**
     * Every constructor applies the transparent style and builds the whole view in init.
     */
    public SelectCalendarDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        init();
    }

    public SelectCalendarDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_transparent);
        init();
    }

    protected SelectCalendarDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.dialog_transparent);
        init();
    }

    private void init(){
        setContentView(R.layout.dialog_calendar_select);
        tvDay = findViewById(R.id.tv_day);
        CalendarAdapter adapter =new CalendarAdapter(getContext());
        LinearLayoutManager layoutManager =new LinearLayoutManager(getContext());
        layoutManager.setOrientation( RecyclerView.VERTICAL);
        RecyclerView recyclerView = findViewById(R.id.rlv);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Calendar calendar =Calendar.getInstance();
        // Starting from day 1 keeps calendar.add(MONTH, 1) from clamping the day. From the 31st,
        // moving into a 30-day month would shift the date, but from the 1st it never does.
        // DAY_OF_WEEK then always gives the weekday of each month's first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        List<DayCalendarEntity> list =new ArrayList<>();
        // The first pass records the current month as it is. Every later pass advances one month
        // first, which gives twelve consecutive months that roll over into the next year when
        // needed.
        for(int i=0;i<12;i++){
            if(i==0){
                DayCalendarEntity entity =new DayCalendarEntity();
                int year =calendar.get(Calendar.YEAR);
                int month =calendar.get(Calendar.MONTH);
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                // Number of days in the month, for example 29 for February in a leap year.
                int maxCount = calendar.getActualMaximum(Calendar.DATE);
                entity.year =year;
                // Stored 1-based for the title text and converted back with month - 1 when the
                // picked Calendar is set.
                entity.month =month+1;
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week becomes the number
                // of blank cells before day 1 in a Sunday-first row. For example, a month starting
                // on Wednesday (4) gets 3 blanks.
                entity.week =week-1;
                entity.maxCount =maxCount;
                list.add(entity);
            }else{
                calendar.add(Calendar.MONTH, 1);
                DayCalendarEntity entity =new DayCalendarEntity();
                int year =calendar.get(Calendar.YEAR);
                int month =calendar.get(Calendar.MONTH);
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                int maxCount = calendar.getActualMaximum(Calendar.DATE);
                entity.year =year;
                entity.month =month+1;
                entity.week =week-1;
                entity.maxCount =maxCount;
                list.add(entity);
            }

        }
        adapter.resetData(list);
        // Submit does not dismiss the dialog; the listener decides whether to close it.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if(onCheckDayListener!=null){
                onCheckDayListener.onCheck(this.calendar,SelectCalendarDialog.this);
            }

        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }


    /**
     * Sizes the window to four fifths of the height from DensityUtil; for example, 2000 px gives
     * 1600 px. The window is full width, anchored to the bottom, and a touch outside cancels it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int height  =DensityUtil.getWindowHeight(getContext());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度全屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height*4/5;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);//点击外面可取消
    }

    /**
     * Outer adapter with one row per month. map caches a day adapter for each month position so
     * that month's selected cell survives rebinding. oldPos is the month position of the last
     * pick, or -1 before any pick.
     */
    class CalendarAdapter extends BaseRecycleAdapter<DayCalendarEntity, BaseViewHolder>{

        private Map<Integer,CalendarItemAdapter> map =new HashMap<>();
        private int oldPos =-1;
        public CalendarAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_month_view,parent,false);
            BaseViewHolder holder =new BaseViewHolder(view);
            return holder;
        }

        @Override
        public void onBindVH(BaseViewHolder holder, int position) {
            DayCalendarEntity entity =getItem(position);
            String text = String.format("%1$s年%2$s月",entity.year,entity.month);
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setText(text);
            RecyclerView recyclerView = holder.getView(R.id.rlv);
            CalendarItemAdapter adapter =null;
            // Reuses the month's cached adapter. A new adapter records its month position, so only
            // position 0 treats days before today as past.
            if(map.containsKey(position)){
                adapter =map.get(position);
            }else{
                adapter =new CalendarItemAdapter(context);
                adapter.resetCurrentPos(position);
                map.put(position,adapter);
            }
            // The listener is replaced on every bind. It looks the adapter up again by month
            // position and captures this row's entity for the year and month.
            adapter.setOnItemClickListener(pos -> {
                CalendarItemAdapter adapter1 =map.get(position);
                // 空白占位格或已过去的日期不可选
                if(adapter1.getItemViewType(pos)==0||adapter1.checkDay(pos)){
                    return;
                }
                adapter1.resetPos(pos);
                // When the pick moves to another month, that month's adapter clears its highlight
                // with -1. Within the same month, resetPos alone moves the highlight.
                if(oldPos!=position){
                    CalendarItemAdapter adapter2 =map.get(oldPos);
                    if(adapter2!=null){
                        adapter2.resetPos(-1);
                    }
                }
                tvDay.setText(adapter1.getSelectText(pos));
                if(calendar==null){
                    calendar =Calendar.getInstance();
                }
                // Only year, month and date are set, so the time-of-day fields keep whatever the
                // Calendar already held.
                calendar.set(Calendar.YEAR,entity.year);
                calendar.set(Calendar.MONTH,entity.month-1);
                calendar.set(Calendar.DATE,adapter1.getSelectDay(pos));
                oldPos = position;
                // Rebinding every month redraws both the old and the new grid. Each bind repeats
                // reset and setAdapter on that month's nested grid.
                notifyDataSetChanged();
            });
            recyclerView.setLayoutManager(new GridLayoutManager(context,7));
            adapter.reset(entity.year,entity.month,entity.week,entity.maxCount);
            recyclerView.setAdapter(adapter);

        }
    }


    /**
     * Day grid for one month. The first week positions are blanks (view type 0), and the next
     * maxCount positions are days 1 to maxCount. pos is the selected cell, or -1 for none.
     * currentPosition is this month's index in the outer list.
     */
    class CalendarItemAdapter extends BaseRecycleAdapter<Integer, BaseViewHolder>{

        private int year;
        private int month;
        private int week;
        private int maxCount;
        private int currentPosition=-1;
        private int pos=-1;
        public CalendarItemAdapter(Context context) {
            super(context);
        }
       public void reset(int year,int month,int week,int maxCount){
            this.year =year;
            this.month =month;
            this.week =week;
            this.maxCount =maxCount;
        }
        public void resetPos(int pos){
            this.pos =pos;
        }
        public void resetCurrentPos(int pos){
            this.currentPosition =pos;
        }

        @Override
        public int getItemViewType(int position) {
            if(position<week){
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // For example, week 3 and maxCount 31 give 34 cells; the last row is not padded.
            return week+maxCount;
        }

        public String getSelectText(int pos){
           // Turns a cell position into a day number: with week 3, position 3 is day 1 and
           // position 33 is day 31.
           return String.format("%1$s年%2$s月%3$s日出发",year,month,pos-week+1);
       }
        public int getSelectDay(int pos){
            return pos-week+1;
        }

        /**
         * Only the first month (currentPosition 0) has past days. A day counts as past when its
         * number is below today's day of month in currentCalendar.
         */
        public boolean checkDay(int pos){
           if(currentPosition!=0)return false;
           Log.d("TAG","pos:"+getSelectDay(pos));
           return getSelectDay(pos)<currentCalendar.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_day,parent,false);
            BaseViewHolder holder =new BaseViewHolder(view);
            return holder;
        }

        @Override
        public void onBindVH(BaseViewHolder holder, int position) {
            int type =getItemViewType(position);
            TextView tvDay;
            TextView tvToast;
            if(type==1&&(getItemCount()>7)){
                String text =String.format("%1$s",position-week+1);
                holder.itemView.setSelected(position==pos);
                tvDay = holder.getView(R.id.tv_day);

                tvDay.setText(text);
                tvToast = holder.getView(R.id.tv_toast);
                if(currentPosition==0){
                    if(getSelectDay(position)<currentCalendar.get(Calendar.DAY_OF_MONTH)){
                        tvDay.setTextColor(context.getResources().getColor(R.color.color_FFAAAAAA));
                        tvToast.setVisibility(View.INVISIBLE);
                    }else if(getSelectDay(position)==currentCalendar.get(Calendar.DAY_OF_MONTH)){
                        tvDay.setSelected(position==pos);
                        tvToast.setVisibility(View.VISIBLE);
                        tvToast.setSelected(position==pos);
                        tvToast.setText("今天");
                    }else{
                        tvToast.setVisibility(View.INVISIBLE);
                        tvDay.setSelected(position==pos);

                    }
                }else{
                    tvDay.setSelected(position==pos);
                }
            }else{
                holder.itemView.setSelected(false);
                tvDay = holder.getView(R.id.tv_day);
                tvDay.setText("");
                tvToast = holder.getView(R.id.tv_toast);
                tvToast.setVisibility(View.INVISIBLE);
            }




        }
    }


    public void setOnCheckDayListener(onCheckDayListener onCheckDayListener) {
        this.onCheckDayListener = onCheckDayListener;
    }

    /**
     * Data for one month: month is 1-based, week is the number of blank leading cells, and
     * maxCount is the number of days.
     */
    class DayCalendarEntity{
        int year;
        int month;
        int week;
        int maxCount;
    }
    /**
     * Receives the picked Calendar, or null if no day was picked, together with this dialog.
     */
    public interface onCheckDayListener{
        void onCheck(Calendar calendar, DialogInterface dialog);
    }
}
