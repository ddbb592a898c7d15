/*
 * Tracks which labels of a LabelsView are chosen, keeping its own map from child index to that
 * label's data from getLabels() and mirroring it onto each child TextView's selected flag.
 * Selection is driven by callers through setSelectLabel, which toggles a label freely in multi
 * mode, or in single-check mode uses pos, the last chosen index, to unselect the previous label
 * before selecting the new one. retSetPos and resetSelect reset the map and pos.
 */
package com.solnono.hicreate.view.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

import java.util.HashMap;
import java.util.Map;

public class CustomLabelsView extends LabelsView {

    private boolean isSingleCheck;
    /**
     * Keys are child indices; values are the matching entries of getLabels().
     */
    private Map<Integer, Object> mapSelect = new HashMap<>();
    /**
     * -1 means no label has been chosen in single-check mode.
     */
    private int pos = -1;

    public CustomLabelsView(Context context) {
        super(context);
        initView();
    }

    public CustomLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomLabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getSelectPosition(){
        return pos;
    }

    /**
     * Clears the tracked state and unmarks the labels that were selected.
     */
    public void retSetPos(){
        // Unselects each label in the map before clearing it, so the views and the map stay in
        // step.
        pos = -1;
        for (Integer key : mapSelect.keySet()) {
            TextView tv = (TextView) getChildAt(key);
            if (tv != null) {
                setLabelSelect(tv, false);
            }
        }
        mapSelect.clear();
    }

    public void resetSelect(int index){
        // Setting pos first makes single-check mode take the same-position branch, which, with the
        // map just cleared, selects the label.
        this.pos = index;
        mapSelect.clear();
        setSelectLabel(index);
    }

    private void initView() {
        // Turns off the parent's own selection handling so only the map here decides what is
        // selected.
        setSelectType(SelectType.NONE);
    }

    public void setSingleCheck(boolean isSingleCheck) {
        this.isSingleCheck = isSingleCheck;
    }

    public void setSelectLabel(TextView label, int position) {
        if (isSingleCheck) {
            checkSingle(label, position);
        } else {
            checkSelection(label, position);
        }
    }

    public boolean isSelected(int position) {
        return mapSelect.containsKey(position);
    }


    public void setSelectLabel(int i) {
        // Indices at or past the child count are ignored.
        if (getChildCount() == 0 || i >= getChildCount()) {
            return;
        }
        setSelectLabel(((TextView) getChildAt(i)), i);
    }

    public void setCheckLabel(int pos) {
        if (getChildCount() != 0 && pos < getChildCount()) {
            TextView tv = (TextView) getChildAt(pos);
            // Only selects, never deselects: a label that is already selected is left as it is.
            if (tv.isSelected()) {
                return;
            } else {
                setSelectLabel(tv, pos);
            }
        }
    }


    /**
     * Example: pos is 2 and label 5 is tapped, so label 2 is unselected and removed, label 5 is
     * selected and pos becomes 5; tapping 5 again only toggles it.
     */
    private void checkSingle(TextView label, int position) {
        if (pos == position) {
            if (isSelected(position)) {
                mapSelect.remove(position);
                setLabelSelect(label, false);
            } else {
                mapSelect.put(position, getLabels().get(position));
                setLabelSelect(label, true);
            }
        } else {
            if (pos != -1) {
                TextView tv = (TextView) getChildAt(pos);
                if (mapSelect.containsKey(pos)) {
                    mapSelect.remove(pos);
                }
                setLabelSelect(tv, false);
            }
            setLabelSelect(label, true);
            mapSelect.put(position, getLabels().get(position));
            pos = position;
        }
    }

    public boolean isEmptySelect(){
        return mapSelect.isEmpty();
    }

    private void checkSelection(TextView label, int position) {
        if (mapSelect.containsKey(position)) {
            mapSelect.remove(position);
            setLabelSelect(label, false);
        } else {
            mapSelect.put(position, getLabels().get(position));
            setLabelSelect(label, true);
        }
    }

    private void setLabelSelect(TextView label, boolean select) {
        // setSelected is called only when the state actually changes.
        if (label.isSelected() != select)
            label.setSelected(select);
    }

    public Map<Integer, Object> getMapSelect() {
        // Returns the live map, so callers' changes affect this view's selection.
        return mapSelect;
    }
}
