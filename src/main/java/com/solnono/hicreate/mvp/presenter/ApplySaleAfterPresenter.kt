/*
 * Drives an after-sale application screen. Each request method checks that a view is attached,
 * calls the lazily built model, subscribes to the returned stream and hands the result to a view
 * callback. On errors it passes the throwable to ExceptionHandle and shows the message unless the
 * resulting code is UNKNOWN_ERROR. Image uploads first shrink each file, encode it as a JPEG
 * base64 data URI and join the URIs with "|" before making a single updateimage call. Every
 * disposable is registered through addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.luck.picture.lib.entity.LocalMedia
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.ApplySaleAfterContract
import com.solnono.hicreate.mvp.model.ApplySaleAfterModle
import com.solnono.hicreate.ui.adapter.ProjectImgAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.FilesUtil

import java.io.File
import java.io.FileInputStream

class ApplySaleAfterPresenter : BasePresenter<ApplySaleAfterContract.View>(), ApplySaleAfterContract.Presenter {

    /**
     * Created on the first request, so building the presenter does not build the model.
     */
    private val modle: ApplySaleAfterModle by lazy { ApplySaleAfterModle() }

    override fun service(token: String, id: Int, state_id: String, apply_id: String, remarks: String, image: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.service(token, id, state_id, apply_id, remarks, image)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // Only result 1 counts as success; a null response or any other result
                        // shows the server message as a toast, and the loading indicator is
                        // dismissed in both cases.
                        if (it != null && it.result == 1) {
                            servicesuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(if (it == null) null else it.msg)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        dismissLoading()
                        // handleException sets the shared errorCode, so the code must be read
                        // after this call; unknown errors are swallowed without telling the view.
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }

                })
        addSubscription(disposable)
    }

    override fun upimage() {

    }
    override fun get_apply(token: String, id: Int) {
        checkViewAttached()
        // Unlike service, this request shows no loading indicator, so the view gets no showLoading
        // or dismissLoading around it.
        val disposable = modle.get_apply(token, id)
                .subscribe({
                    mRootView?.apply {
                        if (it != null && it.result == 1) {
                            getapplysuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(if (it == null) null else it.msg)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }

                })
        addSubscription(disposable)
    }


    /**
     * Uploads the selected images as "|"-separated base64 data URIs.
     */
    fun upimages(list: java.util.ArrayList<LocalMedia>) {
        var sb = StringBuffer()
        for (localMedia in list) {
            // Each image is shrunk from its compressed path before encoding, so the upload carries
            // the reduced bitmap file rather than the original.
            var file_test = FilesUtil.getSmallBitmap(MyApplication.context, localMedia.compressPath)
            var encode = fileToBase64(file_test)
            sb.append(encode).append("|")
        }

        // Drops the trailing separator, e.g. entries "a" and "b" build "a|b|" and become "a|b";
        // maxOf keeps an empty list at index 0 so it sends "" instead of throwing.
        val encodes = sb.substring(0, maxOf(0, sb.toString().length - 1))
        checkViewAttached()
        val disposable = modle.updateimage(encodes)
                .subscribe({ request ->
                    mRootView?.apply {
                        upimagesuccess(request!!.data)
                    }
                }) { t ->
                    mRootView?.apply {
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }

        addSubscription(disposable)

    }

    /**
     * Same encode-and-join flow as upimages, but takes each path from ItemEntity.file and reports
     * through upLoadSuccess instead of upimagesuccess.
     */
    fun upFileList(list: List<ProjectImgAdapter.ItemEntity>) {

        var sb = StringBuffer()
        for (localMedia in list) {
            var file_test = FilesUtil.getSmallBitmap(MyApplication.context, localMedia.file)
            var encode = fileToBase64(file_test)
            sb.append(encode).append("|")
        }

        val encodes = sb.substring(0, maxOf(0, sb.toString().length - 1))

        checkViewAttached()
        val disposable = modle.updateimage(encodes)
                .subscribe({ request ->
                    mRootView?.apply {
                        upLoadSuccess(request!!.data)
                    }
                }) { t ->
                    mRootView?.apply {
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }

        addSubscription(disposable)
    }


    override fun services_view(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.service_view(token, id)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // No result check is made here; the response data goes straight to the
                        // view.
                        success(it!!.data)
                    }
                }, { t ->
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(t)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }

                })
        addSubscription(disposable)
    }


    fun fileToBase64(file: File): String? {
        var base64 = ""
        // The buffer is sized by available() and filled by one read, and use closes the stream
        // before encoding; the count returned by read is the length used in the next step.
        val (bytes, length) = FileInputStream(file).use { `in` ->
            val bytes = ByteArray(`in`.available())
            //将文件内容读入字节数组
            Pair(bytes, `in`.read(bytes))
        }
        // Only the first length bytes are encoded; DEFAULT flags make Android's Base64 insert line
        // breaks into the output.
        base64 = android.util.Base64.encodeToString(bytes, 0, length, android.util.Base64.DEFAULT)
        // The data URI prefix always declares JPEG, whatever format the shrunk file actually has.
        return "data:image/jpeg;base64," + base64
    }


}
