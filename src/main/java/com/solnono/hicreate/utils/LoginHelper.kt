/*
 * Tracks whether the user is logged in, checks the follow-on Pdd and TaoBao authorizations, and
 * links the logged-in user to the MQManager customer chat and to a JPush alias. Login state comes
 * from a stored token. Each Pdd or TaoBao check returns early when a locally stored flag is set;
 * otherwise it asks the server and writes the flag once the server reports success. The Pdd path
 * runs from reqCheckPddLogin to reqCheckPddAuto to reqAuthPdd and ends with an authorization URL
 * passed to the listener. Chat setup creates a client, binds it to the server with retries, and
 * then sets it as the current client.
 */
package com.solnono.hicreate.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.meiqia.core.MQManager
import com.meiqia.core.bean.MQAgent
import com.meiqia.core.bean.MQMessage
import com.meiqia.core.callback.OnClientOnlineCallback
import com.meiqia.core.callback.OnGetMQClientIdCallBackOn
import com.meiqia.core.callback.OnGetMessageListCallback
import com.meiqia.core.callback.SimpleCallback
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.PddAuthDialog
import com.solnono.hicreate.dialog.TaobaoAuthDialog
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.PddNetModel
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.disposables.Disposable

/**
 * Holds no state of its own; all members are in the companion object, so they are called as
 * LoginHelper.x() and share only what SPUtils and the SDK singletons keep.
 */
class LoginHelper {

    companion object {


        /**
         * Logged in means the stored "token" is neither null nor empty; no server round trip is
         * made.
         */
        fun isLogin(): Boolean {
            val token = SPUtils.getInstance().getString("token")
            return !TextUtils.isEmpty(token)
        }

        /**
         * 跳转登录界面
         */
        fun toLogin() {
            // The application context has no task of its own, so NEW_TASK is required to start an
            // activity from it; CLEAR_TASK drops the existing back stack so Back cannot return to
            // screens that need a login.
            val intent = Intent(MyApplication.context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.context.startActivity(intent)
            // Blanking the token makes isLogin report false from now on, so later checks send the
            // user here again.
            SPUtils.getInstance().put("token", "")
        }

        /**
         * 验证登录
         */
        fun checkLogin(): Boolean {
            // Returns true without side effects when logged in; otherwise it opens the login
            // screen as a side effect and returns false.
            if (isLogin()) {
                return true
            }
            toLogin()
            return false
        }

        /**
         * 是否已经授权登录淘宝
         */
        fun isLoginTaoBao(): Boolean {
            return SPUtils.getInstance().isLoginTaoBao()
        }

        /**
         * 是否已经授权登录拼多多
         */
        fun isLoginPdd(): Boolean {
            return SPUtils.getInstance().isLoginPdd()
        }

        /**
         * 检查拼多多授权登录,查询权限
         */
        fun reqCheckPddLogin(goodId: String?, context: Context?, authListener: OnPddAuthListener?): Disposable? {
            // Returns null when no request is started (no listener, or Pdd already flagged
            // locally); otherwise it returns the request's Disposable so the caller can cancel it.
            if (authListener == null) return null
            if (isLoginPdd()) {
                authListener.authSuccess()
                return null
            }
            val mLoginModel = PddNetModel()
            authListener.showAuthDialog()
            // Every server step shows the listener's dialog before the request and dismisses it on
            // both success and error, so each showAuthDialog call is paired with a dismiss.
            return mLoginModel.reqPddAuth()
                .subscribe({
                    authListener?.dismissAuthDialog()
                    // Only a matching result code is acted on; with any other code this overload
                    // just dismisses the dialog and shows no message.
                    if (null != it && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        val isAuth = it.data.isPddAuth
                        if (isAuth)  {
                            SPUtils.getInstance().setLoginPdd("1")
                            authListener?.authSuccess()
                        } else {
                            // A negative answer is not final: the quicker query endpoint is tried
                            // next, and the same goodId is passed along so it can reach
                            // reqBindPdd.
                            reqCheckPddAuto(goodId, context, authListener)
                        }
                    }
                }, {
                    authListener?.dismissAuthDialog()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
        }

        /**
         * Same flow as the goodId overload, except a non-success result code shows the server's
         * msg, and the fallback passes a null goodId.
         */
        fun reqCheckPddLogin(context: Context?, authListener: OnPddAuthListener?): Disposable? {
            if (authListener == null) return null
            if (isLoginPdd()) {
                authListener.authSuccess()
                return null
            }
            val mLoginModel = PddNetModel()
            authListener.showAuthDialog()
            return mLoginModel.reqPddAuth()
                .subscribe({
                    authListener?.dismissAuthDialog()
                    if (null != it && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        val isAuth = it.data.isPddAuth
                        if (isAuth)  {
                            SPUtils.getInstance().setLoginPdd("1")
                            authListener?.authSuccess()
                        } else {
                            reqCheckPddAuto(null, context, authListener)
                        }
                    } else {
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }, {
                    authListener?.dismissAuthDialog()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
        }

        /**
         * 抽取公共方法,快捷授权处理
         */
        fun reqCheckPddAuto(goodId: String?, context: Context?, authListener: OnPddAuthListener?): Disposable? {
            // Can be called on its own as well as from reqCheckPddLogin, so it checks the local
            // flag again before querying.
            if (authListener == null) return null
            if (isLoginPdd()) {
                authListener.authSuccess()
                return null
            }
            val mLoginModel = PddNetModel()
            authListener.showAuthDialog()
            // Uses reqQueryPddAuth instead of reqPddAuth; when it reports success, the same "1"
            // flag is stored so later checks skip the network.
            return mLoginModel.reqQueryPddAuth().subscribe({
                authListener?.dismissAuthDialog()
                if (null != it && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                    val authSuccess = it.data.isAuthSuccess()
                    if (authSuccess) {
                        SPUtils.getInstance().setLoginPdd("1")
                        authListener?.authSuccess()
                    } else {
                        // 快捷授权弹窗
                        val pddAuthDialog = PddAuthDialog(context)
                            .setOnClickListener(object : DialogInterface.OnClickListener {
                            // Clicking the quick-authorization dialog closes it and then requests
                            // the binding URL, which carries the goodId given at the start of the
                            // chain.
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                reqAuthPdd(goodId, authListener)
                            }
                        })
                    }
                }
            }, {
                authListener?.dismissAuthDialog()
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            })
        }

        /**
         * 获取拼多多授权url
         */
        fun reqAuthPdd(goodId: String?, authListener: OnPddAuthListener?): Disposable? {
            // Unlike the check methods, this does not look at the local flag, because it is only
            // reached after authorization was found missing.
            if (authListener == null) return null
            authListener.showAuthDialog()
            val loginModel = PddNetModel()
            return loginModel.reqBindPdd(goodId)
                .subscribe({
                    authListener.dismissAuthDialog()
                    if (null != it && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        val data = it.data
                        var url = data.url
                        // The URL is handed over unchecked; opening it and completing
                        // authorization is up to the listener, and the local flag stays unset
                        // until a later check succeeds.
                        authListener.authLogin(url)
                    }
                }, {
                    authListener.dismissAuthDialog()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
        }

        /**
         * 检测授权登录淘宝
         */
        fun reqCheckAuthTaoBao(activity: Activity, authListener: OnTBAuthListener): Disposable? {
            // Both parameters are non-null, so this always returns either null (already flagged
            // locally) or the request's Disposable.
            if (isLoginTaoBao()) {
                authListener.authSuccess()
                return null
            }
            val mLoginModel = HcModel()
            authListener.showAuthDialog()
            return mLoginModel.reqCheckAuthTaoBao()
                .subscribe({
                    authListener.dismissAuthDialog()
                    // Success stores the TaoBao flag as "1"; a non-matching code shows the
                    // server's msg, while a network error shows the text produced by
                    // ExceptionHandle.
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                       val isAuth =  it.data.isAuthSuccess
                        if (isAuth) {
                            SPUtils.getInstance().setLoginTaoBao("1")
                            authListener.authSuccess()
                        } else {
                            val taobaoAuthDialog = TaobaoAuthDialog(activity)
                        }
                    } else {
                        ToastUtils.getInstance().showToast(it.msg)
                    }
                }, {
                    authListener.dismissAuthDialog()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
        }

        /**
         * 检测美洽登录状态
         */
        fun isClientLogin(context: Context?): Boolean {
            // Reports the live socket state of the MQManager singleton, not whether the app's own
            // login is valid.
            return MQManager.getInstance(context).isSocketConnect
        }

        /**
         * 重置mqClient客户id
         */
        fun resetMqClient(context: Context, simpleCallback: SimpleCallback) {
            // Only logged-in users get a chat client; if the user is not logged in, the callback
            // is never invoked.
            if (!isLogin()) {
                return
            }
            // A stored client id is reused directly, so a new client is created and bound only
            // when none has been stored yet.
            var mqClient = SPUtils.getInstance().getMqClient()
            if (!TextUtils.isEmpty(mqClient)) {
                setCurrentClient(context, mqClient, simpleCallback)
                return
            }
            var manager = MQManager.getInstance(context)
            manager.createMQClient(object : OnGetMQClientIdCallBackOn {
                override fun onSuccess(clientId: String?) {
                    // Gives the binding five attempts: num goes 5, 4, 3, 2, 1, and the call made
                    // with 0 returns at once, so at most five requests are sent.
                    reqBindMqCustomer(context, clientId, simpleCallback, 5)
                }

                override fun onFailure(code: Int, reason: String?) {
                }
            })
        }

        // 绑定客户id,失败时重试,num 为剩余次数
        private fun reqBindMqCustomer(context: Context, clientId: String?, simpleCallback: SimpleCallback, num: Int) {
            if (num == 0) {
                return
            }
            val mLoginModel = HcModel()
            // Each attempt builds a new HcModel; its Disposable is not returned, so retries cannot
            // be cancelled from outside.
            mLoginModel.reqCustomer(clientId)
                .subscribe({
                    // A reply with a non-success code neither retries nor calls setCurrentClient;
                    // only thrown errors lead to a retry.
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        val info = it.data
                        // The server's meiqia_id is stored under "MQ_CLIENT" when present, but the
                        // current client is then set from the clientId that was just created.
                        val meiqiaId = info.meiqia_id
                        meiqiaId?.let { it1 ->
                            SPUtils.getInstance().put("MQ_CLIENT", it1)
                        }
                        setCurrentClient(context, clientId, simpleCallback) // 设置当前用户
                    }
                }, {
                    reqBindMqCustomer(context, clientId, simpleCallback, num -1)
                })
        }

        fun setCurrentClient(context: Context, clientId: String?, simpleCallback: SimpleCallback) {
            // Checked again here because this is also reached from asynchronous callbacks, when
            // the login may have ended since the request began.
            if (isLogin()) {
                MQManager.getInstance(context).setCurrentClient(clientId, simpleCallback)
            }
        }

        fun reqReadNum(context: Context, callback: OnGetMessageListCallback) {
            val manager = MQManager.getInstance(context)
            val clientId = manager.getCurrentClientId()
            // Without a current client id there is nothing to count, so the callback is never
            // invoked in that case.
            if (TextUtils.isEmpty(clientId)) {
                return
            }
            if (isLogin()) {
                MQManager.getInstance(context).getUnreadMessages(clientId, callback)
            }
        }

        fun openMqClient(context: Context) {
            val mId = SPUtils.getInstance().getMqClient()
            // With no stored id, the chat screen opens as an anonymous session, with no client
            // info or customized id.
            if (TextUtils.isEmpty(mId)) {
                context.startActivity(MQIntentBuilder(context).build())
                return
            }
            // The client must be online under the stored id before the chat screen opens, so the
            // intent is built only in the success callback.
            MQManager.getInstance(context).setClientOnlineWithCustomizedId(mId, object : OnClientOnlineCallback {
                override fun onSuccess(mqAgent: MQAgent?, clientId: String?, mqMessageList: MutableList<MQMessage>?) {
                    val clientInfo = HashMap<String, String>()
                    val name = SPUtils.getInstance().getString("phone")
                    val avatar = SPUtils.getInstance().getString("avatar")
                    clientInfo.put("avatar", avatar)
                    // The stored phone value is sent as both the display name and the phone
                    // number.
                    clientInfo["name"] = name
                    clientInfo["tel"] = name
                    val intent = MQIntentBuilder(context)
                        .setClientInfo(clientInfo)
                        .setCustomizedId(mId)
                        .build()
                    context.startActivity(intent)
                }

                // On failure the chat screen does not open; only a fixed message is shown.
                override fun onFailure(code: Int, message: String?) {
                    ToastUtils.getInstance().showToast("打开失败")
                }

            })
        }

        fun setAlias(context: Context, alias: String?) {
            // Both alias calls pass 0 as the sequence number, so their results cannot be told
            // apart by that number.
            JPushInterface.setAlias(context, 0, alias)
        }

        fun delAlias(context: Context) {
            JPushInterface.deleteAlias(context, 0)
        }

        /**
         * The listener type is non-null, yet the ?. calls let a null passed from Java skip the
         * dialog calls instead of failing.
         */
        fun reqCommonDev(listener : onCommonListener) {
            listener?.showToastDialog()
            TourismModel().reqCommonDev().subscribe({
                listener?.dismissToastDialog()
                // A success code shows the nested data.msg, and any other code shows the top-level
                // msg; a network error always shows one fixed text, whatever the error was.
                if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                    ToastUtils.getInstance().showToast(it?.data?.msg)
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }, {
                listener?.dismissToastDialog()
                ToastUtils.getInstance().showToast("暂未开放！")
            })
        }

        fun reqShowShareCommission() {
            TourismModel().reqShowShareCommission().subscribe({
                if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                    // The stored is_show value is used by other code under "tourism_share_show";
                    // errors are ignored, so the last stored value stays in place.
                    SPUtils.getInstance().put("tourism_share_show", it.data.is_show)
                }
            }, {

            })
        }

    }

    /**
     * Lets reqCheckAuthTaoBao drive the caller's progress dialog and report success; there is no
     * failure callback, so failures reach the user only as toasts.
     */
    interface OnTBAuthListener {
        /**
         * 显示授权弹窗
         */
        fun showAuthDialog()
        /**
         * 关闭授权弹窗
         */
        fun dismissAuthDialog()
        /**
         * 授权成功
         */
        fun authSuccess()
    }

    /**
     * authLogin receives the URL returned by reqAuthPdd and is the only way that URL reaches the
     * caller.
     */
    interface OnPddAuthListener {
        /**
         * 显示授权弹窗
         */
        fun showAuthDialog()
        /**
         * 关闭授权弹窗
         */
        fun dismissAuthDialog()
        /**
         * 授权登录页面
         */
        fun authLogin(authUrl: String?)
        /**
         * 授权成功
         */
        fun authSuccess()
    }

    /**
     * Used only by reqCommonDev to show and hide a progress dialog around its request.
     */
    interface onCommonListener {
        fun showToastDialog()
        fun dismissToastDialog()
    }
}
