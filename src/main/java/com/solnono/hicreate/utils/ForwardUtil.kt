/*
 * Opens a product or page url in an external shopping app or through a shopping SDK, and each
 * platform hands the link over in its own way. The PinDuoDuo methods check whether package
 * com.xunmeng.pinduoduo is installed. If it is, they rewrite the url's scheme and host into that
 * app's form; if not, they turn the url back to https. The banner variant first lets a web view
 * made for the call follow the url to its final page. toJingDong passes the url to the Kepler web
 * view service, together with the attach parameters and status listener held in this object. The
 * TaoBao methods build show, taoke and tracking parameters on each call and pass them to
 * AlibcTrade.openByUrl, while toVph and toApp fire a plain ACTION_VIEW intent.
 */
package com.solnono.hicreate.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeContext
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.route.base.UrlRequest
import com.alibaba.baichuan.trade.biz.core.route.callback.InterceptorCallback
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.biz.webview.AlibcWebChromeClient
import com.alibaba.baichuan.trade.biz.webview.AlibcWebViewClient
import com.hazz.kotlinmvp.utils.AppUtils
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.view.CustomWebView

object ForwardUtil{

     /**
      * One instance reused by every toJingDong call for as long as the singleton lives.
      */
     private var mKeplerAttachParameter = KeplerAttachParameter()

    /**
     * Opens url directly, without loading it first: the installed app gets a rewritten
     * custom-scheme url, otherwise the intent carries an https form.
     */
    fun toPinDuoDuo(activity: Activity, url: String){
        Logger.d("拼多多链接 = $url")
        if(AppUtils.checkAppInstalled(activity,"com.xunmeng.pinduoduo")){

            var beforUrl = url.replaceFirst(Regex("^https"), "pinduoduo")
            var  newUrl: String = beforUrl.replace("mobile.yangkeduo.com","com.xunmeng.pinduoduo")

            activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
        }else{
            // Reverses only the scheme: a custom-scheme url gets https back, and an https url
            // passes through unchanged.
            var  newUrl: String = url.replace("pinduoduo://","https://")
            activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
        }
    }
    /**
     * Unlike toPinDuoDuo, the installed-app branch first loads url in a web view and rewrites
     * whatever url the first finished page reports, so redirecting links resolve to their final
     * address before an activity starts.
     */
    fun bannerToPinDuoDuo(activity: Activity, url: String){
        Logger.d("拼多多链接 = $url")
        if(AppUtils.checkAppInstalled(activity,"com.xunmeng.pinduoduo")){
            //如果安装了拼多多
            var view: CustomWebView = CustomWebView(activity)
            // Lets script-driven redirects on the loaded page run before onPageFinished reports
            // the url.
            view.settings.javaScriptEnabled = true
            view.loadUrl(url)
            // Page callbacks arrive later on the main thread, so setting the client right after
            // loadUrl still catches the first onPageFinished.
            view.setWebViewClient(object : WebViewClient() {


                // Lives in this call's client only: it stops repeated launches when one load
                // finishes several pages, but a new call starts with a fresh flag.
                private var launched = false

                // Runs for every page that finishes loading; only the first one starts an activity.
                override fun onPageFinished(view: WebView?, url: String?) {

                    super.onPageFinished(view, url)
                    Logger.d("加载后的url = $url")
                    if (launched) return
                    launched = true
                    var  newUrl: String = url!!.replace("https://mobile.yangkeduo.com/","pinduoduo://com.xunmeng.pinduoduo/")
                    val intent: Intent
                    if(AppUtils.checkAppInstalled(activity,"com.xunmeng.pinduoduo")){

                         intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                        activity!!.startActivity(intent)
                    }else{
                         intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                        activity!!.startActivity(intent)
                    }

                }


            })
        }else{
            // Same scheme reversal as in toPinDuoDuo; no web view is created in this branch.
            var  newUrl: String = url.replace("pinduoduo://","https://")
            activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
        }
    }
    fun toJingDong(activity:Activity, url:String){
        Logger.d("京东链接 = $url")
        // Delegates entirely to the Kepler web view service, which reports its status codes back
        // through mOpenAppAction below.
        KeplerApiManager.getWebViewService().openAppWebViewPage(activity,url,mKeplerAttachParameter,mOpenAppAction)
    }
    /**
     * Passes url to AlibcTrade.openByUrl along with a web view made for this call and Alibc
     * clients that wrap it; trade results and interceptor events are shown only as toasts.
     */
    fun toTaoBao (activity: Activity, url:String){
        Logger.d("淘宝链接 = $url")

            // A new WebView for this call only. The Alibc view and chrome clients below
            // wrap this same instance.
            val mWebView: CustomWebView? = CustomWebView(activity)
            mWebView?.settings!!.javaScriptEnabled = true
            // A global SDK switch, set again on every call and not just for this trade.
            AlibcTradeSDK.setShouldUseAlipay(true)
            val showParams  = AlibcShowParams()
            showParams.openType = OpenType.Auto
            //去手淘下载配置
            showParams.nativeOpenFailedMode =
                AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD
            showParams.clientType = "taobao"
            // This second assignment replaces the download mode set just above, so JumpH5 is the
            // value the SDK receives.
            showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpH5
            showParams.originalOpenType = OpenType.Auto
            //其他设置
            showParams.backUrl = "alisdk://"
            // Built with three empty strings, then pid and adzoneid are set; extraParams carries
            // the app key under taokeAppkey.
            val taokeParams = AlibcTaokeParams("", "", "")
            taokeParams.pid = "YOUR_TAOKE_PID"
            taokeParams.adzoneid = "YOUR_ADZONE_ID"

            val exParams: MutableMap<String, String> = HashMap()
            exParams["taokeAppkey"] = "YOUR_TAOKE_APPKEY"
            taokeParams.extraParams = exParams
            val trackParams: MutableMap<String, String> = HashMap()
            trackParams["isv_code"] = "0.0.1"

        // Both outcomes end in a toast; a failure also logs its code and message under the tag
        // okhttp-.
        val alibcTradeCallback = object : AlibcTradeCallback{
            override fun onTradeSuccess(p0: AlibcTradeResult?) {
                ToastUtils.getInstance().showToast("success")
            }

            override fun onFailure(p0: Int, p1: String?) {
                Log.i("okhttp-","p0$p0++++$p1")
                ToastUtils.getInstance().showToast("shibai$p0-----$p1")
            }
        }

        // Wraps the same mWebView and a plain WebViewClient; intercepted requests and interceptor
        // failures are toasted and get no further handling here.
        val webViewClient = AlibcWebViewClient(mWebView,WebViewClient(),activity,

            object :InterceptorCallback{
                override fun onInterceptor(p0: AlibcTradeContext?, p1: UrlRequest?) {
                    ToastUtils.getInstance().showToast("$p1---$p0")
                }

                override fun onFail(p0: Int) {
                    ToastUtils.getInstance().showToast("$p0");
                }


            })
            // The view, its Alibc view client and an Alibc chrome client over the same view travel
            // together with the three parameter objects and the callback built above.
            AlibcTrade.openByUrl(activity,"",url,mWebView!!
                ,webViewClient,
                AlibcWebChromeClient(mWebView,WebChromeClient()),
                showParams,taokeParams,trackParams
                , alibcTradeCallback)
    }
    /**
     * Uses the same show, taoke and tracking settings as toTaoBao but passes no web view: null
     * goes in with plain clients, and both callback methods ignore their result.
     */
    fun toOsTaoBao (activity: Activity, url:String){
        Logger.d("淘宝链接 = $url")

        val showParams = AlibcShowParams()
        showParams.openType = OpenType.Auto
        //去手淘下载配置
        showParams.nativeOpenFailedMode =
            AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD
        showParams.clientType = "taobao"
        // Replaces the download mode above; JumpH5 is the value used.
        showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpH5
        showParams.originalOpenType = OpenType.Auto
        //其他设置
        showParams.backUrl = "alisdk://"
        val taokeParams = AlibcTaokeParams("", "", "")
        taokeParams.pid = "YOUR_TAOKE_PID"
        taokeParams.adzoneid = "YOUR_ADZONE_ID"

        val exParams: MutableMap<String, String> = HashMap()
        exParams["taokeAppkey"] = "YOUR_TAOKE_APPKEY"
        taokeParams.extraParams = exParams
        val trackParams: MutableMap<String, String> = HashMap()
        trackParams["isv_code"] = "0.0.1"

        AlibcTrade.openByUrl(activity, "", url, null
            , WebViewClient(),
            WebChromeClient(),
            showParams, taokeParams, trackParams, object : AlibcTradeCallback {
                override fun onFailure(p0: Int, p1: String?) {

                }
                override fun onTradeSuccess(p0: AlibcTradeResult?) {

                }

            })
    }
    /**
     * Opens url with whatever app the system resolves for ACTION_VIEW, with no installed-app check
     * and no rewrite.
     */
    public fun  toVph( activity:Activity,  url:String?){
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
    /**
     * The same plain ACTION_VIEW launch as toVph.
     */
    fun  toApp(activity: Activity,  url:String?){
        activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Status listener for toJingDong: only the codes -1100 and 3 show a toast, and every other
     * status is ignored.
     */
    var mOpenAppAction: OpenAppAction = object : OpenAppAction {
        override fun onStatus(status: Int, msg: String?) {
            when (status) {
                // 网络异常
                -1100 -> {
                    ToastUtils.getInstance().showToast("网络异常")
                }
                // 未安装京东
                3 -> {
                    ToastUtils.getInstance().showToast("未安装京东")
                }
            }

        }
    }
}
