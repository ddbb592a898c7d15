/*
 * A bottom dialog that lists cities and, while the search box holds text, lays a second list of
 * matching entries over the full one. The caller must call resetData after construction: it sets
 * the code that both adapters mark and fills mList. On every edit of the search box, filter scans
 * mList and refills the overlay list. setOnCheckLocationListener gives one listener to both
 * adapters, so a pick from either list is reported the same way. onCreate sizes the window to the
 * full width and four fifths of the screen height.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.LineCityRootEntity;
import com.solnono.hicreate.ui.adapter.SelectCityAdapter;
import com.solnono.hicreate.utils.DensityUtil;
import com.solnono.hicreate.utils.SpacesItemDecoration;
import com.solnono.hicreate.view.MultiEditTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends Dialog {
    private SelectCityAdapter cityAdapter;
    private SelectCityAdapter filterAdapter;
    /**
     * Copy of the list last passed to resetData, which filterList scans on each keystroke; it is
     * never null and stays empty until resetData gets a non-empty list.
     */
    private List<LineCityRootEntity> mList = new ArrayList<>();
    /**
     * Overlay list of search results; kept as a field because filter shows or hides it on each
     * edit.
     */
    private RecyclerView recyclerNone;


    public SelectCityDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        init();
    }

    public SelectCityDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_transparent);
        init();
    }

    protected SelectCityDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.dialog_transparent);
        init();
    }

    /**
     * Runs from every constructor, so the views, adapters and listeners exist before a caller can
     * reach resetData or setOnCheckLocationListener, which both use the adapters built here.
     */
    private void init() {
        setContentView(R.layout.dialog_city_select);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        MultiEditTextView view = findViewById(R.id.ev_city);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including deletions, so clearing the box hides the
                // overlay again.
                filter(s.toString());
            }
        });
        RecyclerView recycler = findViewById(R.id.recycler_view);
        cityAdapter = new SelectCityAdapter(getContext());
        // Both lists use the same 7dp spacing, converted to pixels for this device.
        int space = DensityUtil.dip2px(getContext(), 7);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(space, 0, space, space);
        recycler.addItemDecoration(itemDecoration);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(cityAdapter);

        recyclerNone = findViewById(R.id.recycler_none);
        filterAdapter = new SelectCityAdapter(getContext());
        // The overlay gets its own decoration instance built from the same values, so each
        // RecyclerView holds a separate decoration object.
        RecyclerView.ItemDecoration filterItemDecoration = new SpacesItemDecoration(space, 0, space, space);
        recyclerNone.addItemDecoration(filterItemDecoration);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerNone.setLayoutManager(layoutManager);
        recyclerNone.setAdapter(filterAdapter);
    }

    /**
     * Empty text hides the overlay and returns without touching filterAdapter, so its old results
     * stay loaded but hidden. Non-empty text shows the overlay and replaces its data with a fresh
     * match list.
     */
    private void filter(String s) {
        if (TextUtils.isEmpty(s) || s.length() == 0) {
            recyclerNone.setVisibility(View.GONE);
            return;
        }
        recyclerNone.setVisibility(View.VISIBLE);
        List<LineCityRootEntity> list = filterList(s);
        filterAdapter.resetData(list);
    }

    /**
     * Keeps mList order and keeps each entry whose isEmptyFilter returns false. The result is a
     * new list each call, so filterAdapter never holds mList itself; for example, three cities
     * with one match give a one-element list.
     */
    private List<LineCityRootEntity> filterList(String s) {
        List<LineCityRootEntity> filterList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            LineCityRootEntity rootEntity = mList.get(i);
            boolean empty = rootEntity.isEmptyFilter(s);
            if (!empty) {
                //添加进新数组
                filterList.add(rootEntity);
            }
        }
        return filterList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int windowHeight = DensityUtil.getWindowHeight(getContext());
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer math, multiply first: a 2000px window gives 1600px, and 1999px gives 7996/5 =
        // 1599px.
        lp.height = windowHeight * 4 / 5;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The code goes to both adapters before any data, so the full list binds with the new code.
     * Only cityAdapter receives the list directly. mList is always cleared and refilled only from
     * a non-null, non-empty list. Results already in the overlay are not recomputed until the
     * search text changes.
     */
    public void resetData(List<LineCityRootEntity> list, String code) {
        cityAdapter.resetCode(code);
        filterAdapter.resetCode(code);
        cityAdapter.resetData(list);
        mList.clear();
        if (list != null && list.size() != 0) {
            mList.addAll(list);
        }
    }

    /**
     * Must be called after construction; the same listener instance is shared by both adapters.
     */
    public void setOnCheckLocationListener(OnCheckLocationListener onCheckLocationListener) {
        cityAdapter.setOnCheckListener(onCheckLocationListener);
        filterAdapter.setOnCheckListener(onCheckLocationListener);
    }

    /**
     * Receives the nested LineCityEntity that the user picked, not the root entity.
     */
    public interface OnCheckLocationListener {
        void onCheckLocation(LineCityRootEntity.LineCityEntity locationInfo);
    }
}
