package com.solnono.hicreate.view.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Banner pager that loops. An adapter with n > 1 pages is shown as n + 2 pages: 0 is a copy of
 * the last page, 1..n are the real ones and n + 1 is a copy of the first; settling on a copy jumps
 * to its real page. Swiping is off until setSlide(true).
 */
class CycleViewPager : ViewPager {
    private var canSlide = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                val n = (adapter as? LoopAdapter)?.real?.count ?: return
                if (state != SCROLL_STATE_IDLE) return
                when (currentItem) {
                    0 -> setCurrentItem(n, false)
                    n + 1 -> setCurrentItem(1, false)
                }
            }
        })
    }

    fun setSlide(slide: Boolean) {
        canSlide = slide
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        if (adapter == null || adapter.count <= 1) {
            super.setAdapter(adapter)
            return
        }
        super.setAdapter(LoopAdapter(adapter))
        setCurrentItem(1, false)
    }

    /** Going from the last real page to the first moves forward through the copy. */
    override fun setCurrentItem(item: Int) {
        val n = (adapter as? LoopAdapter)?.real?.count ?: 0
        if (n > 1 && item == 1 && currentItem == n) {
            super.setCurrentItem(n + 1)
        } else {
            super.setCurrentItem(item)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canSlide && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = canSlide && super.onTouchEvent(ev)

    private class LoopAdapter(val real: PagerAdapter) : PagerAdapter() {
        private fun realPosition(position: Int): Int = (position - 1 + real.count) % real.count

        override fun getCount(): Int = real.count + 2

        override fun isViewFromObject(view: View, obj: Any): Boolean = real.isViewFromObject(view, obj)

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
                real.instantiateItem(container, realPosition(position))

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            real.destroyItem(container, realPosition(position), obj)
        }
    }
}
