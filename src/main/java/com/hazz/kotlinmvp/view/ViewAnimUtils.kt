/*
 * Runs circular reveal animations centred on a view. The show path grows a circle from a given
 * radius out to the view's diagonal and then makes the view visible. The hide path shrinks the
 * circle from the view's width down to a given radius and then hides the view. Both paint the view
 * with a colour resource when the animation starts, run for 300 ms with ease-in-out timing, and
 * report completion through OnRevealAnimationListener.
 */
package com.hazz.kotlinmvp.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

object ViewAnimUtils {


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun animateRevealShow(
        context: Context, view: View, startRadius: Int,
        @ColorRes color: Int, listener: OnRevealAnimationListener
    ) {
        // The centre is the midpoint of the view's left/right and top/bottom edges, and the end
        // radius is the view's diagonal; for example, a 300 by 400 view ends at radius 500.
        @SuppressLint("ObsoleteSdkInt")
        val anim = ViewAnimationUtils.createCircularReveal(
            view,
            (view.left + view.right) / 2,//动画的水平中心位置
            (view.top + view.bottom) / 2,//动画的竖直中心位置
            startRadius.toFloat(),//初始半径
            Math.hypot(view.width.toDouble(), view.height.toDouble()).toFloat()//最终的半径
        )
        anim.duration = 300
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view becomes VISIBLE only once the reveal has finished, and only then is the
                // listener told.
                view.visibility = View.VISIBLE
                listener.onRevealShow()
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The colour is set at the start so that the growing circle is drawn in it.
                view.setBackgroundColor(ContextCompat.getColor(context, color))
            }
        })
        anim.start()
    }

    @TargetApi(value = 21)
    fun animateRevealHide(
        context: Context, view: View,
        finalRadius: Int, @ColorRes color: Int, listener: OnRevealAnimationListener
    ) {
        // The start radius is the view's width, so a 300-wide view starts at radius 300 and
        // shrinks to finalRadius.
        val anim = ViewAnimationUtils.createCircularReveal(
            view,
            (view.left + view.right) / 2,
            (view.top + view.bottom) / 2,
            view.width.toFloat(),
            finalRadius.toFloat()
        )
        anim.duration = 300
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view.setBackgroundColor(ContextCompat.getColor(context, color))
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Unlike the show path, the listener is called before the view is made INVISIBLE.
                listener.onRevealHide()
                view.visibility = View.INVISIBLE
            }
        })
        anim.start()
    }

    /**
     * onRevealShow fires after a show animation ends, and onRevealHide fires after a hide
     * animation ends.
     */
    interface OnRevealAnimationListener {
        fun onRevealHide()

        fun onRevealShow()
    }
}
