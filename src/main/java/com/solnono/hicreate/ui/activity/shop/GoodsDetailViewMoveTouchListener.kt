/*
 * Returns true only for moves, keeping drags from the view while taps and other actions still
 * reach it.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.MotionEvent
import android.view.View

object GoodsDetailViewMoveTouchListener: View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean = event!!.action == MotionEvent.ACTION_MOVE
}
