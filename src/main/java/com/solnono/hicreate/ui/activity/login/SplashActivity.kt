/*
 * Shows a splash screen for at least 1500 ms from startTime, then routes either to a guide flow or
 * to the main screen. On creation it closes a duplicate launcher instance, requests location
 * permissions, and, unless the stored "isfirst" value is "no", posts device identifiers to
 * reqGuide. The returned image strings go to UserGuideActivity, and a failed request falls back to
 * the main path. startGuideActivity and startMainActivity both measure the elapsed time and either
 * navigate at once or wait out the remainder with an Rx timer. The single disposable field holds
 * whichever subscription is current and is disposed in onDestroy.
 */
package com.solnono.hicreate.ui.activity.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.GuidBean
import com.solnono.hicreate.utils.DeviceIdUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : AppCompatActivity() {

    /**
     * Set in onCreate just before the guide request. Both start methods subtract it to get the
     * elapsed time.
     */
    private var startTime: Long = 0
    /**
     * First holds the reqGuide subscription, then is overwritten by a timer's onSubscribe, so
     * onDestroy disposes only the latest subscription.
     */
    private var disposable: Disposable? = null

    /**
     * The platform calls this two-argument overload only for activities that persist across
     * reboots. It repeats the duplicate-launch check but not the permission and routing logic.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        if (!this.isTaskRoot) {
            val intent = this.intent
            val action = intent.action
            if (this.intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                Intent.ACTION_MAIN == action
            ) {
                this.finish()
                return
            }
        }
        setContentView(R.layout.activity_splash)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the task already exists and the launcher starts this activity on top of it,
        // finishing here brings the user back to the running task instead of replaying the splash.
        if (!this.isTaskRoot && this.intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            Intent.ACTION_MAIN == this.intent.action
        ) {
            this.finish()
            return
        }
        setContentView(R.layout.activity_splash)
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Request code 1000. The code below carries on at once, without waiting for the user's
        // answer.
        EasyPermissions.requestPermissions(
            this,
            "该功能需要定位权限才能使用", 1000, *perms
        )
        startTime = System.currentTimeMillis()
        val isfirst = SPUtils.getInstance().getString("isfirst")
        // This class only reads the flag and never writes it. Any value other than "no" takes the
        // guide request path.
        if ("no" != isfirst) {
            val map = HashMap<String, String>()
            // idfa_type and source are always sent. Each identifier is added only when non-empty.
            // imei and androidId are sent only as MD5 hashes, oaid is sent raw and hashed, and ip
            // and ua are sent raw.
            map["idfa_type"] = "0"
            map["source"] = "10"
            val imei = DeviceIdUtil.getIMEI(MyApplication.context)
            if (!TextUtils.isEmpty(imei)) {
                map["imei"] = Md5Util.getMD5String(imei)
            }
            val androidId = DeviceIdUtil.getAndroidId(MyApplication.context)
            if (!TextUtils.isEmpty(androidId)) {
                map["androidId"] = Md5Util.getMD5String(androidId)
            }
            val ip = DeviceIdUtil.getIPAddress()
            if (!TextUtils.isEmpty(ip)) {
                map["ip"] = ip
            }
            val ua = DeviceIdUtil.getUaText()
            if (!TextUtils.isEmpty(ua)) {
                map["ua"] = ua
            }
            val instance = SPUtils.getInstance()
            val oaid = instance.oaid
            if (!TextUtils.isEmpty(oaid)) {
                map["oaid"] = oaid
                map["oaid_md5"] = Md5Util.getMD5String(oaid)
            }
            // Results are delivered on the main thread. A success with null data still reaches
            // startGuideActivity, which then passes an empty list. Any error goes to
            // startMainActivity.
            disposable = RetrofitManager.getService().reqGuide(
                AppUtils.getImageParameter(map)
            ).compose(SchedulerUtils.ioToMain())
                .subscribe(
                    Consumer { base ->
                        this.startGuideActivity(
                            base?.data
                        )
                    }, Consumer { this.startMainActivity() })
        } else {
            this.startMainActivity()
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun startGuideActivity(entity: GuidBean?) {
        // A null entity or an empty list leaves mList empty, and the empty list is still passed to
        // UserGuideActivity.
        val mList = ArrayList<String>()
        val list = entity?.list
        if (list != null && list.size > 0) {
            for (x in list) {
                mList.add(x.image)
            }
        }
        val nexttime: Long = System.currentTimeMillis() - startTime
        // For example, a response after 400 ms waits 1500 - 400 = 1100 ms more, while one after
        // 1800 ms navigates at once.
        if (nexttime >= 1500) {
            val intent = Intent(this, UserGuideActivity::class.java)
            intent.putStringArrayListExtra("bean", mList)
            this.startActivity(intent)
            this.finish()
            return
        }
        // The timer emits one Long and then completes. Navigation happens in onComplete, and
        // onNext and onError do nothing.
        Observable.timer(1500 - nexttime, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: Any) {
                onNext(t as Long)
            }

            fun onNext(t: Long) {}

            override fun onError(e: Throwable) {}

            override fun onComplete() {
                val intent = Intent(this@SplashActivity, UserGuideActivity::class.java)
                intent.putStringArrayListExtra("bean", mList)
                this@SplashActivity.startActivity(intent)
                this@SplashActivity.finish()
            }
        })
    }


    private fun startMainActivity() {

        // Follows the same 1500 ms rule as startGuideActivity. MainNewActivity opens only when
        // LoginHelper.checkLogin() is true, and when it is false this method starts nothing.
        val nexttime: Long = System.currentTimeMillis() - startTime

        if (nexttime >= 1500) {
                if (LoginHelper.checkLogin()) {
                    // This reads the activity's incoming intent before the local val takes over
                    // the name. Its data URI is copied so MainNewActivity receives it.
                    val uri = intent.data
                    val intent = Intent(this, MainNewActivity::class.java)
                    if (uri != null) {
                        intent.data = uri
                    }
                    this.startActivity(intent)
                    this.finish()
                }
            return
        }
        Observable.timer(1500 - nexttime, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: Any) {
                onNext(t as Long)
            }

            fun onNext(t: Long) {}

            override fun onError(e: Throwable) {}

            override fun onComplete() {
                if (LoginHelper.checkLogin()) {
                    // Inside the observer, intent still means the activity's intent because the
                    // local declaration comes after this line.
                    val uri = intent.data
                    val intent = Intent(this@SplashActivity, MainNewActivity::class.java)
                    if (uri != null) {
                        intent.data = uri
                    }
                    startActivity(intent)
                    finish()
                }
            }
        })

    }
}
