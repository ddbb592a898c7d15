/*
 * Drives an address form: it edits or adds an address through the model and loads a province, city
 * and area list from a bundled asset. Each remote call first calls checkViewAttached and shows
 * loading, then subscribes to the model's observable. On success it toasts the server message and
 * passes the data as text to the view. On failure it maps the throwable through ExceptionHandle
 * and reports it unless the code is UNKNOWN_ERROR. Both remote subscriptions are handed to
 * addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.AddAddressContract
import com.solnono.hicreate.mvp.model.AddAddressModle
import com.solnono.hicreate.mvp.model.bean.CityBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AddAddressPresenter : BasePresenter<AddAddressContract.View>(), AddAddressContract.Presenter {
    /**
     * Built lazily, so the model is only created when the first call needs it.
     */
    private val modle by lazy { AddAddressModle() }


    /**
     * Sends the edited address identified by id with every field; is_default is passed through
     * unchanged.
     */
    override fun xiu_address(token: String, id: Int, name: String, phone: String, province: String, city: String, area: String, detailed: String, is_default: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.xiu_address(token, id, name, phone, province, city, area, detailed, is_default)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // This block only runs while a view is attached, because it sits inside
                        // mRootView?.apply; the safe call on msg lets the toast run before the
                        // null check below.
                        Toast.makeText(MyApplication.context.applicationContext, it?.msg, Toast.LENGTH_SHORT).show()
                        if (it == null) {
                            throw  NullPointerException()
                        } else {
                            success(it.data.toString())
                        }
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        // errorCode is read right after handleException, so these two steps must
                        // stay in this order; UNKNOWN_ERROR failures reach the view only as a
                        // dismissed loading indicator.
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)

    }

    /**
     * Same flow as xiu_address, but it creates a new address, so no id is sent.
     */
    override fun jia_address(token: String, name: String, phone: String, province: String, city: String, area: String, detailed: String, is_default: Int) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.jia_address(token, name, phone, province, city, area, detailed, is_default)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        Toast.makeText(MyApplication.context.applicationContext, it?.msg, Toast.LENGTH_SHORT).show()
                        if (it == null) {
                            throw  NullPointerException()
                        } else {
                            success(it.data.toString())
                        }
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * getCity runs on the IO scheduler inside create, and its list is delivered to getLocalData on
     * the main thread.
     */
    fun setLocalAddress(){
        Observable.create<ArrayList<CityBean>> {
            it.onNext(getCity())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            // Unlike the remote calls, this path neither shows nor dismisses loading; with no view
            // attached, the list is simply dropped.
            mRootView?.getLocalData(it)
        }, {
            val errorMsg = ExceptionHandle.handleException(it)
            // The explicit null check is needed because this error handler is not wrapped in
            // mRootView?.apply.
            if (mRootView != null && ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                mRootView?.showError(errorMsg, ExceptionHandle.errorCode)
            }
        })


    }

    // 读取本地省市区数据
    private fun getCity():ArrayList<CityBean>{
        // Concatenates every line of the asset with no separator; for JSON this only removes
        // whitespace between tokens.
        val stringBuilder = StringBuilder()
        try {
            val stream = MyApplication.context.assets.open("jd_province_city_area_id.txt")
            val reader = InputStreamReader(stream)
            val bf = BufferedReader(reader)
            var line = ""
            while (true) {
                line = bf.readLine() ?: break
                stringBuilder.append(line)
            }
            bf.close()
            reader.close()
            stream.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        val  address_json = stringBuilder.toString()
        Log.d("json",address_json)

        // Gson parses the top-level JSON array into Array<CityBean>; the loop then copies it into
        // the ArrayList the view receives.
        val list = Gson().fromJson(address_json,Array<CityBean>::class.java).toList()
        var cityBean =  ArrayList<CityBean>()
        list.forEach {
            cityBean.add(it)
        }
        return cityBean
    }

}
