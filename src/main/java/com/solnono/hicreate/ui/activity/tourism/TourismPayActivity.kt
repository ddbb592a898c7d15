/*
 * Shows the amount and payment method picked on the previous screen for a tourism order, and
 * starts that payment when the pay row is tapped. Pay type "3" hands off to YuEPayActivity and
 * waits for its result under request code 100. Types "1" and "2" fetch pay_data from TourismModel
 * and pass it to PayUtils for WeChat or Alipay. The outcome of those two payments arrives through
 * payListener, which createInit registers with PayListenerUtils and onDestroy removes. Each
 * success path sets RESULT_OK before finishing, so the calling screen closes too, while a
 * one-second RxJava countdown started from the LINE_TIME extra runs alongside until onDestroy
 * disposes it.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_traveler_pay.*

import java.util.concurrent.TimeUnit

class TourismPayActivity:BaseNewActivity(){

    /**
     * Intent extra keys. LINE_TIME carries the remaining payment time in seconds as a Long.
     * TourismPaySelectActivity fills PAY_TYPE and ORDER_ID through these constants and uses its
     * own keys, with the same string values, for the other three.
     */
    companion object {
        val LINE_NAME:String="line_name"
        val LINE_PRICE:String="line_price"
        val LINE_TIME:String="line_time"
        val PAY_TYPE:String="pay_type"
        val ORDER_ID:String="order_id"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_traveler_pay
    }

    /**
     * Holds the countdown subscription so onDestroy can stop it; it stays null when LINE_TIME is
     * zero or missing.
     */
    private var disposable: Disposable? = null

    private val tourismModel= TourismModel()

    override fun createInit() {

       setIvBack()
        setTvTitle("支付方式")
       // Registered here and removed in onDestroy; payListener receives the results of the WeChat
       // and Alipay payments started through PayUtils.
       PayListenerUtils.getInstance(this).addListener(payListener)

        val line_name = intent.getStringExtra(LINE_NAME)
        if (line_name!=null){
            tv_line.text=line_name
        }
        val line_price = intent.getStringExtra(LINE_PRICE)

        // The text before the price is six characters long, so index 5 is the currency sign and
        // index 6 is where the price begins. The colour span below covers the sign plus the price,
        // and the 16dp size span (true selects dip units) covers only the price.
        val total = "应付总额:¥$line_price"
        val spannableString = SpannableString(total)
        val foreColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.price_color))
        val sizeSpan = AbsoluteSizeSpan(16, true)
        spannableString.setSpan(foreColorSpan, 5, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan, 6, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_price.text=spannableString

        tv_pay.text="账号余额支付$line_price"

        // "1": WeChat, "2": Alipay, anything else: account balance
        val payType = intent.getStringExtra(PAY_TYPE)

        if ("1"==payType){
            val drawable = resources.getDrawable(R.mipmap.wechat_pay)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tv_type.setCompoundDrawables(drawable, null, null, null)
            tv_type.text="微信支付"

        }else if("2"==payType){
            val drawable = resources.getDrawable(R.mipmap.ali_pay)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tv_type.setCompoundDrawables(drawable, null, null, null)
            tv_type.text="支付宝支付"

        }else{
            val drawable = resources.getDrawable(R.mipmap.money_pay)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tv_type.setCompoundDrawables(drawable, null, null, null)
            tv_type.text="帐号余额支付"

        }

        // Only "1", "2" and "3" do anything on tap; any other PAY_TYPE value shows the balance
        // label, but the row then ignores clicks.
        layout_pay.setOnClickListener {
            if ("3"==payType){

                // This reads the activity's launch intent before the local val on the next line
                // shadows the name intent inside this block.
                val order = intent.getStringExtra(ORDER_ID)
                val intent=Intent(this,YuEPayActivity::class.java)
                intent.putExtra("order",order)
                intent.putExtra("type","order")
                intent.putExtra("pay_type","tourism")
                startActivityForResult(intent,100)
            }else if("2"==payType){
                reqPayAliParams()

            }else if("1"==payType){
                reqPayChatParams()
            }
        }
        // A missing extra defaults to 0, which downTime shows as 00:00:00 without starting a
        // timer.
        val currentTime = intent.getLongExtra(LINE_TIME,0L)
        downTime(currentTime)
    }


    /**
     * Sends the pay type and order id from the launch intent to the server, then hands the
     * returned pay_data to PayUtils.wxpay; the payment outcome is reported later through
     * payListener, not here.
     */
    private fun reqPayChatParams(){

        val type = intent.getStringExtra(PAY_TYPE)

        val order = intent.getStringExtra(ORDER_ID)
        showLoading()
        addSubscription(tourismModel.reqPayChatOrder(type,order).subscribe(Consumer {

            dismissLoading()
            // Any result other than HTTP_REQUESET_CODE counts as failure and shows the server msg;
            // a null response also lands here, and with a null msg nothing is shown.
            if (HttpConstant.HTTP_REQUESET_CODE != it?.result) {
                onError(it?.msg)
                return@Consumer
            }

            // If data or pay_data is null, the call ends quietly with the loading dialog already
            // dismissed.
            it?.data?.let {
                it.pay_data?.let {payData->
                    PayUtils.getInstance(applicationContext).wxpay(this,1,payData)
                }

            }
        }, Consumer<Throwable> {
            dismissLoading()
            // ExceptionHandle turns a request error into a message, which onError shows as a
            // toast.
            onError(ExceptionHandle.handleException(it))

        }))
    }


    private val payListener=object : PayResultListener {

        override fun onPaySuccess() {
            // RESULT_OK is set before finishing, so TourismPaySelectActivity, which started this
            // screen with request 100, also finishes.
            setResult(Activity.RESULT_OK)

            val order = intent.getStringExtra(ORDER_ID)

            val intent=Intent(this@TourismPayActivity,TourismPaySuccessActivity::class.java)

            // The order id moves on to TourismPaySuccessActivity under the same ORDER_ID key.
            intent.putExtra(ORDER_ID,order)
            startActivity(intent)

            finish()
        }

        override fun onPayError() {
            ToastUtils.getInstance().showToast("支付错误")
        }

        override fun onPayCancel() {
            ToastUtils.getInstance().showToast("支付取消")
        }
    }

    /**
     * Same flow as reqPayChatParams, but through reqPayAliOrder and PayUtils.alipay; a null
     * pay_data leaves the screen as it is.
     */
    private fun reqPayAliParams(){

        val type = intent.getStringExtra(PAY_TYPE)

        val order = intent.getStringExtra(ORDER_ID)
        showLoading()
        addSubscription(tourismModel.reqPayAliOrder(type,order).subscribe(Consumer {

            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE != it?.result) {
                onError(it?.msg)
                return@Consumer
            }

            val params = it?.data?.pay_data

         params?.let {
             PayUtils.getInstance(applicationContext).alipay(this,2,it)
         }

        }, Consumer<Throwable> {
            dismissLoading()
            onError(ExceptionHandle.handleException(it))

        }))
    }


    /**
     * Shows a toast only when the message is non-null, so a failed response without msg shows
     * nothing.
     */
    private fun onError(msg: String?) {
      msg?.let {
          ToastUtils.getInstance().showToast(it)
      }
    }


    // Counts down the remaining payment time once per second
    private fun downTime(currentTime:Long){
        // A zero or negative time shows zeros at once and never creates a subscription.
        if (currentTime<=0){
            tv_time.text="00:00:00"
            return
        }
        // Emits currentTime + 1 values, 0 through currentTime: the first with no delay, then one
        // per second. They are observed on the main thread so the TextView can be updated.
        disposable = Flowable.intervalRange(0, currentTime+1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { time ->
                val surplus = currentTime - time
                // With currentTime = 3, surplus runs 3, 2, 1, 0. The final 0 draws 00:00:00.
                if (surplus <= 0){
                    tv_time.text="00:00:00"
                    return@doOnNext
                }
               // The three calls with selectors 0, 1 and 2 produce the parts joined as
               // hour:min:sec; the timer only updates the text and takes no action on reaching
               // zero.
               val hour= AppUtils.formatSingleTime(surplus, 0)
                val min=AppUtils.formatSingleTime(surplus, 1)
                val sec=AppUtils.formatSingleTime(surplus, 2)
                tv_time.text="$hour:$min:$sec"
            }
            .doOnComplete { }.subscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from YuEPayActivity (request 100) passes RESULT_OK up and
        // closes this screen; a cancelled return leaves it open so the user can try again.
        if (resultCode== Activity.RESULT_OK&&requestCode==100){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addListener call from createInit.
        PayListenerUtils.getInstance(this).removeListener(payListener)
        // Stops the countdown if it is still running.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }
}
