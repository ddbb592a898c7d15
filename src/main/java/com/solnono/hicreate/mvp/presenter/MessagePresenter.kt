/*
 * Fetches message lists through a lazily created model using two near-identical methods. news_list
 * subscribes to the model's news call and handles three outcomes: result 1 delivers data, result
 * -2 sends the user to login and clears the stored token, and anything else shows the message as a
 * toast. news subscribes to the model's news_list call and has no -2 branch. Both methods share
 * the ExceptionHandle error path and register their Disposable with addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.content.Intent
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.MessageContractContract
import com.solnono.hicreate.mvp.model.MessageModle
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer

class MessagePresenter : BasePresenter<MessageContractContract.View>(), MessageContractContract.Presenter {


    private val modle: MessageModle by lazy {
        MessageModle()
    }

    override fun news_list(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.news(token,p , p_size)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        if (it !=null  && it.result ==1 ){
                            success(it.data)
                        }else if(it!= null && it.result == -2){
                       val  intent =  Intent(MyApplication.context,LoginActivity::class.java)!!
                            // Starting an Activity from the application context requires
                            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK removes the task's existing
                            // activities, so login becomes the only screen.
                            intent!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            MyApplication.context.startActivity(intent)
                            // The stored "token" is overwritten with an empty string after the
                            // login screen is launched.
                            SPUtils.getInstance().put("token","")

                        }else{
                            // Any other result code shows the server's msg.
                            ToastUtils.getInstance().showToast(it!!.msg)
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
        addSubscription(disposable)
    }

      /**
       * This method is not an override, so it is outside the contract interface and is reachable
       * only through a MessagePresenter reference.
       */
      fun news(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.news_list(token,p , p_size)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        if (it !=null  && it.result ==1 ){
                            success(it.data)
                        }else{
                            // A -2 result gets no login redirect here; it is shown as a toast like
                            // any other non-1 code.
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
        addSubscription(disposable)
    }


}
