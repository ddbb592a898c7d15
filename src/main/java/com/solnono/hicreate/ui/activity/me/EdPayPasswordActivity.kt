/*
 * Starts a change of the payment password. It sends a verification code to the phone number stored
 * under "phone". Once the code input is filled, it hands that code to SetPayPasswordActivity.
 * mIsCode gates the hand-off: it is set when the request is issued and cleared by showError. The
 * presenter is attached in initView and detached in onDestroy; getDate does nothing here.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.EdPayPasswordContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.EdPayPasswordPresenter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.VerificationCodeInput
import kotlinx.android.synthetic.main.activity_ed_pay_password.*

class EdPayPasswordActivity : BaseActivity(), View.OnClickListener, EdPayPasswordContract.View, VerificationCodeInput.Listener {


    // Set once a code has been requested; completed input is only accepted after that
    private var mIsCode: Boolean = false


    private val mPresenter: EdPayPasswordPresenter by lazy { EdPayPasswordPresenter() }
    override fun start() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_ed_pay_password
    }

    // Any presenter error, including a failed send, clears the flag, so completed input is ignored
    // until a new request is made.
    override fun showError(msg: String, errorCode: Int) {
        mIsCode = false
        showToast(msg)
    }

    // Called by verificationCodeInput when every digit is entered. The code is not checked here;
    // it is passed on as the "code" extra, and this screen finishes, so going back skips it.
    override fun onComplete(code: String?) {
        if (mIsCode) {
            val intent = Intent(this, SetPayPasswordActivity::class.java)
            intent.putExtra("code", code)
            startActivity(intent)
            finish()
        }
    }

    override fun getDate(bean: RegisterBean) {
    }

    override fun getCode(phone: String) {
        ToastUtils.getInstance().showToast("验证码发送成功")
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_send_code -> {
                // No request is sent when no phone number is stored, because the target number
                // comes only from preferences.
                if (isNull(SPUtils.getInstance().getString("phone"))) {
                    showToast("无法获取手机号")
                    return
                }
                mPresenter.sendCode(SPUtils.getInstance().getString("phone"))
                // Set as soon as the request is issued, not when getCode confirms sending;
                // showError clears it again if sending fails.
                mIsCode = true
            }

        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        tv_title.text = "支付设置"
        btn_send_code.setOnClickListener(this)
        verificationCodeInput.setOnCompleteListener(this)
        // Shows the stored number the code will go to; this text is set once and not refreshed
        // later.
        tv_code.text = "验证码将发送到您的手机号:" + SPUtils.getInstance().getString("phone")
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

}
