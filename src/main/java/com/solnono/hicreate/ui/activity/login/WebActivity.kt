/*
 * Hosts a Tencent X5 WebView that shows either a remote page or HTML fetched by WebPresenter,
 * choosing between them from intent extras in initView. Presenter callbacks pass their HTML
 * through getNewContent before loading it. WebClient steps in only for the AUTH_PDD flow. After
 * every page finishes, WebClient reads the page HTML through JavaScript and closes the screen when
 * a success text appears. mWebView is set in initView and used by WebClient and its callbacks, and
 * onDestroy nulls it and detaches the presenter attached in initView.
 */
package com.solnono.hicreate.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.mvp.contract.WebContract
import com.hazz.kotlinmvp.mvp.presenter.WebPresenter
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.R
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.bean.ArticleBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.utils.MessageHelper
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.SPUtils
import kotlinx.android.synthetic.main.activity_web.*
import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup
import java.lang.ref.WeakReference

class WebActivity : BaseActivity() , WebContract.View {
    private var mActivity: WeakReference<WebActivity>? = WeakReference(this)
    private val mPresenter : WebPresenter by lazy { WebPresenter() }
    private val webClient = WebClient(this)
    /**
     * A stateless singleton that acts on whichever WebView sends the key event.
     */
    private val OnKeyEvent = OnKeyEventListener

    /**
     * Null before initView and after onDestroy; WebClient dereferences it with !!, so pages must
     * only load while it is set.
     */
    var mWebView: WebView? = null

    override fun layoutId() : Int {
        return R.layout.activity_web
    }

    override fun initData() {
    }

    /**
     * Renders list.center under the list.name title; the null base URL means relative links in the
     * HTML have no origin to resolve against.
     */
    override fun dateilssuccess(bean: ArticleBean) {
        tv_title.text = bean.list.name
        mWebView?.loadDataWithBaseURL(null, getNewContent(bean.list.center),
                "text/html", "UTF-8", null)
    }

    /**
     * Same as dateilssuccess except the body comes from list.content.
     */
    override fun readMessageSuccess(bean: ArticleBean) {
        tv_title.text = bean.list.name
        mWebView?.loadDataWithBaseURL(null, getNewContent(bean.list.content),
                "text/html", "UTF-8", null)
    }

    /**
     * A missing MESSAGE_POS extra defaults to -1, which posts Event(100, "message") on EventBus;
     * any other position is returned as the RESULT_OK result so the caller can update that entry.
     * Either way the article is then rendered from its center field.
     */
    override fun readSuccess(bean: ArticleBean) {
        val intent = Intent()
        val position = getIntent().getIntExtra(MessageHelper.MESSAGE_POS, -1)
        if (-1 == position) {
            EventBus.getDefault().post(Event(100, "message"))
        } else {
            intent.putExtra(MessageHelper.MESSAGE_POS, position)
            this.setResult(Activity.RESULT_OK, intent)
        }
        dateilssuccess(bean)
    }

    override fun gettreaty(bean: RegisterBean) {
        mWebView?.loadDataWithBaseURL(null, getNewContent(bean.center),
                "text/html", "UTF-8", null)
    }

    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun showLoading() {
        // Users can cancel the dialog by back or outside touch; the request itself keeps running.
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initView() {
        im_right.setOnClickListener {
            mWebView!!.reload()
        }
        close_tv.setOnClickListener {
            finish()
        }
        rl_back.setOnClickListener {
            Logger.d("mWebView!!.canGoBack() = ${mWebView!!.canGoBack()}")
            // Steps back through WebView history first and closes the screen only when there is
            // none.
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
            } else {
                finish()
            }
        }

        // Attached before the requests below so their results reach this view.
        mPresenter.attachView(this@WebActivity)

        mWebView = findViewById(R.id.web_view)//找到这个控件
        //第二步：对WebView进行配置
        val webSettings = mWebView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = false
        webSettings.setSupportZoom(false)
        // Every load bypasses the cache and fetches fresh content.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        mWebView!!.setOnKeyListener(OnKeyEvent)
        mWebView!!.setWebViewClient(webClient)
        // The first matching branch wins, so the auth and "taobao" checks take priority over
        // title, type and id. For example, type "message" with id "5" and no title reaches
        // newsdelite(token, "5") only if none of the earlier conditions hold; an empty id loads
        // the "url" value directly.
        if (AUTH_PDD == intent.getStringExtra(AUTH_TYPE)) {
            tv_title.text = "拼多多授权"
            mWebView?.loadUrl(intent.getStringExtra(AUTH_URL))
        } else if ("tao" == getStringInt("taobao")) {
            tv_title.text = "淘宝授权"
            mWebView?.loadUrl(getStringInt("url"))
        } else if ("loading" == getStringInt("taobao")) {
            mWebView?.loadUrl(getStringInt("url"))
        } else if (!isNull(getStringInt("title"))) {
            // "隐私" goes to reqPrivacy with a fixed title; any other type is passed to get_treaty,
            // and the title comes from the extras.
            if ("隐私" == getStringInt("type")) {
                tv_title.text = "隐私协议"
                mPresenter.reqPrivacy()
            } else {
                mPresenter.get_treaty(getStringInt("type"))
                tv_title.text = getStringInt("title")
            }
        } else if ("message_new_content" == getStringInt("type")) {
            mPresenter.reqContent(getStringInt("id"))
        } else if (isNull(getStringInt("id"))) {
            mWebView?.loadUrl(getStringInt("url"))
        } else if ("message" == getStringInt("type")) {
            mPresenter.newsdelite(getToken(), getStringInt("id"))
        } else {
            mPresenter.article_dateils(getStringInt("id"))
        }
    }

    private object OnKeyEventListener : View.OnKeyListener {
        /**
         * Consumes only a BACK key-down while the page has history. Returning false lets the
         * activity handle BACK normally.
         */
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val action = event!!.action
            val webPage = view as WebView
            if (action == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (webPage.canGoBack()) {
                        webPage.goBack()
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Holds the activity to read its intent and its mWebView.
     */
    class WebClient(activity: WebActivity) : WebViewClient() {
        private val activity: WebActivity? = activity

        /**
         * In the AUTH_PDD flow, the login URL prefix is reloaded in mWebView and consumed, and
         * other http(s) URLs go to the default handling. Any remaining scheme returns true and is
         * dropped. In every other flow, false lets the WebView follow the link itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.i("okhttp-", url)
            if (AUTH_PDD == activity!!.intent.getStringExtra(AUTH_TYPE)) {
                if (url?.startsWith("https://mobile.yangkeduo.com/login.html")!!) {
                    activity.mWebView?.loadUrl(url)
                } else if (url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                return true
            } else {
                return false
            }
        }

        @RequiresApi(19)
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (AUTH_PDD == activity!!.intent.getStringExtra(AUTH_TYPE)) {
                activity!!.mWebView!!.evaluateJavascript("document.documentElement.innerHTML",
                        AuthCallback(activity))
            } else {
                activity!!.mWebView!!.evaluateJavascript("document.documentElement.innerHTML",
                        BindCallback(activity))
            }
        }

        private class AuthCallback(activity: WebActivity) : ValueCallback<String> {
            private val activity: WebActivity? = activity

            /**
             * value is the JavaScript result as a string, and only a substring check is made on
             * it.
             */
            override fun onReceiveValue(value: String) {
                if (value.contains("授权成功")) {
                    activity!!.showToast("成功")
                    activity.finish()
                }
            }
        }

        private class BindCallback(activity: WebActivity) : ValueCallback<String> {
            private val activity: WebActivity? = activity

            /**
             * On "绑定成功", stores "1" under the is_taobao key in SPUtils before finishing. Because
             * this callback runs in every non-AUTH_PDD flow, any loaded content containing that
             * text closes the screen.
             */
            override fun onReceiveValue(value: String) {
                Logger.d("value = $value")
                if (value.contains("绑定成功")) {
                    activity!!.showToast("成功")
                    SPUtils.getInstance().put("is_taobao", "1")
                    activity.finish()
                }
            }
        }
    }

    /**
     * Sets width="100%" height="auto" on every img so images fit the screen width. Jsoup wraps
     * fragments in a full document, so "<p><img src=a.png></p>" comes back inside html/body with
     * <img src="a.png" width="100%" height="auto">. On any parse exception the input is returned
     * unchanged.
     */
    fun getNewContent(htmltext: String): String {
        try {
            val doc = Jsoup.parse(htmltext)
            val elements = doc.getElementsByTag("img")
            for (element in elements) {
                element.attr("width", "100%").attr("height", "auto")
            }
            return doc.toString()
        } catch (e: Exception) {
            return htmltext
        }
    }

    /**
     * Loads the HTML as given, without the image rewriting, and skips null or empty content.
     */
    override fun showContent(content: String?) {  // 显示html文本
        if (TextUtils.isEmpty(content)) {
            return
        }
        mWebView?.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    /**
     * The cast assumes the WebView's parent is a LinearLayout. The view is removed from it before
     * stopLoading and destroy. Nulling mWebView afterwards makes the ?. loads in late presenter
     * callbacks do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView?.clearCache(true)
        val parent = mWebView?.parent as LinearLayout
        parent.removeView(mWebView)
        mWebView?.stopLoading()
        mWebView?.setWebViewClient(null)
        mWebView?.setWebChromeClient(null)
        mWebView?.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        mPresenter.detachView()
    }

    companion object {
        /**
         * AUTH_TYPE and AUTH_URL are intent extra keys, and AUTH_PDD is the AUTH_TYPE value that
         * selects the authorization flow.
         */
        val AUTH_PDD = "auth_pdd"
        val AUTH_TYPE = "auth_type"
        val AUTH_URL = "url"
    }
}
