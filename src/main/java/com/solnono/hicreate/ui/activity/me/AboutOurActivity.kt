/*
 * Shows the about screen: layoutId supplies the layout, initView only sets the title text, and
 * initData and start do nothing.
 */
package com.solnono.hicreate.ui.activity.me

import android.widget.TextView
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R

class AboutOurActivity : BaseActivity() {
    override fun layoutId()= R.layout.activity_about_our

    override fun initData() {

    }
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="关于我们"
    }

    override fun start() {

    }

}
