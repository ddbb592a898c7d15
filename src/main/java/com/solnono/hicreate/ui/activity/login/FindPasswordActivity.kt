/*
 * Collects a phone number and a verification code for password recovery and passes them to
 * FindPasswordPresenter. Tapping the code button checks the number, asks the presenter to send a
 * code and starts a 60-second countdown on that button. Tapping the next button checks both fields
 * and calls retrieve_pass. When the presenter calls back through getDate, the screen opens
 * FindPassword2Activity with the phone and code. initView must attach the presenter before any
 * click is handled, and onDestroy detaches it and stops the countdown.
 */
package com.solnono.hicreate.ui.activity.login

import android.content.Intent
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.FindPasswordContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.FindPasswordPresenter
import com.solnono.hicreate.utils.util.RegexUtils
import com.xuexiang.xui.utils.CountDownButtonHelper
import kotlinx.android.synthetic.main.activity_find_password.*

class FindPasswordActivity: BaseActivity(), View.OnClickListener, CountDownButtonHelper.OnCountDownListener, FindPasswordContract.View {

    // Created lazily, so the first access is the attachView call in initView.
    private val mPresenter by lazy {
        FindPasswordPresenter()
    }
    var mCountDownHelper: CountDownButtonHelper? = null
    override fun layoutId(): Int {
        return R.layout.activity_find_password
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // The phone and code are read from the inputs at callback time, so the extras hold whatever
    // the fields contain when the presenter answers.
    override fun getDate(bean: RegisterBean) {
        val intent = Intent(this@FindPasswordActivity, FindPassword2Activity::class.java)
        intent.putExtra("phone", ed_mobile.getString())
        intent.putExtra("code", ed_vertify.getString())
        startActivity(intent)
    }

    override fun getCode(phone: String) {
    }

    override fun initData() {
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun start() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        btn_get_code.setOnClickListener(this)
        btn.setOnClickListener(this)

        // The countdown stays off until a number passes validation in onClick, where it is
        // switched on just before the code request.
        btn_get_code.setEnableCountDown(false);
        mCountDownHelper = CountDownButtonHelper(btn_get_code, 60);
        btn.setText("下一步")
        mCountDownHelper?.let {
            it.setOnCountDownListener(this)
        }
    }

    override fun onCountDown(time: Int) {
       
    }

    // Once the 60 seconds run out, the code button's label changes to a resend label.
    override fun onFinished() {
        btn_get_code.setText("重新发送");
    }



    // Both the helper and the button's own countdown are stopped, so no tick reaches the button
    // after destruction.
    override fun onDestroy() {
        mPresenter.detachView()
        mCountDownHelper?.cancel()
        btn_get_code.cancelCountDown();
        super.onDestroy()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_get_code -> {
                // An empty field and a number rejected by RegexUtils.isMobileSimple both show the
                // same toast and return before any request or countdown starts.
                if (ed_mobile.isNull()){
                    showToast("请输入正确的手机号")
                    return
                }
                if (!RegexUtils.isMobileSimple(ed_mobile.getString())){
                    showToast("请输入正确的手机号")
                    return
                }
                // The countdown is enabled and started right after sendCode returns, without
                // waiting for any presenter result.
                btn_get_code.setEnableCountDown(true)
                mPresenter.sendCode(ed_mobile.getString())
                mCountDownHelper?.start()
            }
            R.id.btn->{
                if (ed_mobile.isNull()){
                    showToast("请输入手机号")
                    return
                }
                if (!RegexUtils.isMobileSimple(ed_mobile.getString())){
                    showToast("请输入正确的电话号")
                    return
                }
                // Checks run in a fixed order: phone empty, then phone format, then code empty.
                // Only the first failure is shown, and retrieve_pass runs only when all three
                // checks pass.
                if (ed_vertify.isNull()){
                    showToast("请输入验证码")
                    return
                }
                mPresenter.retrieve_pass(ed_mobile.getString(),"",ed_vertify.getString(),"1")
            }
        }
    }
}
