/*
 * Holds a title string and a position for a fragment. The properties use JvmName accessors, so
 * their JVM names do not collide with the explicit getTitleId and getPosition methods.
 * setTitleLabel sets both values together.
 */
package com.solnono.hicreate.ui.fragment.base

import android.text.TextUtils
import com.solnono.hicreate.base.expand.BaseNewFragment

abstract class BaseTitleFragment : BaseNewFragment() {
    /**
     * Stays -1 until setPos or setTitleLabel runs.
     */
    private var mPos: Int = -1
    /**
     * A single buffer is reused. setTitleId empties it first, so a null or empty title leaves an
     * empty string.
     */
    private val titleString = StringBuffer()
    var titleId: String
        @JvmName("titleIdValue") get() = getTitleId()
        @JvmName("titleIdAssign") set(title) = setTitleId(title)
    fun getTitleId(): String {
        return titleString.toString()
    }

    protected val position: Int
        @JvmName("positionValue") get() = getPosition()
    protected fun getPosition(): Int {
        return mPos
    }

    protected fun setTitleId(title: String?) {
        titleString.setLength(0)
        if (TextUtils.isEmpty(title)) {
            return
        }
        titleString.append(title)
    }

    protected fun setPos(pos: Int) {
        this.mPos = pos
    }

    protected fun setTitleLabel(title: String?, pos: Int) {
        setTitleId(title)
        setPos(pos)
    }
}
