/*
 * Binds each address entry to a row showing name, phone, the joined address parts, a
 * default-address toggle label and a marker image. The marker's look depends on an id held in the
 * adapter. Taps on three child views are registered so the hosting screen handles them through the
 * adapter's child-click listener. resetLocationId only stores the id, and convert reads it at bind
 * time, so rows show a new id only once they are rebound.
 */
package com.solnono.hicreate.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.Lsit

class AddressAdapter(layoutResId: Int, data: MutableList<Lsit>?) : BaseQuickAdapter<Lsit, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the id of the chosen address, or stays empty when none is chosen; each item's id is
     * compared with it as a string.
     */
    private val locationId = StringBuffer()
    override fun convert(helper: BaseViewHolder, item: Lsit) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_phone, item.phone)
        helper.setText(R.id.rv_address, item.province + item.city + "" + item.area + item.detailed)
        helper.addOnClickListener(R.id.tv_bianji)
        helper.addOnClickListener(R.id.tv_shanchu)
        helper.addOnClickListener(R.id.tv_default)
        val tvDefault = helper.getView<TextView>(R.id.tv_default)
        // An is_default of exactly 1 marks the default address; any other value gets the
        // unselected state and the other label.
        tvDefault?.isSelected = (1 == item.is_default)
        tvDefault?.text = if (1 == item.is_default) "已设为默认" else "设为默认"

        val imageView = helper.getView<ImageView>(R.id.iv_apply)
        // A row whose id string matches locationId gets the gou image, and every other row gets
        // s_sy.
        if (locationId.toString() == item.id.toString()) {
            imageView?.setBackgroundResource(R.mipmap.gou)
        } else {
            imageView?.setBackgroundResource(R.mipmap.s_sy)
        }
        // When no id is held, the marker is hidden on every row, for example after
        // resetLocationId(null).
        imageView?.visibility = if (TextUtils.isEmpty(locationId.toString())) View.GONE else View.VISIBLE
    }

    fun resetLocationId(location: String?) {
        // Clearing first means a null or empty argument leaves no id rather than keeping the
        // previous one.
        locationId.setLength(0)
        if (!TextUtils.isEmpty(location)) {
            locationId.append(location)
        }

    }

}
