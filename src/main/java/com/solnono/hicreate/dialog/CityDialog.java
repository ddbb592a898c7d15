/*
 * A province, city and county picker built from three linked wheels. resetData loads the province
 * list and fills the city and county wheels from the current province and city. After that,
 * choosing a province reloads the lower wheels and choosing a city reloads the county wheel. The
 * confirm button reads the current item of each wheel into the three fields, reports them to the
 * listener and logs them, without closing the dialog.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.solnono.hicreate.R;
import com.solnono.hicreate.view.wheel.ArrayWheelAdapter;
import com.solnono.hicreate.view.wheel.CityEntity;
import com.solnono.hicreate.view.wheel.ICityBean;
import com.solnono.hicreate.view.wheel.OnItemSelectedListener;
import com.solnono.hicreate.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择器
 */
public class CityDialog extends Dialog {

    //获取的省
    private CityEntity provinceEntity;
    //获取的市
    private CityEntity cityEntity;
    //获取的县
    private CityEntity countyEntity;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    private ArrayWheelAdapter<CityEntity> provinceAdapter;
    private ArrayWheelAdapter<CityEntity> cityAdapter;
    private ArrayWheelAdapter<CityEntity> countyAdapter;

    /**
     * The listeners read the adapter fields at selection time, not when they are registered, so it
     * does not matter that cityAdapter and countyAdapter are assigned after the province listener
     * is set. All adapters start empty, so the wheels show nothing until resetData gets a
     * non-empty list.
     */
    public CityDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_city);

        //省
        provinceAdapter = new ArrayWheelAdapter<>();
        provinceWheel = findViewById(R.id.wheel_view0);
        provinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                CityEntity item = provinceAdapter.getItem(index);
                // Choosing a province reloads its cities, then the counties of its first city. If
                // the province has no cities, the county wheel is emptied.
                cityAdapter.resetData(item.getChild());
                cityWheel.setAdapter(cityAdapter);
                //设置默认显示数据为第一项
                if (cityAdapter.getItemsCount() > 0) {
                    CityEntity item1 = cityAdapter.getItem(0);
                    countyAdapter.resetData(item1.getChild());
                    countyWheel.setAdapter(countyAdapter);
                } else {
                    countyAdapter.resetData(new ArrayList<CityEntity>());
                    countyWheel.setAdapter(countyAdapter);
                }
            }
        });

        //市
        cityAdapter = new ArrayWheelAdapter<>();
        cityWheel = findViewById(R.id.wheel_view1);
        cityWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // With no cities nothing changes here; in that case the province listener has
                // already emptied the county wheel.
                if (cityAdapter.getItemsCount() > 0) {
                    CityEntity item = cityAdapter.getItem(index);
                    countyAdapter.resetData(item.getChild());
                    countyWheel.setAdapter(countyAdapter);
                }
            }
        });

        //县
        countyAdapter = new ArrayWheelAdapter<>();
        countyWheel = findViewById(R.id.wheel_view2);

        //确定
        findViewById(R.id.center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are set before the listener runs, so the getters return the new
                // selection inside the callback too.
                provinceEntity = provinceAdapter.getItem(provinceWheel.getCurrentItem());
                cityEntity = cityAdapter.getItem(cityWheel.getCurrentItem());
                countyEntity = countyAdapter.getItem(countyWheel.getCurrentItem());

                // Without a listener, the selection is still stored and logged.
                if (cityListener != null) {
                    cityListener.onSelectListener(CityDialog.this, provinceEntity, cityEntity, countyEntity);
                }
                Log.d("TAG", "location:" + provinceEntity.getTitle() + cityEntity.getTitle() + countyEntity.getTitle());
            }
        });
    }

    /**
     * 重新设置数据
     *
     * @param list 数据
     */
    public void resetData(List<CityEntity> list) {
        // A null or empty list is ignored, and the wheels keep their current data.
        if (list != null && list.size() > 0) {
            provinceAdapter.resetData(list);
            // Styling (options mode, monospace, size 20, line spacing 2) is applied only here, so
            // the city and county wheels get it only once this method reaches them below.
            provinceWheel.setIsOptions(true);
            provinceWheel.setTypeface(Typeface.MONOSPACE);
            provinceWheel.setTextSize(20);
            provinceWheel.setAdapter(provinceAdapter);
            // Starting at the first province makes the cascade below load that province's cities
            // and, in turn, the counties of the city the city wheel currently points at.
            provinceWheel.setCurrentItem(0);
            provinceWheel.setLineSpacingMultiplier(2);//设置行距

            if (provinceAdapter.getItemsCount() == 0) return;
            ICityBean type = provinceAdapter.getItem(provinceWheel.getCurrentItem());
            // For an empty province the city wheel is not touched, and the county step then works
            // from whatever city data that wheel already holds.
            if (!type.isEmpty()) {
                cityAdapter.resetData(type.getChild());
                cityWheel.setIsOptions(true);
                cityWheel.setTypeface(Typeface.MONOSPACE);
                cityWheel.setTextSize(20);
                cityWheel.setAdapter(cityAdapter);
                cityWheel.setLineSpacingMultiplier(2);//设置行距
            }

            if (cityAdapter.getItemsCount() == 0) return;
            ICityBean district = cityAdapter.getItem(cityWheel.getCurrentItem());
            if (!district.isEmpty()) {
                countyAdapter.resetData(district.getChild());
                countyWheel.setIsOptions(true);
                countyWheel.setTypeface(Typeface.MONOSPACE);
                countyWheel.setTextSize(20);
                countyWheel.setAdapter(countyAdapter);
                countyWheel.setLineSpacingMultiplier(2);//设置行距
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widens the window to the screen and centers it once shown; unlike CommAlertDialog,
        // touching outside cancels this picker.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);//设置属性
        setCanceledOnTouchOutside(true);//点击屏幕是否取消
    }

    private onCityListener cityListener;

    public void setOnCityListener(onCityListener listener) {
        this.cityListener = listener;
    }

    public interface onCityListener {
        void onSelectListener(DialogInterface dialog, CityEntity provinceEntity, CityEntity cityEntity, CityEntity countyEntity);
    }

    /**
     * These return the last confirmed selection; all three stay null until the confirm button is
     * first pressed.
     */
    public CityEntity getProvinceEntity() {
        return provinceEntity;
    }

    public CityEntity getCityEntity() {
        return cityEntity;
    }

    public CityEntity getCountyEntity() {
        return countyEntity;
    }
}
