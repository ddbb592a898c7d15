/*
 * Handles the profile screen: it fetches user info, updates text fields, and uploads an avatar
 * before saving it. Every request checks view attachment, shows loading, subscribes to a model
 * stream and registers the disposable. All error callbacks share one rule: loading is dismissed,
 * and showError is called only when the mapped code is not UNKNOWN_ERROR, so unknown failures end
 * silently.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Base64
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.UserInfoContract
import com.solnono.hicreate.mvp.model.UserInfoModle
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.model.bean.UserInfoBean
import java.io.File
import java.io.FileInputStream

class UserInfoPresenter : BasePresenter<UserInfoContract.View>(), UserInfoContract.Presenter {

    private val modle by lazy { UserInfoModle() }

    /**
     * Fetches the profile for the token and passes t.data to gerenxinxisuccess.
     */
    override fun gerenxinxi(token: String) {
        // Runs before anything touches mRootView, so the view checks happen before loading is
        // shown.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.gerenxinxi(token)
            .subscribe(
                { t: Base<UserInfoBean> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.gerenxinxisuccess(t.data)
                    }
                }, { t: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(t)
                        // errorCode is read after handleException on the line above, so it
                        // reflects this throwable.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            //抛到界面处理具体业务错误状态
                            showError(
                                errorMsg,
                                ExceptionHandle.errorCode
                            )
                        }
                    }
                })
        addSubscription(disposable)
    }

    override fun updateUserInfo(
        token: String,
        name: String,
        sex: Int,
        qming: String,
        wechat: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.updateUserInfo(token, name, sex, qming, wechat).subscribe(
            { t: Base<Any> ->
                mRootView?.let {
                    it.dismissLoading()
                    // The response data is turned into a string before it is passed to success, so
                    // a null data value arrives as the text "null".
                    it.success(t.data.toString())
                }
            }, { t: Throwable ->
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        //抛到界面处理具体业务错误状态
                        showError(
                            errorMsg,
                            ExceptionHandle.errorCode
                        )
                    }

                }

            }
        )
        addSubscription(disposable)

    }

    /**
     * Saves the profile with an image value that is already known; the type is passed through to
     * success with the result.
     */
    override fun user_image(
        token: String,
        type: Int,
        image: String,
        name: String,
        sex: Int,
        yaoqingm: String,
        qming: String
    ) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.user_image(token, type, image, name, sex, yaoqingm, qming)
            .subscribe(
                { t: Base<Any> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.success(t.data.toString(), type)
                    }
                }, { t: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            //抛到界面处理具体业务错误状态
                            showError(
                                errorMsg,
                                ExceptionHandle.errorCode
                            )
                        }

                    }
                }
            )
        addSubscription(disposable)
    }

    /**
     * Chains two requests: the file is encoded and uploaded, then the name returned by the upload
     * is saved as the image through user_image.
     */
    override fun upImage(
        file: File,
        token: String,
        type: Int,
        image: String,
        name: String,
        sex: Int,
        yaoqingm: String,
        qming: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()

        // The file is encoded right away, before the stream is subscribed, so an exception from
        // opening or reading it is thrown out of upImage and never reaches the error callback.
        val disposable = modle.updateimage(fileToBase64(file)!!)
            .flatMap { t: Base<UpImagebean> ->
                modle.user_image(
                    token,
                    type,
                    t.data.name,
                    name,
                    sex,
                    yaoqingm,
                    qming
                )
            }
            .subscribe(
                { t: Base<Any> ->
                    mRootView?.apply {
                        dismissLoading()
                        // Here t.data is passed without toString, unlike in user_image.
                        success(t.data, type)

                    }
                }, { t: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            //抛到界面处理具体业务错误状态
                            showError(
                                errorMsg,
                                ExceptionHandle.errorCode
                            )
                        }

                    }
                }
            )
        addSubscription(disposable)
    }

    /**
     * Reads the file into memory and returns it as a JPEG data URI string. For example, a 6-byte
     * file encodes to 8 Base64 characters after the prefix.
     */
    fun fileToBase64(file: File): String? {
        var inputFile: FileInputStream? = null
        try {
            inputFile = FileInputStream(file)
            // The buffer size comes from available(), and one read call fills it; the encoder is
            // given only the read count of bytes.
            val buffer = ByteArray(inputFile.available())
            val read = inputFile.read(buffer)
            // Base64.DEFAULT on Android inserts line breaks into long output, and those breaks
            // stay inside the returned string.
            return "data:image/jpeg;base64," + Base64.encodeToString(
                buffer,
                0,
                read,
                Base64.DEFAULT
            )
        } finally {
            // The finally block closes the stream on both the success and exception paths, and the
            // null check covers a constructor that threw before assignment.
            inputFile?.close()
        }
    }
}
