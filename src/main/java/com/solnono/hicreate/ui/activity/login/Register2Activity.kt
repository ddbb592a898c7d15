/*
 * Final registration step: it collects a password twice and a gender, validates them, and calls
 * Register2Presenter.register. The phone and code are read through getStringInt under the keys
 * "phone" and "code". On success it shows a toast, returns result 1 to the caller and closes.
 */
package com.solnono.hicreate.ui.activity.login

import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.Register2Contract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.Register2Presenter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Md5Util
import kotlinx.android.synthetic.main.activity_register2.*

class Register2Activity : BaseActivity(), View.OnClickListener, Register2Contract.View {
    private val mPresenter: Register2Presenter by lazy { Register2Presenter() }
    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_register2
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn//注册
            -> {
                // Checks run in order and the first failing one toasts and returns, so only one
                // message appears per tap.
                if (isNull(ed_password)) {
                    showToast("请输入密码")
                    return
                }
                if (isNull(ed_password_again)) {
                    showToast("请再次输入密码")
                    return
                }
                // Only the first field is checked for illegal characters; the equality check below
                // makes the second field match it.
                if (!AppUtils.checkNone(ed_password.text.toString())) {
                    showToast("不可包含非法字符")
                    return
                }
                if (getString(ed_password) != getString(ed_password_again)) {
                    showToast("两次密码不一致")
                    return
                }
                // Neither radio button selected blocks the request.
                if (!radio_left.isChecked && !radio_right.isChecked) {
                    ToastUtils.getInstance().showToast("请选择性别")
                    return
                }
                // radio_left gives "1"; otherwise radio_right is checked and gives "2".
                val sex = if (radio_left.isChecked) "1" else "2"
                // The hash is taken from the confirmation field, which equals the first field at
                // this point; "2" and "" are passed unchanged on every call.
                mPresenter.register(getStringInt("phone"), Md5Util.getMD5String(getString(ed_password_again)), getStringInt("code"), "2", "", sex)
            }
            else -> {
            }
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun registersuccess(bean: RegisterBean) {
        showToast("注册成功")
        // Result code 1 tells the calling screen that registration finished.
        setResult(1)
        finish()
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initView() {
        mPresenter.attachView(this)
        btn.text = "下一步"
        btn.setOnClickListener(this)
    }

    override fun start() {
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so a late register result finds no view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
