/*
 * Submits a shop-application form and uploads images for a view that follows BecomeShop2Contract,
 * and loads a bundled province/city list for it. Each network call follows the same order: check
 * that the view is attached, show loading, subscribe to a BecomeShop2Modle call, then dismiss
 * loading and report success or an error to the view. Images are sent as data-URI strings built by
 * fileToBase64. The city list is read from an asset and parsed on an IO thread, then handed to the
 * view on the main thread. Every subscription is registered through addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Base64
import android.util.Log

import com.google.gson.Gson
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.BecomeShop2Contract
import com.solnono.hicreate.mvp.model.BecomeShop2Modle
import com.solnono.hicreate.mvp.model.bean.CityBean
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class BecomeShop2Presenter : BasePresenter<BecomeShop2Contract.View>(), BecomeShop2Contract.Presenter {

    /**
     * Built on first use, so the model is created only when a request is actually made.
     */
    private val modle: BecomeShop2Modle  by lazy {
        BecomeShop2Modle()
    }

    override fun upimage(file: File) {
        checkViewAttached()
        mRootView?.showLoading()
        // The model receives a "data:image/jpeg;base64," string rather than the file. On success,
        // only the response's data field reaches upimagesuccess.
        val disposable=modle.updateimage(fileToBase64(file)!!)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        upimagesuccess(it.data)
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        // Errors whose code equals UNKNOWN_ERROR dismiss the loading state but
                        // show no error.
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }


    /**
     * Passes all eighteen form values through unchanged. A response counts as success only when
     * result is 1; any other result shows the server's msg as a toast.
     */
    override fun business(token: String, cate_id: String, people: String, name: String, phone: String, qq: String, mailbox: String, subject: String, area: String, address: String, full_name: String, id_card: String, id_card_z_img: String, id_card_f_img: String, license_img: String, license_code: String, company_name: String, mallType: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable =
        modle.business(token,  cate_id,  people,  name,  phone,  qq,  mailbox,  subject,  area,  address,  full_name,  id_card,
               id_card_z_img,  id_card_f_img,  license_img,  license_code,  company_name,  mallType)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // The null check lets a null response take the toast branch (with a null
                        // message) instead of throwing.
                        if (it !=null && it.result==1)
                        {
                            success(it.data)
                        }else{
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        // The errorCode checked next is read from ExceptionHandle right after
                        // handleException has processed this throwable, so these two steps must
                        // stay in this order.
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Same flow as business, but it sends type and id instead of mallType. It is not part of the
     * contract's overridden methods.
     */
    fun edbusiness(token: String,type: String, cate_id: String, people: String, name: String, phone: String, qq: String, mailbox: String, subject: String, area: String, address: String, full_name: String, id_card: String, id_card_z_img: String, id_card_f_img: String, license_img: String, license_code: String, company_name: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable =
                modle.edbusiness(token,type,  cate_id,  people,  name,  phone,  qq,  mailbox,  subject,  area,  address,  full_name,  id_card,
                        id_card_z_img,  id_card_f_img,  license_img,  license_code,  company_name,  id)
                        .subscribe({
                            mRootView?.apply {
                                dismissLoading()
                                if (it !=null && it.result==1)
                                {
                                    success(it.data)
                                }else{
                                    ToastUtils.getInstance().showToast(it?.msg)
                                }
                            }
                        },{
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
     * Sizes the buffer from available() and encodes only the bytes that read returned.
     * Base64.DEFAULT wraps the output with line breaks every 76 characters.
     */
    fun fileToBase64(file: File): String? {
        // use closes the stream even if reading or encoding throws.
        val base64 = FileInputStream(file).use { `in` ->
            val bytes = ByteArray(`in`.available())
            val length = `in`.read(bytes)
            Base64.encodeToString(bytes, 0, length, Base64.DEFAULT)
        }
        // The jpeg prefix is added whatever the file's real type is.
        return "data:image/jpeg;base64," + base64
    }

    /**
     * json数据获取
     */
    fun setLocalAddress() {
        // Parsing runs on an IO thread and the result is delivered on the main thread. Unlike the
        // network calls, this shows no loading state and does not check that the view is attached.
        val disposable = Observable.create(ObservableOnSubscribe<ArrayList<CityBean>> { observableEmitter ->
            val data = getCity()
            observableEmitter.onNext(data)
            observableEmitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.getLocalData(it)
                },{
                    mRootView?.apply {
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)

    }


    private fun getCity(): ArrayList<CityBean> {
        var str: String? = null
        val builder = StringBuilder()
        try {
            // readLine drops line terminators, so the lines are joined into one string. That is
            // harmless for JSON whitespace.
            val inputStream = MyApplication.context.assets.open("jd_province_city_area_id.txt")
            val isr = InputStreamReader(inputStream)
            val br = BufferedReader(isr)
            // Kotlin cannot use an assignment as an expression, so this lambda assigns the next
            // line and returns it in one step. The loop ends when readLine returns null at end of
            // stream.
            while ({ str = br.readLine();str }() != null) {
                builder.append(str)
            }
            br.close()
            isr.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val Json = builder.toString()  //Json便是我们需要的字符串
        Log.d("json", Json)
        val gson = Gson()
        // The asset is expected to be a JSON array of CityBean objects. It is parsed into an array
        // and then copied into the ArrayList that the view receives.
        val simpleUserList = gson.fromJson(Json, Array<CityBean>::class.java)
        val list = ArrayList<CityBean>()
        list.apply {
            simpleUserList.forEach {
                add(it)
            }
        }
        return list
    }

}
