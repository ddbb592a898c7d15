/*
 * Holds the settings screen, whose click handler opens other screens, WebActivity pages, logout,
 * account cancellation and the version check. Logout wipes SPUtils while keeping three saved keys,
 * takes the MQManager client offline, deletes the Glide cache, logs out of AlibcLogin, clears the
 * QbSdk web cache and restarts at LoginActivity in a fresh task. Account cancellation asks for
 * confirmation in a popup, calls the server, and logs out only if the server reports success. The
 * version check needs storage permission; EasyPermissions re-enters the version check through a
 * method tied to request code 99.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.meiqia.core.MQManager
import com.tencent.smtt.sdk.QbSdk
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.VersionBean
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.VersionUpdateDialog

import kotlinx.android.synthetic.main.activity_setting.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class SettingActivity : BaseActivity(),View.OnClickListener{
    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        ll_userInfo.setOnClickListener(this)
        enterprise_license_ll.setOnClickListener(this)
        ll_upPassword.setOnClickListener(this)
        ll_aboutOur.setOnClickListener(this)
        ll_bank.setOnClickListener(this)
        ll_upPayPassword.setOnClickListener(this)
        ll_upData.setOnClickListener(this)
        btn.setOnClickListener(this)
        ll_procotol.setOnClickListener(this)
        ll_privacy.setOnClickListener(this)
        title_right.setOnClickListener(this)
        ll_fankui.setOnClickListener(this)
        title_right.text="注销账号"
        tv_title.text="设置"
        btn.text="退出登录"
        // Shows the version name with a "V" in front, for example "V1.2.0".
        tv_version.text = "V${com.hazz.kotlinmvp.utils.AppUtils.getVerName(this)}"
    }

    override fun start() {
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.ll_userInfo ->{
                startActivity(Intent(this, UserInfoActivity::class.java))
            }
            R.id.ll_upPassword ->{
                startActivity(Intent(this, EdPasswordActivity::class.java))
            }
            R.id.ll_aboutOur ->{
                // For each WebActivity page, the "type" extra picks the content and the "title"
                // extra sets the heading.
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type","6")
                intent.putExtra("title","关于我们")
                startActivity(intent)
            }
            R.id.ll_bank ->{
                startActivity(Intent(this, MyBankActivity::class.java))
            }
            R.id.btn ->{
               loginout()
            }
            R.id.ll_upPayPassword ->{
                startActivity(Intent(this, EdPayPasswordActivity::class.java))
            }
            R.id.enterprise_license_ll ->{
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type","10")
                intent.putExtra("title","企业证照信息")
                startActivity(intent)
            }
            R.id.ll_procotol ->{
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type","2")
                intent.putExtra("title","嗨创用户协议")
                startActivity(intent)
            }
            R.id.ll_privacy ->{
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type","隐私")
                intent.putExtra("title","隐私协议")
                startActivity(intent)
            }
            R.id.ll_fankui ->{
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.title_right ->{
                // Builds a popup anchored on the rv view; only the confirm button tv_queding
                // starts cancellation, and both buttons close it.
                val mananger = PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_celan_service)
                    .Builder(rv)
                val tv  = mananger.getView(R.id.text) as TextView
                tv.text = "确认要注销吗？"
                mananger.setOnClickListerId(R.id.tv_quxiao,R.id.tv_queding)
                    .setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
                    override fun OnClick(view: View, popupWindow: PopupWindow) {
                        when (view.id) {
                            R.id.tv_queding -> {
                                shutdown()
                                popupWindow.dismiss()
                            }
                            R.id.tv_quxiao -> {
                                popupWindow.dismiss()
                            }
                        }
                    }
                    })
            }
            R.id.ll_upData ->{
                undata()
            }
        }
    }

    private fun loginout() {
        // These three values are read before the clear calls wipe them, and they are written back
        // afterwards so they outlive logout.
        val isKnow = SPUtils.getInstance().getBoolean("isknow",false)
        val copy = SPUtils.getInstance().getString("copy")
        val sign_time = SPUtils.getInstance().getString("sign_time")
        SPUtils.getInstance().clear()
        SPUtils.getInstance().put("token", "")
        SPUtils.getInstance().clear(true)
        SPUtils.getInstance().put("isknow",isKnow)
        SPUtils.getInstance().put("copy",copy)
        SPUtils.getInstance().put("sign_time",sign_time)
        MQManager.getInstance(application).setClientOffline()
        val cacheDir = Glide.getPhotoCacheDir(application)
        // The !! throws if Glide returns no cache directory.
        cacheDir!!.deleteRecursively()
        // Both logout callbacks only write a log line; the rest of logout runs without waiting for
        // them.
        AlibcLogin.getInstance().logout(object : AlibcLoginCallback {
            override fun onSuccess(loginResult: Int, openId: String, userNick: String) {
                Log.i("okhttp", userNick)
            }

            override fun onFailure(code: Int, msg: String) {
                Log.i("okhttp", msg)
            }
        })
        QbSdk.clearAllWebViewCache(this,true)
        LoginHelper.delAlias(application)
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so LoginActivity becomes the
        // only screen and Back cannot return to this one.
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * 注销
     */
    private fun shutdown() {
        RetrofitManager.getService().user_jin(getToken())
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // A result of 1 means the account was cancelled; the server message is shown, then
                // the local logout runs, while any other result only shows the message.
                if (it.result == 1) {
                    showToast(it.msg)
                    loginout()
                } else showToast(it.msg)
            }, {
                showToast("网络请求失败，请稍后重试")
            })
    }

    /**
     * 更新版本
     */
    private fun undata() {
        // Sends the current version code as a string, so the server can return the latest version.
        RetrofitManager.getService().get_version(getToken(),"1", AppUtils.getVerCode(this).toString())
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                if (it.result == 1) {
                    // The !! throws if a successful reply carries no data.
                    updata(it.data!!)
                } else showToast(it.msg)
            }, {
                showToast("网络请求失败，请稍后重试")
            })
    }

    /**
     * Keeps the last version reply so that the no-argument updata can run again once permission is
     * granted.
     */
    private var versionBean: VersionBean? = null

    /**
     * EasyPermissions calls this method when request code 99 is granted, matching the code passed
     * to requestPermissions below; it relies on versionBean having been set first.
     */
    @AfterPermissionGranted(99)
    private fun updata() = updata(versionBean!!)

    private fun updata(bean: VersionBean) {
        // The bean is stored before the permission check, so the later re-entry through code 99
        // has data to use.
        versionBean = bean
        val perms = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            val verCode = com.hazz.kotlinmvp.utils.AppUtils.getVerCode(this)
            // Compares integers: with verCode 12, a new_ver of "13" opens the update dialog, while
            // "12" shows the up-to-date toast; parseInt throws if new_ver is not numeric.
            if (verCode < Integer.parseInt(bean.new_ver)) {
                val dialog = VersionUpdateDialog(this, bean)
                dialog.show()
            } else showToast("已经是最新版本啦！")
        } else EasyPermissions.requestPermissions(this, "该功能需要权限才能使用", 99, *perms)
    }

    /**
     * Returns -1 when the package name is blank or the package is not installed, otherwise the
     * versionCode from PackageInfo.
     */
    fun getAppVersionCode(packageName: String): Int {
        if (isSpace(packageName)) return -1
        try {
            val pm = packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return pi?.versionCode ?: -1
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Returns true for null, an empty string or all-whitespace text: "  " gives true, " a" gives
     * false.
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        var i = 0
        val len = s.length
        while (i < len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
            ++i
        }
        return true
    }


}
