/*
 * Collects a name and an Alipay account, keeps the submit button enabled only while both fields
 * are non-empty, and sends both values with the token to the binding endpoint. Two text watchers
 * recompute the same condition, so an edit in either field can unlock or lock the button. A result
 * of 1 shows a success toast and closes the screen. Anything else toasts the server message or the
 * request error. A tip icon opens a popup that dims the window until it is dismissed.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.ToastUtils
import com.xuexiang.xui.widget.popupwindow.PopWindow

class BindAlipayActivity : BaseActivity() {
    private val mContext: Context =this
    private val activity: AppCompatActivity = this
    /**
     * Mirrors the button's enabled state; both watchers recompute it from the current text of the
     * two fields.
     */
    private var canClick : Boolean= false
    override fun layoutId() = R.layout.activity_bind_alipay

    override fun initData() {
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.name_edt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads both fields rather than s, so typing a name while the account is empty
                // keeps the button disabled; for example, name "A" with account "" gives false.
                canClick = findViewById<EditText>(R.id.name_edt).text.toString() != "" && findViewById<EditText>(R.id.alipay_account_edt).text.toString() != ""
                findViewById<Button>(R.id.btn).isEnabled = canClick
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<EditText>(R.id.alipay_account_edt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                canClick = findViewById<EditText>(R.id.name_edt).text.toString() != "" && findViewById<EditText>(R.id.alipay_account_edt).text.toString() != ""
                findViewById<Button>(R.id.btn).isEnabled = canClick
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<ImageView>(R.id.mark_iv).setOnClickListener {
            showPop(it)
        }
        findViewById<Button>(R.id.btn).setOnClickListener{
            // The request is built on IO threads, and ioToMain delivers the result on the main
            // thread, so the toasts and finish run on the UI thread.
            RetrofitManager.service.alipayBinding(token,findViewById<EditText>(R.id.name_edt).text.toString(),findViewById<EditText>(R.id.alipay_account_edt).text.toString())
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // Only result 1 counts as success; a null response falls to the else branch
                    // and passes a null message to the toast.
                    if(it != null && it.result==1){
                        ToastUtils.getInstance().showToast("支付宝账号绑定成功!")
                        finish()
                    }else{
                        ToastUtils.getInstance().showToast(it?.msg)

                    }
                }, { e ->
                    ToastUtils.getInstance().showToast(e.message)
                })
        }
    }

    override fun initView() {
    }

    override fun start() {
    }

    private fun showPop(it: View){
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_alipay_tip, null)
        val popBudgetPeriod=PopWindow(popView)
        // A touch outside the popup dismisses it, which also runs the listener that restores
        // brightness.
        popBudgetPeriod.isOutsideTouchable = true



        popView.findViewById<ImageView>(R.id.tip_iv).setOnClickListener {
            popBudgetPeriod.dismiss()
        }
        // Restore the window brightness once the tip closes
        popBudgetPeriod!!.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        })
        // Dims the activity to half opacity while the tip shows; the dismiss listener above sets
        // alpha back to 1.0.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        popBudgetPeriod!!.setBackgroundDrawable(getDrawable(R.drawable.bg_transparent))
        popBudgetPeriod!!.showAsDropDown(it)
    }
}
