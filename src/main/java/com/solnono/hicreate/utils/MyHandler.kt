/*
 * Subclasses Handler with the no-argument constructor, so it binds to the calling thread's Looper,
 * and keeps the Activity only weakly reachable.
 */
package com.solnono.hicreate.utils

import android.app.Activity
import android.os.Handler

import java.lang.ref.WeakReference

/**
 * 描述: 防止内存泄露，只持有当前Activity的弱引用
 */
open class MyHandler(activity: Activity) : Handler() {
    private val mWeakReference: WeakReference<Activity>

    init {
        //设置当前所在Activity弱引用
        mWeakReference = WeakReference(activity)
    }
}
