/*
 * Binds city cells for a grid in one of two modes: in plain mode each position is a city, while in
 * history mode (set with resetIsHistory(true)) position 0 is a current-location cell of view type
 * 0 and the cities follow, shifted by one. resetLocation stores the current location entity and
 * the selected city code. Binding marks a city cell as selected when its city_code equals the
 * stored code, and fills the location cell with the entity's city name or a placeholder. The mode
 * must be set before the data is shown, because the count, the view types and the index shift all
 * depend on it.
 */
package com.solnono.hicreate.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.LocationRootBean

class LocationItemAdapter(context: Context?) :
    BaseRecycleAdapter<LocationRootBean.LocationEntity, BaseViewHolder>(context) {

    private var cityEntity: LocationRootBean.LocationEntity? = null
    private var isHistory: Boolean = false
    /**
     * Cleared and refilled in place by resetLocation; a null or empty code leaves it cleared.
     */
    private val cityCodeString = StringBuffer()

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Type 0 occurs only in history mode at position 0, and it uses the location-cell layout.
        if (viewType == 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_location_item_mp, parent, false)
            return BaseViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_location_item, parent, false)
            return BaseViewHolder(view)
        }
    }

    fun checkLocation(): LocationRootBean.LocationEntity? {
        return cityEntity
    }

    fun resetIsHistory(history: Boolean) {
        this.isHistory = history
    }

    /**
     * Only stores the state; the caller must trigger a rebind for the change to show.
     */
    fun resetLocation(entity: LocationRootBean.LocationEntity?, cityCode: String?) {
        this.cityEntity = entity

        cityCodeString.setLength(0)
        if (!TextUtils.isEmpty(cityCode)) {
            cityCodeString.append(cityCode)
        }
    }


    // In history mode an extra first cell shows the current location
    override fun getItemCount(): Int {
        return if (isHistory) super.getItemCount() + 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            (isHistory && position == 0) -> {
                0
            }
            else -> 1
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        if (isHistory) {
            if (1 == getItemViewType(position)) {
                // Position 1 shows item 0, because the location cell takes position 0.
                getItem(position - 1).let {
                    holder?.getView<TextView>(R.id.text_location)
                        ?.let { view -> view.text = it?.city_name }
                    holder?.getView<TextView>(R.id.text_location)
                        ?.let { view -> view.isSelected = cityCodeString.toString() == it?.city_code }
                }
            } else {
                // The placeholder text stays until an entity with a non-empty city_name arrives.
                holder?.getView<TextView>(R.id.text_location)
                    ?.let { view ->
                        view.text = if (cityEntity != null && !TextUtils.isEmpty(cityEntity!!.city_name)) {
                            cityEntity?.city_name
                        } else {
                            "定位中..."
                        }
                    }
            }

        } else {
            getItem(position).let {
                holder?.getView<TextView>(R.id.text_location)
                    ?.let { view -> view.text = it?.city_name }
                holder?.getView<TextView>(R.id.text_location)
                    ?.let { view -> view.isSelected = cityCodeString.toString() == it?.city_code }
            }
        }
    }


}
