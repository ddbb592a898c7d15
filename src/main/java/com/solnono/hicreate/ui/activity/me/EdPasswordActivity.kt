/*
 * Lets the user change the login password. A tap on the code button or the confirm button runs
 * field checks first, then calls EdPasswordPresenter to send a verification code or to submit the
 * change. The presenter is attached in initView and detached in onDestroy. It reports back through
 * getCode when a code was sent, getDate on success and showError on failure. The code button shows
 * a 60-second countdown, driven by CountDownButtonHelper callbacks that relabel it.
 */
package com.solnono.hicreate.ui.activity.me

import android.text.Editable
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.EdPasswordContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.EdPasswordPresenter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.utils.CountDownButtonHelper
import kotlinx.android.synthetic.main.activity_ed_password.*

class EdPasswordActivity : BaseActivity(), CountDownButtonHelper.OnCountDownListener, View.OnClickListener, EdPasswordContract.View {


    private val mPresenter: EdPasswordPresenter by lazy { EdPasswordPresenter() }
    // Created in initView for btn_get_code with a count of 60, and nullable, so onClick and
    // onDestroy reach it through safe calls.
    var mCountDownHelper: CountDownButtonHelper? = null


    override fun start() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_ed_password
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // Success callback of the change: the returned token replaces the stored "token" value before
    // the screen closes, so later reads of that key see the new token.
    override fun getDate(bean: RegisterBean) {
        SPUtils.getInstance().put("token", bean.token)
        finish()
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

    // Each branch checks its fields in order and stops at the first failure with one toast, so the
    // presenter is called only when every check passes.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_get_code -> {
                if (isNull(ed_mobile)) {
                    showToast("请输入手机号")
                    return
                }
                if (!RegexUtils.isMobileSimple(ed_mobile.getString())) {
                    showToast("请输入正确的手机号")
                    return
                }
                // The button's own countdown flag, off since initView, is switched on and the
                // 60-second helper is started before the request goes out. The countdown therefore
                // runs even when sending ends in showError.
                btn_get_code.isEnableCountDown = true
                mCountDownHelper?.start()
                mPresenter.sendCode(ed_mobile.getString())
            }
            R.id.btn -> {

                if (isNull(ed_mobile)) {
                    showToast("请输入手机号")
                    return
                }
                if (!RegexUtils.isMobileSimple(ed_mobile.getString())) {
                    showToast("请输入正确的手机号")
                    return
                }
                if (isNull(ed_vertify)) {
                    showToast("请输入验证码")
                    return
                }
                if (isNull(ed_password)) {
                    showToast("请输入密码")
                    return
                }
                // A false result from AppUtils.checkNone is reported as a space in the password.
                if (!AppUtils.checkNone(ed_password.text.toString())) {
                    showToast("密码中存在空格")
                    return
                }
                if (isNull(ed_password_again)) {
                    showToast("请再次输入密码")
                    return
                }
                // Exact string comparison; once it passes, both password fields hold the same
                // text.
                if (ed_password.getString() != ed_password_again.getString()) {
                    showToast("两次密码不一致")
                    return
                }
                // The MD5 hash of the new password is sent, not the plain text; ed_password_again
                // equals ed_password after the check above.
                mPresenter.edit_pass(token,
                    ed_mobile.getString(),
                    Md5Util.getMD5String(ed_password_again.getString()),
                    ed_vertify.getString())

            }
        }
    }

    // Called by the helper with the seconds left, so 42 shows as "42s".
    override fun onCountDown(time: Int) {
        btn_get_code.text = "${time}s"
    }

    // When the countdown ends, the button is relabelled and enabled again for another request.
    override fun onFinished() {
        btn_get_code.text = "重新发送"
        btn_get_code.isEnabled = true
    }


    override fun initView() {
        mPresenter.attachView(this)
        tv_title.text = "修改密码"
        btn.text = "确认修改"
        btn_get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
        btn_get_code.isEnableCountDown = false
        mCountDownHelper = CountDownButtonHelper(btn_get_code, 60)
        mCountDownHelper?.setOnCountDownListener(this)
        // Prefills the phone field from the stored "phone" value; the user can still edit it
        // before requesting a code.
        ed_mobile.text = Editable.Factory.getInstance().newEditable(SPUtils.getInstance().getString("phone"))

    }

    // Both countdowns are cancelled and the presenter detached before the base class tears down.
    override fun onDestroy() {
        mCountDownHelper?.cancel()
        btn_get_code.cancelCountDown()
        mPresenter.detachView()
        super.onDestroy()
    }
}
