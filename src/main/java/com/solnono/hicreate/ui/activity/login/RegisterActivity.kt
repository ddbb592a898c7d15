/*
 * Runs the first registration step: the user enters a phone number, requests a verification code,
 * ticks the agreement and submits. RegisterPresenter makes the network calls and answers through
 * the RegisterContract.View callbacks getCode, getDate and showError. The presenter is attached in
 * initView and detached in onDestroy, so those callbacks reach the views only between the two. A
 * successful register opens Register2Activity with the typed phone and code, and this screen
 * closes when that activity returns result 1. A 60-second CountDownButtonHelper on the code button
 * relabels it on each tick and when it finishes.
 */
package com.solnono.hicreate.ui.activity.login

import android.content.Intent
import android.util.Log
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.RegisterContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.RegisterPresenter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.utils.CountDownButtonHelper

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), View.OnClickListener,
    CountDownButtonHelper.OnCountDownListener, RegisterContract.View {
    // Built in initView, bound to btn_get_code for 60 seconds. It is nullable, so onClick and
    // onDestroy reach it with safe calls.
    var mCountDownHelper: CountDownButtonHelper? = null
    // Lazy, so the presenter is first built by the attachView call in initView.
    private val mPresenter: RegisterPresenter by lazy { RegisterPresenter() }
    // Agreement state. It starts unchecked, the ll_protocol click flips it, and the submit branch
    // refuses to continue while it is false.
    var isCheck = false

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_register

    override fun start() {

    }

    // Runs after the code request succeeds. The countdown was already started in onClick, so this
    // only toasts and logs the phone.
    override fun getCode(phone: String) {
        ToastUtils.getInstance().showToast("验证码发送成功")
        Log.i("OkHttp", phone)
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // The bean is not read. Phone and code are read again from the fields at this moment. Request
    // code 1 is the one onActivityResult checks.
    override fun getDate(bean: RegisterBean) {
        val mIntent = Intent(this, Register2Activity::class.java)
        mIntent.putExtra("phone", ed_mobile.getString())
        mIntent.putExtra("code", ed_vertify.getString())
        startActivityForResult(mIntent, 1)
    }

    // Only requestCode 1 with resultCode 1 closes this screen. Any other result leaves the user
    // here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 1) {
            finish()
        }
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        mLoadingDialog?.show()
    }

    /**
     * 关闭加载框
     */
    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                finish()
            }
            R.id.btn_get_code -> {
                // Unlike the submit branch, this checks only that the phone field is non-empty,
                // not its format.
                if (ed_mobile.isNull()) {
                    showToast("请输入手机号")
                    return
                }
                // The countdown is switched on only here, since initView disables it. It starts
                // right after the request is issued, without waiting for getCode or showError.
                btn_get_code.isEnableCountDown = true
                mPresenter.sendCode(ed_mobile.getString())
                mCountDownHelper?.start()
            }
            R.id.btn -> {
                // The checks run in this order: agreement, non-empty phone, phone format,
                // non-empty code. The first one that fails toasts and returns, so at most one
                // message shows.
                if (!isCheck) {
                    showToast("请勾选用户协议")
                    return
                }
                if (ed_mobile.isNull()) {
                    showToast("请输入手机号")
                    return
                }
                if (!RegexUtils.isMobileSimple(ed_mobile.getString())) {
                    showToast("请输入正确的手机号")
                    return
                }
                if (ed_vertify.isNull()) {
                    showToast("请输入验证码")
                    return
                }
                // The invitation code is read from SPUtils with an empty-string default, so
                // registration still proceeds when none was stored.
                val invitation_code = SPUtils.getInstance().getString("Invitation_code", "")
                mPresenter.register(ed_mobile.getString(), "", ed_vertify.getString(), "1", invitation_code)
            }
            R.id.ll_protocol -> {
                // The flag and the checkbox image are swapped together, so the image always
                // matches isCheck.
                if (isCheck) {
                    isCheck = false
                    im_check.setBackgroundResource(R.mipmap.register_unclick)
                } else {
                    isCheck = true
                    im_check.setBackgroundResource(R.mipmap.regist_click)
                }
            }
            // The three agreement links open WebActivity in the same way and differ only in their
            // type and title extras.
            R.id.tv_protocol -> {//协议
                var mIntent = Intent(this, WebActivity::class.java)
                mIntent.putExtra("type", "2")
                mIntent.putExtra("title", "嗨创用户协议")
                startActivity(mIntent)
            }
            R.id.tv_pay_protocol -> {
                var mIntent = Intent(this, WebActivity::class.java)
                mIntent.putExtra("type", "9")
                mIntent.putExtra("title", "支付协议")
                startActivity(mIntent)
            }
            R.id.tv_yinsi_protocol -> {
                var mIntent = Intent(this, WebActivity::class.java)
                mIntent.putExtra("type", "隐私")
                mIntent.putExtra("title", "隐私协议")
                startActivity(mIntent)
            }
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        btn_get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
        //倒计时帮助类
        mCountDownHelper = CountDownButtonHelper(btn_get_code, 60)
        // Kept disabled until the first code request in onClick turns it on.
        btn_get_code.isEnableCountDown = false
        btn.text = "下一步"
        mCountDownHelper?.setOnCountDownListener(this)
        ll_protocol.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)
        btn.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_pay_protocol.setOnClickListener(this)
        tv_yinsi_protocol.setOnClickListener(this)
    }

    // Shows the remaining seconds on each tick, for example "59s", until onFinished replaces the
    // label.
    override fun onCountDown(time: Int) {
        btn_get_code.text = "${time}s"
    }

    override fun onFinished() {
        btn_get_code.text = "重新发送"
    }

    override fun onDestroy() {
        // The presenter is detached first so no late callback reaches the views. Both the helper
        // and the button countdown are cancelled before super.onDestroy.
        mPresenter.detachView()
        mCountDownHelper?.cancel()
        btn_get_code.cancelCountDown()
        super.onDestroy()
    }
}
