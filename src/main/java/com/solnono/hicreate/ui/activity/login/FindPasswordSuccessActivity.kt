/*
 * Shows a looping wait animation briefly after a password reset and then moves on to
 * MainNewActivity. initView starts the animation and posts an empty message with a 1500 ms delay.
 * The handler's handleMessage opens MainNewActivity on the UI thread and finishes this screen.
 * onDestroy removes pending messages, so leaving the screen earlier cancels the jump.
 */
package com.solnono.hicreate.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Message
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.MyHandler

class FindPasswordSuccessActivity : BaseActivity() {
    var  mAnimation:Animation? = null
    @SuppressLint("HandlerLeak")
    private var myHandler  = object  : MyHandler(MainNewActivity()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            runOnUiThread {
                startActivity(Intent(this@FindPasswordSuccessActivity,MainNewActivity::class.java))
                finish()
            }
        }
    }
    override fun layoutId(): Int {
        return R.layout.activity_find_password_success
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onDestroy() {
        myHandler.removeMessages(0)
        myHandler.removeCallbacks(null)
        myHandler.removeCallbacksAndMessages(null)
        myHandler?.let {

        }
        super.onDestroy()
    }
    override fun initView() {
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.waiting)
        var waitView = findViewById<ImageView>(R.id.im_wait)
        waitView.startAnimation(mAnimation)
        // The message uses what = 0, which matches removeMessages(0) in onDestroy.
        myHandler.sendEmptyMessageDelayed(0,1500)
    }
}
