/*
 * Builds the registration request as a parameter map and sends it through
 * RetrofitManager.service's reqRegister, composing the result with SchedulerUtils.ioToMain().
 * Empty arguments are left out of the map. When type is "2", the map also gains fixed fields and
 * device values gathered from DeviceIdUtil and SPUtils.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.utils.DeviceIdUtil
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

class Register2Modle {
    fun register(
        phone: String,
        pass: String,
        phone_code: String,
        type: String,
        spread: String,
        sex: String
    ): Observable<Base<RegisterBean>> {
        // Keys match the parameter names outside the type "2" block; an empty spread, for example,
        // simply drops that key.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone!!
        }
        if (!TextUtils.isEmpty(pass)) {
            map["pass"] = pass!!
        }
        if (!TextUtils.isEmpty(phone_code)) {
            map["phone_code"] = phone_code!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(spread)) {
            map["spread"] = spread!!
        }
        if (!TextUtils.isEmpty(sex)) {
            map["sex"] = sex!!
        }
        // Type "2" additionally sends device identifiers
        if ("2" == type) {
            // These two fixed values are added to every type "2" request, before any device
            // lookup.
            map["idfa_type"] = "0"
            map["source"] = "10"
            // The raw IMEI and Android ID are not sent; only their MD5 strings are, and each is
            // skipped when its lookup returns empty.
            val imei: String = DeviceIdUtil.getIMEI(MyApplication.getContext())
            if (!TextUtils.isEmpty(imei)) {
                map["imei"] = Md5Util.getMD5String(imei)
            }
            val android_id: String = DeviceIdUtil.getAndroidId(MyApplication.getContext())
            if (!TextUtils.isEmpty(android_id)) {
                map["androidId"] = Md5Util.getMD5String(android_id)
            }
            // The IP address and user agent are sent unhashed.
            val ip: String = DeviceIdUtil.getIPAddress()
            if (!TextUtils.isEmpty(ip)) {
                map["ip"] = ip
            }
            val ua: String = DeviceIdUtil.getUaText()
            if (!TextUtils.isEmpty(ua)) {
                map["ua"] = ua
            }
            val oaid: String = SPUtils.getInstance().getOaid()
            if (!TextUtils.isEmpty(oaid)) {
                // The OAID is sent both raw and as its MD5, under two separate keys.
                map["oaid"] = oaid
                map["oaid_md5"] = Md5Util.getMD5String(oaid)
            }
        }
        return RetrofitManager.service
            .reqRegister(map)
            .compose(SchedulerUtils.ioToMain())
    }
}
