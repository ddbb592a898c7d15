/*
 * Lets the user pick WeChat, Alipay or account-balance payment for a tourism order, and opens
 * TourismPayActivity with pay type "1", "2" or "3". Each of the three click handlers forwards the
 * line name, price and order id from this screen's launch intent. It also passes the seconds left
 * on this screen's own countdown, so the next screen continues the timer rather than restarting
 * it. When TourismPayActivity returns RESULT_OK for request 100, this screen finishes as well.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_traveler_select_pay.*

import java.util.concurrent.TimeUnit

class TourismPaySelectActivity :BaseNewActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_traveler_select_pay
    }

    /**
     * These keys have the same string values as the matching keys in TourismPayActivity, so extras
     * written here are read there.
     */
    companion object {
        val LINE_NAME="line_name"
        val LINE_PRICE="line_price"
        val LINE_TIME="line_time"
    }
    override fun createInit() {
        setIvBack()
        setTvTitle("支付方式")

        val line_name = intent.getStringExtra(LINE_NAME)

        if (line_name!=null){
           tv_line.text=line_name
        }


        val line_price = intent.getStringExtra(LINE_PRICE)

        // For example, price "128" gives a 9-character string: the colour applies to indices 5 to
        // 8 and the 16dp size to indices 6 to 8.
        val total = "应付总额:¥$line_price"
        val spannableString = SpannableString(total)
        val foreColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.price_color))
        val sizeSpan = AbsoluteSizeSpan(16, true)
        spannableString.setSpan(foreColorSpan, 5, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan, 6, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_price.text=spannableString

       // The order id is read with TourismPayActivity's key and passed on unchanged.
       val order = intent.getStringExtra(TourismPayActivity.ORDER_ID)

        tv_chat.setOnClickListener {
            val intent=Intent(this,TourismPayActivity::class.java)
            intent.putExtra(LINE_NAME,line_name)
            intent.putExtra(LINE_PRICE,line_price)
            // currentDownTime is read at tap time, so the value sent is whatever the last tick
            // left; it stays 0 if this screen's LINE_TIME was zero or missing.
            intent.putExtra(LINE_TIME,currentDownTime)
            intent.putExtra(TourismPayActivity.PAY_TYPE,"1")
            intent.putExtra(TourismPayActivity.ORDER_ID,order)
            startActivityForResult(intent,100)
        }

        tv_ali.setOnClickListener {
            val intent=Intent(this,TourismPayActivity::class.java)
            intent.putExtra(LINE_NAME,line_name)
            intent.putExtra(LINE_PRICE,line_price)
            intent.putExtra(LINE_TIME,currentDownTime)
            intent.putExtra(TourismPayActivity.PAY_TYPE,"2")
            intent.putExtra(TourismPayActivity.ORDER_ID,order)

            startActivityForResult(intent,100)
        }

        tv_money.setOnClickListener {

            val intent=Intent(this,TourismPayActivity::class.java)
            intent.putExtra(LINE_NAME,line_name)
            intent.putExtra(LINE_PRICE,line_price)
            intent.putExtra(LINE_TIME,currentDownTime)
            // Pay type "3" makes TourismPayActivity hand off to YuEPayActivity instead of
            // requesting SDK pay data.
            intent.putExtra(TourismPayActivity.PAY_TYPE,"3")
            intent.putExtra(TourismPayActivity.ORDER_ID,order)

            startActivityForResult(intent,100)
        }
        // Started after the click handlers are set; a missing LINE_TIME defaults to 0.
        downTime(intent.getLongExtra(LINE_TIME,0L))
    }

    private var disposable: Disposable? = null

    // Remaining seconds, handed on to the payment screen
    private var currentDownTime=0L
    /**
     * With 90 seconds left, 91 ticks set currentDownTime to 90, 89, down to 0 over 90 seconds, and
     * the last tick draws 00:00:00.
     */
    private fun downTime(currentTime:Long){
        if (currentTime<=0){
          tv_time.text="00:00:00"
            return
        }
        disposable = Flowable.intervalRange(0, currentTime+1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { time ->
                currentDownTime=currentTime - time
                if (currentDownTime <= 0){
                    tv_time.text="00:00:00"
                    return@doOnNext
                }
                val hour= AppUtils.formatSingleTime(currentDownTime, 0)
                val min=AppUtils.formatSingleTime(currentDownTime, 1)
                val sec=AppUtils.formatSingleTime(currentDownTime, 2)
              tv_time.text="$hour:$min:$sec"
            }
            .doOnComplete { }.subscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes only after a successful payment; backing out of TourismPayActivity returns here
        // so another method can be picked.
        if (resultCode== Activity.RESULT_OK&&100==requestCode){
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown with the screen, so the tick no longer writes currentDownTime or the
        // TextView.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }
}
