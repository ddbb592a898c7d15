/*
 * Loads the current user's profile for the Mine screen. Two requests start in one call: yibu_user,
 * whose outcome is discarded, and user, whose response drives the view. The user response uses the
 * same three-way result handling as the message list: 1 delivers data, -2 redirects to login and
 * clears the stored token, and anything else shows the message as a toast. Neither Disposable is
 * stored or passed to addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.content.Intent
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.MineContract
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    private val modle: MineModel by lazy {
        MineModel()
    }

    override fun user(token: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // Both consumers are empty, so this request's response and any error are dropped, and
        // nothing waits for it before the user request is made.
        modle.yibu_user(token)
                .subscribe(Consumer { }, Consumer { })

        modle.user(token)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        if (it !=null  && it.result ==1 ){
                            success(it.data)
                         }else if(it!= null && it.result == -2){
                            val  intent = Intent(MyApplication.context,LoginActivity::class.java)!!
                            intent!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            MyApplication.context.startActivity(intent)
                            SPUtils.getInstance().put("token","")
                        }else{
                            ToastUtils.getInstance().showToast(it!!.msg)
                        }
                    }
                }, Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            // Only errors classified other than UNKNOWN_ERROR are shown; loading
                            // is dismissed in either case.
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
    }


}
