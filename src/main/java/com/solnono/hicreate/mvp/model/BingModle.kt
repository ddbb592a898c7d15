/*
 * Builds the WeChat login or registration request and the code request for a phone number.
 * wx_login_register puts the caller's profile fields, device identifiers from DeviceIdUtil and the
 * oaid stored in SPUtils into one map. It sends that map through reqWxLogin, and the UserBean
 * result is delivered via ioToMain. getCode only forwards the phone number.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.model.bean.UserBean
import com.solnono.hicreate.utils.DeviceIdUtil
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.Observable

class BingModle {
    fun wx_login_register(
        unionid: String,
        openid: String,
        image: String,
        name: String,
        phone: String,
        phone_code: String,
        sex: String
    ): Observable<Base<UserBean>> {
        val params: MutableMap<String, String> = HashMap()
        // 只上传非空的字段
        if (!TextUtils.isEmpty(unionid)) params["unionid"] = unionid
        if (!TextUtils.isEmpty(openid)) params["openid"] = openid
        if (!TextUtils.isEmpty(image)) params["image"] = image
        if (!TextUtils.isEmpty(name)) params["name"] = name

        if (!TextUtils.isEmpty(phone)) params["phone"] = phone
        if (!TextUtils.isEmpty(phone_code)) params["phone_code"] = phone_code

        if (!TextUtils.isEmpty(sex)) params["sex"] = sex

        // These two keys are set on every call, whatever the other inputs are.
        params["idfa_type"] = "0"
        params["source"] = "10"
        // imei 经 MD5 后上传
        val imei = DeviceIdUtil.getIMEI(MyApplication.context)
        // If getIMEI returns empty, neither the raw value nor its hash is sent.
        if (!TextUtils.isEmpty(imei)) params["imei"] = Md5Util.getMD5String(imei)
        //androidId 经 MD5 后上传
        val androidId = DeviceIdUtil.getAndroidId(MyApplication.context)
        if (!TextUtils.isEmpty(androidId)) params["androidId"] = Md5Util.getMD5String(androidId)
        //ip：用户ip
        val address = DeviceIdUtil.getIPAddress()
        // Unlike imei and androidId, ip and ua are sent as plain values without hashing.
        if (!TextUtils.isEmpty(address)) params["ip"] = address
        //ua：用户ua数据
        val uaText = DeviceIdUtil.getUaText()
        if (!TextUtils.isEmpty(uaText)) params["ua"] = uaText
        //oaid 原值及其 MD5
        val spUtils = SPUtils.getInstance()
        val oaid = spUtils.oaid
        // oaid and oaid_md5 are added together or not at all, so an oaid never saved in SPUtils
        // leaves out both keys.
        if (!TextUtils.isEmpty(oaid)) {
            params["oaid"] = oaid
            params["oaid_md5"] = Md5Util.getMD5String(oaid)
        }
        // The map, not separate arguments, reaches reqWxLogin, so a skipped field is left out of
        // the request rather than sent blank.
        return RetrofitManager.service
            .reqWxLogin(
                params
            )
            .compose(SchedulerUtils.ioToMain())
    }

    fun getCode(phone: String): Observable<Base<Any>> {
        return RetrofitManager.service.getCode(phone).compose(SchedulerUtils.ioToMain())
    }
}
