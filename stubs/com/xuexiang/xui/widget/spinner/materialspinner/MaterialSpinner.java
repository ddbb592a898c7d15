// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.spinner.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/** Shows the selected item; a tap opens a drop-down list of all items to pick from. */
public class MaterialSpinner extends AppCompatTextView {
    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public <T> void setItems(List<T> items) {
        mItems.clear();
        for (T item : items) {
            mItems.add(String.valueOf(item));
        }
        select(0);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void select(int index) {
        mSelectedIndex = index;
        setText(index < mItems.size() ? mItems.get(index) : "");
    }

    private void showList() {
        if (mItems.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item only updates the index and the shown text. No selection callback
                // is called, unlike the library's spinner, which reports a pick to its
                // OnItemSelectedListener.
                select(position);
                popup.dismiss();
            }
        });
        popup.show();
    }
}
