package com.solnono.hicreate.listener

import android.view.View
import android.widget.AdapterView

/**
 * Click on one item of an adapter-backed tag view.
 */
interface OnItemClickListener {
    fun onItemClick(parent: AdapterView<*>?, view: View, pos: Int, id: Long)
}
