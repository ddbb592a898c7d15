/*
 * Gathers account-side requests for profile, sign-in, team, merchant application and payment, file
 * upload and page-URL lookup, plus one local read of city data from app assets. Most methods fetch
 * the stored token from SPUtils at call time and build a HashMap in which each field is put only
 * when TextUtils.isEmpty reports it non-null and non-empty. They then return the service call
 * composed with SchedulerUtils.ioToMain(). A few methods instead take the token as an argument and
 * pass it through unchecked. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.model.bean.JPushUrlEntity
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.mvp.model.bean.MineBean
import com.solnono.hicreate.mvp.model.bean.SettleAliPayEntity
import com.solnono.hicreate.mvp.model.bean.SettleWxPayEntity
import com.solnono.hicreate.mvp.model.bean.SignInfoBean
import com.solnono.hicreate.mvp.model.bean.TeamOrderBean
import com.solnono.hicreate.mvp.model.bean.TeamRootBean
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.wheel.CityEntity
import io.reactivex.Observable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class MineModel{
    /**
     * Takes the token from the caller rather than from SPUtils and sends it without an emptiness
     * check, so a blank token reaches the service as is; yibu_user follows the same pattern.
     */
    fun user(token: String): Observable<Base<MineBean>> {
        return RetrofitManager.service
            .userindex(token)
            .compose(SchedulerUtils.ioToMain())
    }
    fun yibu_user(token: String): Observable<Base<MineBean>> {
        return RetrofitManager.service
            .yibu_user(token)
            .compose(SchedulerUtils.ioToMain())
    }
/**
 * 我的个人数据
 */
    fun reqMine(): Observable<Base<MineBean>> {

        // The token is read on every call, so a login or logout stored between calls changes what
        // the next request sends; with no stored token the map goes out empty.
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        return RetrofitManager.service.reqMine(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 签到信息
     */
    fun reqSigInfo(token:String): Observable<Base<SignInfoBean>> {

        return RetrofitManager.service.signin_info(token).compose(SchedulerUtils.ioToMain())
    }
    /**
     * 签到
     */
    fun reqSign(token:String): Observable<Base<Any>> {

        // Like reqSigInfo, this uses the caller-supplied token unchecked; the result type is
        // Base<Any>, so callers get no typed payload.
        return RetrofitManager.service.signin_create(token).compose(SchedulerUtils.ioToMain())
    }


    fun reqTeam():Observable<Base<TeamRootBean>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        return RetrofitManager.service.reqTeam(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * All three filters are optional and any null or empty one is left out; for example, fans_type
     * "1" with a null order_type and page "2" sends only token, fans_type=1 and page=2.
     */
    fun reqTeamList(fans_type:String?,order_type:String?,page:String?):Observable<Base<List<TeamOrderBean>>>{

        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(fans_type)){
            map["fans_type"]=fans_type!!
        }
        if(!TextUtils.isEmpty(order_type)){
            map["order_type"]=order_type!!
        }
        if(!TextUtils.isEmpty(page)){
            map["page"]=page!!
        }
        return RetrofitManager.service.reqTeamList(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqMerchants():Observable<Base<MerChantBean>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        return RetrofitManager.service.reqMerchants(map).compose(SchedulerUtils.ioToMain())
    }



    /**
     * Returns null when the asset cannot be opened or read; malformed JSON text is not an
     * IOException and is not caught here.
     */
    fun formLocationData() : List<CityEntity>? {
        var s:String? = null
        val stringBuilder:StringBuilder
        stringBuilder = StringBuilder()
            try { //Assets读取
                val assetManager = MyApplication.getContext().getAssets()
                val inputStream = assetManager.open("location.txt")
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                // readLine strips line terminators, so the asset's lines are concatenated directly
                // into one JSON text; the loop ends when readLine returns null at end of stream.
                while ((bufferedReader.readLine()?.also { s = it }) != null){
                    stringBuilder.append(s)
                }
                bufferedReader.close()
                inputStreamReader.close()
                inputStream.close()
                val jsonStr = stringBuilder.toString()
                // The anonymous TypeToken subclass keeps the List<CityEntity> element type, which
                // a plain class literal would lose to erasure, so Gson builds CityEntity objects
                // rather than generic maps.
                return Gson().fromJson(jsonStr,object:TypeToken<List<CityEntity>>(){}.type)
             } catch ( e:IOException) {
                e.printStackTrace()
                return null
        }
    }

    /**
     * Both type and base64 are optional in the map, so an empty base64 string sends a request with
     * no file content instead of failing here.
     */
    fun upFile(type:String,base64:String):Observable<Base<UpImagebean>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(type)){
            map["type"]=type
        }
        if(!TextUtils.isEmpty(base64)){
            map["base64"]=base64
        }
        return RetrofitManager.service.upFile(map).compose(SchedulerUtils.ioToMain())
    }


    /**
     * Every argument is nullable and optional, and only non-empty values are sent; the three
     * location arguments go out under renamed keys: province as province_code, city as city_code
     * and area as area_code.
     */
    fun reqShop(main_type:String?, store_type:String?, store_name:String?, contact_phone:String?,
                company_name:String?, business_license_number:String?,
                travel_license_number:String?, province:String?,
                city:String?, area:String?, detailed_address:String?,
                legal_person:String?,
                id_card:String?, id_card_front:String?, id_card_back:String?,
                business_license:String?, contact_name:String?, travel_license:String?):Observable<Base<Any>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(main_type)){
            map["main_type"]=main_type!!
        }
        if(!TextUtils.isEmpty(store_type)){
            map["store_type"]=store_type!!
        }
        if(!TextUtils.isEmpty(store_name)){
            map["store_name"]=store_name!!
        }
        if(!TextUtils.isEmpty(contact_phone)){
            map["contact_phone"]=contact_phone!!
        }
        if(!TextUtils.isEmpty(company_name)){
            map["company_name"]=company_name!!
        }
        if(!TextUtils.isEmpty(business_license_number)){
            map["business_license_number"]=business_license_number!!
        }
        if(!TextUtils.isEmpty(travel_license_number)){
            map["travel_license_number"]=travel_license_number!!
        }
        if(!TextUtils.isEmpty(province)){
            map["province_code"]=province!!
        }
        if(!TextUtils.isEmpty(city)){
            map["city_code"]=city!!
        }
        if(!TextUtils.isEmpty(area)){
            map["area_code"]=area!!
        }
        if(!TextUtils.isEmpty(detailed_address)){
            map["detailed_address"]=detailed_address!!
        }
        if(!TextUtils.isEmpty(legal_person)){
            map["legal_person"]=legal_person!!
        }

        if(!TextUtils.isEmpty(id_card)){
            map["id_card"]=id_card!!
        }
        if(!TextUtils.isEmpty(id_card_front)){
            map["id_card_front"]=id_card_front!!
        }
        if(!TextUtils.isEmpty(id_card_back)){
            map["id_card_back"]=id_card_back!!
        }
        if(!TextUtils.isEmpty(business_license)){
            map["business_license"]=business_license!!
        }
        if(!TextUtils.isEmpty(contact_name)){
            map["contact_name"]=contact_name!!
        }
        if(!TextUtils.isEmpty(travel_license)){
            map["travel_license"]=travel_license!!
        }
        return RetrofitManager.service.reqShop(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * reqMerchantsWxPay and reqMerchantsAliPay build the same map and differ only in the constant
     * pay_type (2 here, 3 in the other), the service method and the result type.
     */
    fun reqMerchantsWxPay():Observable<Base<SettleWxPayEntity>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        map["pay_type"]="2"
        return RetrofitManager.service.reqMerchantsWxPay(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqMerchantsAliPay():Observable<Base<SettleAliPayEntity>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        map["pay_type"]="3"
        return RetrofitManager.service.reqMerchantsAliPay(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * page_sign is dropped when pageSign is empty, so the request then carries at most the token.
     */
    fun reqH5Url(pageSign:String):Observable<Base<JPushUrlEntity>>{
        val token = SPUtils.getInstance().getToken()
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(pageSign)){
            map["page_sign"]=pageSign
        }
        return RetrofitManager.service.reqH5Url(map).compose(SchedulerUtils.ioToMain())
    }




}
