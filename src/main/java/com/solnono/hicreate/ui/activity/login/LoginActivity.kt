/*
 * Signs a user in either with a phone number and MD5-hashed password or through WeChat
 * authorization, with LoginPresenter doing the network calls and reporting back through
 * loginsuccess, wxloginsuccess or showError. initView must run first: it attaches the presenter,
 * creates the share API, wires the click handlers, and skips straight to MainNewActivity when a
 * token is already stored. On the WeChat path, onClick asks the share API for profile info,
 * authListener.onComplete fills the shared bundle and calls wxlogin, and wxloginsuccess then
 * either saves the session or forwards that bundle to BingActivity. onActivityResult relays
 * results to the share API, and onDestroy detaches and releases both.
 */
package com.solnono.hicreate.ui.activity.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.mvp.contract.LoginContract
import com.hazz.kotlinmvp.mvp.presenter.LoginPresenter
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.UserBean
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener, LoginContract.View {
    // Created in initView and released in onDestroy; every use goes through ?. so a call outside
    // that window does nothing.
    var mShareAPI: UMShareAPI? = null
    // Written by authListener.onComplete before wxlogin is sent and read by wxloginsuccess, which
    // passes it to BingActivity when the account still needs binding.
    var bundle = Bundle()
    private val mPresenter: LoginPresenter by lazy { LoginPresenter() }
    // Receives the WeChat profile after getPlatformInfo; it fires only because onActivityResult
    // forwards results to mShareAPI.
    internal var authListener: UMAuthListener = object : UMAuthListener {
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            Log.i("data--", data.toString())
            val openid = data["openid"] ?: ""
            val image = data["profile_image_url"] ?: ""
            val name = data["screen_name"] ?: ""
            val uniodid = data["unionid"] ?: ""
            // Only the exact value "男" maps to "1"; any other or missing gender becomes "2".
            val sex = if ("男" == data["gender"]) "1" else "2"
            // The profile is saved and the server asked only when an openid came back; otherwise
            // nothing is sent.
            if (!isNull(openid)) {
                bundle.putString("uniodid", uniodid)
                bundle.putString("openid", openid)
                bundle.putString("image", image)
                bundle.putString("name", name)
                bundle.putString("sex", sex)
                mPresenter.wxlogin(openid)//去登陆
            } else {
                showToast("无法获取用户信息")
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            showToast("授权失败")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            showToast("授权取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {

        }

    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }


    override fun wxloginsuccess(bean: UserBean) {
        // Both flags must hold to enter the app. For example, is_phone "1" with a null token goes
        // to BingActivity, as does a token with is_phone "0".
        val isPhone = "1" == bean.is_phone//是否绑定手机号
        val isLogin = !TextUtils.isEmpty(bean.token)//是否曾经登陆过
        if (isPhone && isLogin) {
            LoginHelper.reqShowShareCommission()//检查用户分享收益展示
            val uid = bean.uid
            LoginHelper.setAlias(application, uid)
            // Each value is saved only when non-null, so a missing field keeps whatever was stored
            // before.
            bean.token?.let { SPUtils.getInstance().put("token", it) }
            uid?.let {
                SPUtils.getInstance().put("user_uid", it)
            }
            bean.phone?.let { SPUtils.getInstance().put("phone", it) }
            bean.meiqia_id?.let { SPUtils.getInstance().put("MQ_CLIENT", it) }
            val intent = Intent(this, MainNewActivity::class.java)
            // Passes the bean's popupPoint() so MainNewActivity knows what to pop up.
            intent.putExtra(MainNewActivity.NEW_POP, bean.popupPoint())
            startActivity(intent)
        } else {
            val intent = Intent(this, BingActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Runs on both branches, so Back never returns to this screen.
        finish()
    }

    override fun loginsuccess(bean: UserBean) {
        LoginHelper.reqShowShareCommission()//检查用户分享收益展示
        val uid = bean.uid
        LoginHelper.setAlias(application, uid)
        // The phone comes from the input field rather than the bean, unlike wxloginsuccess.
        SPUtils.getInstance().put("phone", ed_mobile.text.toString())
        bean.meiqia_id?.let { SPUtils.getInstance().put("MQ_CLIENT", it) }
        bean.token?.let { SPUtils.getInstance().put("token", it) }
        uid?.let { SPUtils.getInstance().put("user_uid", it) }
        val intent = Intent(this, MainNewActivity::class.java)
        intent.putExtra(MainNewActivity.NEW_POP, bean.popupPoint())
        startActivity(intent)
        finish()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_forgetpassword//忘记密码
            -> startActivity(Intent(this, FindPasswordActivity::class.java))
            R.id.tv_regist//注册
            -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.btn_wechat//微信登录
            -> {
                // Checked before auth so no request starts without the WeChat app.
                if (!AppUtils.isChatAppInstalled(applicationContext)) {
                    ToastUtils.getInstance().showToast("请安装微信客户端!")
                    return
                }
                mShareAPI?.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            }
            R.id.btn//登陆
            -> {
                // Checks run in order: empty phone, empty password, then phone format. The first
                // failure shows its toast and stops.
                if (isNull(ed_mobile)) {
                    showToast("请输入手机号")
                    return
                }
                if (isNull(ed_password)) {
                    showToast("请输入密码")
                    return
                }
                if (!RegexUtils.isMobileSimple(getString(ed_mobile))) {
                    showToast("请输入正确的电话号码")
                    return
                }
                // Only the MD5 hash of the password is passed on.
                mPresenter.login(getString(ed_mobile), Md5Util.getMD5String(getString(ed_password)))
            }
            R.id.tv_privacy -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "隐私")
                intent.putExtra("title", "隐私协议")
                startActivity(intent)
            }
            R.id.tv_protocol -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "2")
                intent.putExtra("title", "用户协议")
                startActivity(intent)

            }
            else -> {
            }
        }
    }


    override fun initView() {
        // Set on every opening of this screen.
        SPUtils.getInstance().put("isfirst", "no")
        mPresenter.attachView(this)
        mShareAPI = UMShareAPI.get(this)
        btn.setOnClickListener(this)
        tv_forgetpassword.setOnClickListener(this)
        tv_regist.setOnClickListener(this)
        btn_wechat.setOnClickListener(this)
        tv_privacy.setOnClickListener(this)
        //登录
        btn.text = "立即登录"
        //注册文本
        tv_regist.paint.bgColor = resources.getColor(R.color.btn_color)
        tv_regist.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_regist.paint.isAntiAlias = true//抗锯齿

        tv_protocol.setOnClickListener(this)
        // A stored token skips the login form; MainNewActivity is then started without the NEW_POP
        // extra.
        if (!isNull(SPUtils.getInstance().getString("token"))) {
            startActivity(Intent(this, MainNewActivity::class.java))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this relay the share API never reports back, and authListener is never called.
        mShareAPI?.onActivityResult(requestCode, resultCode, data)
    }

    override fun start() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        // Detached before super.onDestroy so late presenter results find no view.
        mPresenter.detachView()
        mShareAPI?.release()
        super.onDestroy()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()

    }

}
