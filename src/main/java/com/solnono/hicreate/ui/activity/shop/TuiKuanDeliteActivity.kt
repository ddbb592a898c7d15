/*
 * Shows refund details for the order id passed by extra. initData fetches the return name, phone
 * and address plus an end_time, which is shown as a days, hours and minutes countdown refreshed
 * every ten seconds through myHandler. The rl_service row opens TuiHuoDeliteActivity with the same
 * id under request code 1. When that screen returns result 1, this screen passes result 1 back and
 * finishes.
 */
package com.solnono.hicreate.ui.activity.shop

import android.util.Log
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Message
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.MyHandler

import kotlinx.android.synthetic.main.activity_tui_kuan_delite.*

class TuiKuanDeliteActivity : BaseActivity() {


    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_tui_kuan_delite


    // Each tick subtracts ten from mEndTime, redraws the countdown and requeues itself ten seconds
    // later, so the value counts down in seconds at real-time pace. At 0, one more tick drops it
    // to -10 and queues a final message, which then fails the check and stops the loop.
    private val myHandler = object : MyHandler(this) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mEndTime >= 0) {
                mEndTime -= 10
                gettime(mEndTime)
                sendEmptyMessageDelayed(0, 10000)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        RetrofitManager.service.get_jh_express(token, getStringInt("id"))
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    if (it != null && it.result == 1) {

                        var list = it.data.list

                        tv_name.text = list.jh_name
                        tv_mobile.text = list.jh_phone
                        tv_address.text = list.jh_address

                        //倒计时
                        mEndTime = list.end_time
                        // mEndTime starts at -1, so no tick runs before this response arrives. The
                        // first redraw happens immediately, and the first tick is queued ten
                        // seconds later.
                        gettime(mEndTime)
                        myHandler.sendEmptyMessageDelayed(0, 10000)
                    } else {
                        showToast(it!!.msg)
                    }
                }, {
                    Log.e("TAG", it.toString())
                })
    }

    override fun initView() {

        tv_title.text = "退款详情"
        rl_service.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@TuiKuanDeliteActivity, TuiHuoDeliteActivity::class.java)
                intent.putExtra("id", getStringInt("id"))
                // Request code 1 is matched in onActivityResult below.
                startActivityForResult(intent, 1)

            }
        })

        tv_title.text = "退款详情"

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 1, which TuiHuoDeliteActivity sets after a successful submission, closes
        // this screen and passes the same result back.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1)
            finish()
        }
    }

    // The countdown value in seconds. It stays at -1 until the server's end_time arrives, which
    // keeps handleMessage from ticking.
    private var mEndTime = -1
    override fun onDestroy() {
        myHandler.removeCallbacksAndMessages(0)
        // This drops the pending tick, whose what is 0, so handleMessage cannot update views after
        // the activity is destroyed.
        myHandler.removeMessages(0)
        myHandler.removeCallbacks(null)
        super.onDestroy()
    }

    // Splits seconds into whole days, hours and minutes and drops the leftover seconds. For
    // example, 90061 gives 1 day (86400), the remainder 3661 gives 1 hour, and the remainder 61
    // gives 1 minute.
    private fun gettime(time: Int) {
        var time = time
        val day = time / (24 * 60 * 60)

        time = time % (24 * 60 * 60)

        val hour = time / (60 * 60)

        time = time % (60 * 60)

        val minute = time / (60)
        tv_time.text = "剩余:" + day + "天" + hour + "时" + minute + "分"

    }
}
