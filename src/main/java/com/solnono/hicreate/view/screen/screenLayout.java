/*
 * Filter bar whose labels are drawn from ListItem titles, backed by a CustomLabelsView in
 * single-check mode. The chosen item's title id is held in selectString. When a label is clicked
 * it toggles, selectString becomes that item's id or empty, and the listener is notified.
 * resetData reloads the labels and restores the earlier choice when an item with the same id is
 * still in the list. getSelectId reads the id back from the label view's map.
 */
package com.solnono.hicreate.view.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solnono.hicreate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共筛选控件
 */
public class screenLayout extends LinearLayout {
    private List<ListItem> mList = new ArrayList<>();
    private StringBuffer selectString = new StringBuffer();
    private CustomLabelsView labelView;
    private OnOnLabelClickLister labelClickLister;

    public screenLayout(Context context) {
        super(context);
    }

    public screenLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public screenLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_search, this);
        // labelView is assigned only here, so resetData, retSetPos and getSelectId need inflation
        // to have finished.
        labelView = findViewById(R.id.labelsView);
        labelView.setSingleCheck(true);
        labelView.setOnLabelClickListener((label, data, position) -> {
            // Toggling first lets label.isSelected() below report the new state.
            labelView.setSelectLabel(label,position);
            selectString.setLength(0);
            if(label.isSelected()){
                selectString.append(mList.get(position).getTitleId());
            }
            if(labelClickLister != null){
                labelClickLister.onLabelClick();
            }
        });
    }

    public void resetData(List<ListItem> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        // Each label shows its item's getTitle().
        labelView.setLabels(mList, (label, position, data) -> data.getTitle());
        defaultSelect();
    }

    public void retSetPos(){
        selectString.setLength(0);
        labelView.retSetPos();
    }

    /**
     * Example: selectString holds "7" and the new list has an item with id "7" at index 3, so
     * resetSelect(3) selects it; if no item matches, the whole selection is cleared.
     */
    private void defaultSelect() {
        for (int index = 0; index < mList.size(); index++) {
            ListItem model = mList.get(index);
            if (selectString.toString().equals(model.getTitleId())) {
                labelView.resetSelect(index);
                return;
            }
        }
        retSetPos();
    }

    public String getSelectId(){
        if(labelView.isEmptySelect()){
            return "";
        }

        // Returns the id of the first ListItem among the selected values, or "" when nothing is
        // selected or none of the values is a ListItem.
        for(Object obj:labelView.getMapSelect().values()){
          if(obj instanceof ListItem){
              return ((ListItem) obj).getTitleId();
          }
        }

        return "";
    }

    public void setOnOnLabelItemClickLister(OnOnLabelClickLister onLabelItemClickLister) {
        this.labelClickLister = onLabelItemClickLister;
    }

    public interface OnOnLabelClickLister{
        void onLabelClick();
    }
}
