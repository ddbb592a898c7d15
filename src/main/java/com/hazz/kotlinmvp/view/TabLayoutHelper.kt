/*
 * Reaches into a TabLayout through reflection and gives each tab view new layout params, so the
 * tabs share the strip's width equally, with no padding and fixed side margins. If the private
 * field cannot be found or read, the exception is only printed and the tabs stay as they were.
 */
package com.hazz.kotlinmvp.view

import android.annotation.SuppressLint
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.hazz.kotlinmvp.utils.DisplayManager
import java.lang.reflect.Field

/**
 *
 *
 * Description 针对tablayout的一些修改
 * <p>
 */
object TabLayoutHelper {

    @SuppressLint("ObsoleteSdkInt")
    fun setUpIndicatorWidth(tabLayout: TabLayout) {
        // javaClass is the runtime class, and getDeclaredField searches only the fields declared
        // on that exact class.
        val c = tabLayout.javaClass

        // The tab views live in the private "mTabStrip" layout, reached through reflection
        var tabStrip: Field? = null
        try {
            tabStrip = c.getDeclaredField("mTabStrip")
            tabStrip!!.isAccessible = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        var childAt: LinearLayout? = null
        try {
            if (tabStrip != null) {
                childAt = tabStrip.get(tabLayout) as LinearLayout
            }
            // If the field lookup failed, childAt is still null here and the tabs are left as they are.
            if (childAt == null) return
            val count = childAt.childCount
            for (i in 0 until count) {
                val tabView = childAt.getChildAt(i)

                tabView.setPadding(0, 0, 0, 0)
                // Width 0 with weight 1f makes the strip split its width evenly among the tabs;
                // for example, three tabs in a 300 px strip get 100 px each before margins.
                val layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f
                )
                // marginStart and marginEnd exist only from API 17, so older devices keep zero
                // side margins; the !! throws if dip2px returns null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.marginStart = DisplayManager.dip2px(50f)!!
                    layoutParams.marginEnd = DisplayManager.dip2px(50f)!!
                }
                tabView.layoutParams = layoutParams
                tabView.invalidate()
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }
}
