/*
 * Consumes only ACTION_MOVE events, so the view's own touch handling never sees drags but still
 * gets other actions.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.MotionEvent
import android.view.View

/**
 * 拦截滑动事件
 */

object GoodsDetailDataMoveTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = event!!.action == MotionEvent.ACTION_MOVE
}
