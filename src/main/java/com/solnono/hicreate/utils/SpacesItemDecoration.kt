package com.solnono.hicreate.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Fixed offsets in px around every item: left, top, right, bottom, or one space on all four
 * sides.
 */
class SpacesItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {

    constructor(space: Int) : this(space, space, space, space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
