/*
 * Turns images into base64 JPEG data URIs, uploads them through GoEvelauteModle, and submits an
 * evaluation carrying the id, fen, center and image values. Every request method follows one
 * sequence: checkViewAttached, then showLoading, then a subscription to the model's stream, then
 * dismissLoading on both the success and the error path before the view is called back. Path and
 * LocalMedia inputs first go through FilesUtil.getSmallBitmap, while a File input is encoded as
 * given. Each subscription is registered with addSubscription so the base presenter can dispose of
 * it together with the others.
 */
package com.solnono.hicreate.mvp.presenter

import android.text.TextUtils
import android.util.Base64
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.luck.picture.lib.entity.LocalMedia
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.GoEvelauteContract
import com.solnono.hicreate.mvp.model.GoEvelauteModle
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.FilesUtil
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream

class GoEvelautePresenter: BasePresenter<GoEvelauteContract.View>(),
    GoEvelauteContract.Presenter {

    /**
     * Created on first use, so a presenter whose methods are never called builds no model.
     */
    private val modle by lazy { GoEvelauteModle() }

    /**
     * Encodes the file that FilesUtil.getSmallBitmap returns for the path, uploads it, and passes
     * the response data to upimagesuccess.
     */
    override fun upimage(base: String) {
        checkViewAttached();
        mRootView?.showLoading();
        // The base64 encoding runs here on the calling thread, before the stream is subscribed.
        var disposable = modle.updateimage(
            fileToBase64(
                FilesUtil.getSmallBitmap(
                    MyApplication.context!!,
                    base
                )
            )
        )
            .subscribe(Consumer {
                // If mRootView is null when the response arrives, the result is dropped and
                // dismissLoading is not called.
                mRootView?.apply {
                    dismissLoading()
                    upimagesuccess( it!!.data)
                }

            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // The check below reads ExceptionHandle.errorCode after handleException
                    // returns, so it sees the code that call left; errors mapped to UNKNOWN_ERROR
                    // are never shown to the user.
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })

        addSubscription(disposable);
    }

    /**
     * Same flow as the path overload, but the file is encoded as given, without
     * FilesUtil.getSmallBitmap.
     */
    override fun upimage(file: File) {
        checkViewAttached();
        mRootView?.showLoading();
        var disposable = modle.updateimage(
            fileToBase64(
               file
            ))
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    upimagesuccess( it!!.data)
                }

            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })

        addSubscription(disposable);
    }

    /**
     * Encodes every item and joins the results into one "|"-separated string that is sent in a
     * single request; the response data goes to upimagessuccess.
     */
    override fun upimages(list: ArrayList<LocalMedia>) {
       var sb=StringBuffer()
        list.forEach{

            var path=it.compressPath
            var pathqt=it.androidQToPath
            // Falls back to androidQToPath when compressPath is null or empty. For example, an
            // item with compressPath "" and androidQToPath "/x.jpg" is read from "/x.jpg".
            if (TextUtils.isEmpty(path)){
                path=pathqt
            }
            sb.append(fileToBase64(FilesUtil.getSmallBitmap(MyApplication.context,
                path)))
                .append("|")
        }
        // Drops the trailing "|" after the last image, e.g. "A|B|" becomes "A|B". With no items
        // the string stays empty.
        val base= sb.toString().substring(0, maxOf(0, sb.length - 1))
        // The attach check and loading indicator come only after all images are encoded, so
        // encoding time is not covered by the loading state.
        checkViewAttached();
        mRootView?.showLoading();
        var disposable = modle.updateimages(
            base)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    upimagessuccess( it!!.data)
                }

            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })

        addSubscription(disposable);
    }

    override fun evaluate(token: String, id: String, fen: String, center: String,image:String) {
        checkViewAttached();
        mRootView?.showLoading();
        var disposable = modle.evaluate(token,id ,fen, center, image)
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // Only a non-null response whose result is 1 counts as success. Any other
                    // result shows the server's msg as a toast, and success is not called.
                    if (it!=null&&1 == it.result) {
                        success(it.data)
                    } else {
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })
        addSubscription(disposable);
    }

    // Reads the file and returns its content as a JPEG data URI.
    fun fileToBase64(file: File): String {
        // The buffer is sized from input.available(), and only the number of bytes actually read
        // is encoded. use closes the stream even though the value is returned from inside the
        // block.
        FileInputStream(file).use { input ->
            val buffer = ByteArray(input.available())
            val number = input.read(buffer)
            // Base64.DEFAULT wraps its output with line breaks, so the returned data URI contains
            // newlines.
            return  "data:image/jpeg;base64,"+Base64.encodeToString(buffer, 0, number, Base64.DEFAULT)
        }
    }
}
