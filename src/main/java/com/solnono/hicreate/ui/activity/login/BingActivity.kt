/*
 * Binds a mobile number by collecting the number and an SMS code, then passes them with stored
 * profile values to BindPresenter. initView attaches the presenter and wires a 60-second
 * CountDownButtonHelper to the code button. Tapping that button checks the number, requests a code
 * and starts the countdown, whose ticks and finish relabel the button. The submit button checks
 * the inputs again and calls wxbing, and the presenter answers through success or showError.
 * onDestroy detaches the presenter and stops both countdowns.
 */
package com.solnono.hicreate.ui.activity.login

import android.content.Intent
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.BindContract
import com.solnono.hicreate.mvp.model.bean.UserBean
import com.solnono.hicreate.mvp.presenter.BindPresenter
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.utils.CountDownButtonHelper
import kotlinx.android.synthetic.main.activity_bing.*

class BingActivity : BaseActivity(), View.OnClickListener, CountDownButtonHelper.OnCountDownListener, BindContract.View {

    /**
     * 验证码帮助类
     */
    var mCountDownHelper: CountDownButtonHelper? = null

    // Created on first use; initView attaches this view before any button is wired, so replies to
    // sendCode or wxbing reach an attached view.
    private val mPresenter: BindPresenter by lazy { BindPresenter() }

    var isCheck: Boolean = true

    override fun layoutId(): Int = R.layout.activity_bing

    override fun start() {

    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun success(bean: UserBean) {
        LoginHelper.reqShowShareCommission()
        // The token and meiqia_id values are saved only when present; a null leaves any value
        // stored earlier under that key untouched.
        bean.token?.let {
            SPUtils.getInstance().put("token", it)
        }
        bean.meiqia_id?.let {
            SPUtils.getInstance().put("MQ_CLIENT", it)
        }
        // The number stored is whatever the field holds when the reply arrives, which may differ
        // from the number that was sent if the field was edited.
        SPUtils.getInstance().put("phone",ed_mobile.text.toString())
        var intent = Intent(this, MainNewActivity::class.java)
        intent.putExtra(MainNewActivity.NEW_POP,bean.popupPoint())

        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return to binding.
        finish()
    }

    override fun initData() {

    }


    override fun showLoading() {
        // The property is copied to a local so Kotlin can smart-cast it; when it is null, no
        // dialog is shown.
        val loadingDialog = mLoadingDialog
        if (loadingDialog != null){
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        val mLoadingDialog = mLoadingDialog
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss()
        }
    }

    override fun onCountDown(time: Int) {
        btn_get_code.setText("${time}s")
    }

    override fun onFinished() {
        btn_get_code.setText("重新发送")

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_get_code -> {
                if (isNull(ed_mobile)){ showToast("请输入手机号");return}
                if (!RegexUtils.isMobileSimple(ed_mobile.getString()))
                { showToast("请输入正确的手机号");return }

                // The button's own countdown stays off from initView until a number passes both
                // checks.
                btn_get_code.setEnableCountDown(true)
                mPresenter.sendCode(ed_mobile.getString())
                mCountDownHelper?.start()
            }
            R.id.btn -> {
                if (isNull(ed_mobile)){ showToast("请输入手机号");return}
                if (!RegexUtils.isMobileSimple(ed_mobile.getString()))
                { showToast("请输入正确的手机号");return }
                if (isNull(ed_vertify)){ showToast("请输入验证码");return}

                // The profile values come from getStringInt under fixed keys; only the phone and
                // the code are read from this screen's fields.
                mPresenter.wxbing(getStringInt("uniodid"),getStringInt("openid"),getStringInt("image"),
                    getStringInt("name"),ed_mobile.getString(),ed_vertify.getString(),getStringInt("sex"),)
            }
        }
    }


    override fun initView() {
        mPresenter.attachView(this)
        btn.setOnClickListener(this)
        btn_get_code.setOnClickListener(this)
        mCountDownHelper = CountDownButtonHelper(btn_get_code, 60)
        btn_get_code.setEnableCountDown(false)
        btn.text="登录"
        mCountDownHelper?.setOnCountDownListener(this)

    }

    override fun onDestroy() {
        mPresenter.detachView()
        mCountDownHelper?.cancel()
        btn_get_code.cancelCountDown()
        super.onDestroy()
    }

}
