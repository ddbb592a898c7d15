/*
 * Completes a password reset by taking a new password, checking it, and sending its MD5 hash to
 * FindPasswordPresenter.retrieve_pass along with a phone and code looked up through getStringInt.
 * The presenter is attached in initView and detached in onDestroy. It reports back through getDate
 * on success or showError on failure. A success stores the returned token and opens
 * FindPasswordSuccessActivity.
 */
package com.solnono.hicreate.ui.activity.login

import android.content.Intent
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.FindPasswordContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.FindPasswordPresenter
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.SPUtils
import kotlinx.android.synthetic.main.activity_find_password2.*

class FindPassword2Activity : BaseActivity(),FindPasswordContract.View,View.OnClickListener{


    private val mPresenter: FindPasswordPresenter by lazy { FindPasswordPresenter() }


    override fun layoutId(): Int = R.layout.activity_find_password2

    override fun start() {

    }

    override fun initData() {

    }

    override fun showLoading() {
        val loadingDialog = mLoadingDialog
        if (loadingDialog != null){
            loadingDialog.show()
        }
    }


    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }


    override fun initView() {

        mPresenter.attachView(this)

        btn.text="完成"

        btn.setOnClickListener(this)

    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
    override fun getCode(phone: String) {


    }

    override fun getDate( bean: RegisterBean) {
        SPUtils.getInstance().put("token",bean.token)
        // This screen is not finished, so it stays on the back stack under the success screen.
        startActivity(Intent(this,FindPasswordSuccessActivity::class.java))

    }


    override fun dismissLoading() {
        val mLoadingDialog = mLoadingDialog
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss()
        }


    }

    override fun onClick(v: View?) {
        // The checks run in order, empty first and then whitespace; each failure shows a toast and
        // returns before any request is sent.
        if (isNull(ed_password)){showToast("请输入密码");return}
        if (!AppUtils.checkNone(ed_password.text.toString()))
        {showToast("密码中存在空格");return}
        // Only the MD5 hash of the password is passed on; the phone and the code come from
        // getStringInt lookups, not from fields on this screen.
        mPresenter.retrieve_pass(getStringInt("phone"),Md5Util.getMD5String(ed_password.getString()),getStringInt("code"),"2")
    }




}
