/*
 * Activity base that applies a white status bar with dark icons through ImmersionBar, with
 * fitsSystemWindows turned on. This runs after BaseActivity.onCreate has set the content view,
 * then the subclass hook createInit runs. The built bar is kept so subclasses can reach it through
 * getImmersionBar or immersionBar.
 */
package com.solnono.hicreate.base.expand

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.solnono.hicreate.R

abstract class BaseNewActivity : BaseActivity() {


    private var mImmersionBar: ImmersionBar? = null


   open fun getImmersionBar(): ImmersionBar?{
        return mImmersionBar
    }
    /**
     * The JvmName keeps this getter from clashing on the JVM with the open getImmersionBar method.
     */
    val immersionBar: ImmersionBar? @JvmName("immersionBarValue") get() = getImmersionBar()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
        mImmersionBar?.init()
        createInit()
    }

    abstract fun createInit()

}
