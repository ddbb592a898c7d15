/*
 * Sets a payment password by asking for the same code twice in the VerificationCodeInput, then
 * sends its MD5 hash through EdPayPasswordPresenter. The field mFirstPassword tracks which entry
 * is expected, and mFirst holds the first code until the second one matches. The presenter reports
 * back through getDate, which closes the screen, or showError, which starts the two-step entry
 * over.
 */
package com.solnono.hicreate.ui.activity.me

import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.EdPayPasswordContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.EdPayPasswordPresenter
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.VerificationCodeInput

import kotlinx.android.synthetic.main.activity_set_pay_password.*

class SetPayPasswordActivity : BaseActivity(),EdPayPasswordContract.View,VerificationCodeInput.Listener{

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_set_pay_password
    }

    private val mPresenter: EdPayPasswordPresenter by lazy { EdPayPasswordPresenter() }

    private var mFirstPassword: Boolean = true
    private var mFirst: String = ""
    private var mSend: String = ""
    // Holds the prompt text from the layout, captured in initView, so showError can restore it
    // after it was replaced by the confirm prompt.
    private var mSetPrompt: CharSequence = ""

    override fun getCode(phone: String) {
    }

    override fun showError(msg: String, errorCode: Int) {
        // Goes back to the first-entry state, so the user must type both codes again after a
        // server error.
        mFirstPassword = true
        mFirst = ""
        verificationCodeInput.setText("")
        tv_set.text = mSetPrompt
        showToast(msg)
    }

    override fun getDate(bean: RegisterBean) {
        finish()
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
        verificationCodeInput.setOnCompleteListener(this)
        mSetPrompt = tv_set.text
        tv_title.text = "支付设置"
    }

    override fun onComplete(code: String) {
        tv_show.visibility = View.INVISIBLE
        if (mFirstPassword) {
            mFirstPassword = false
            mFirst = code
            verificationCodeInput.setText("")
            tv_set.text = "请再次输入，以确认密码"
            return
        } else mSend = code
        if (!mFirstPassword && mSend != mFirst) {
            showToast("两次密码不一致")
            return
        }
        if (code == mFirst && !mFirstPassword) {
            // The code is hashed with MD5 before sending, and the phone number is read from
            // SPUtils.
            mPresenter.set_pay_pass(getToken(), SPUtils.getInstance().getString("phone"), Md5Util.getMD5String(mFirst), getStringInt("code"))
        }
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
