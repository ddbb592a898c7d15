/*
 * Shows a request form with an HTML text from the presenter in an embedded web view, and mType
 * selects between two variants of the form. initView attaches the presenter, sets up the web view,
 * relabels the form when mType is 2, and requests the text, which gettreaty then renders. onClick
 * checks the inputs and submits them through market, and success closes the host activity.
 * onDestroy tears down the web view and then detaches the presenter.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.QiuGouContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.presenter.QiuGouPresenter
import kotlinx.android.synthetic.main.fragment_qiugou.*

/**
 * 求购、求销
 * */
class QiuGouFragment : BaseFragment(), View.OnClickListener, QiuGouContract.View {


    // Built on first access, which happens in initView's attachView call, so the presenter exists
    // before any request is made.
    val mPresenter by lazy { QiuGouPresenter() }

    // Value 2 switches the labels and asks for treaty "5"; any other value keeps the defaults and
    // asks for "4". market receives it as a string, such as "2".
    var mType = 1

    companion object {

        /**
         * mType is set right after construction, before the fragment is attached, so initView
         * reads the chosen value.
         */
        fun getInstance(type: Int): QiuGouFragment {
            val kuqiugou = QiuGouFragment()
            kuqiugou.mType = type
            return kuqiugou
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_qiugou
    }

    // Left empty because initView already requests the text.
    override fun lazyLoad() {
    }



    // The HTML is loaded as-is, with UTF-8 given as its encoding and no base URL.
    override fun gettreaty(bean: RegisterBean) {
        // bean.center holds the HTML that is rendered.
        webview.loadDataWithBaseURL(null, bean.center, "text/html", "UTF-8", null)
    }

    // Fields are checked in order and the first empty one stops the submit with its own toast. For
    // example, a filled name with an empty quantity shows only the quantity prompt and sends
    // nothing. The remarks field ed_beizhu is optional.
    override fun onClick(v: View?) {
        if (ed_shop_name.isNull()) {
            showToast("请输入商品名称")
            return
        }
        if (ed_shop_number.isNull()) {
            showToast("请输入求购数量")
            return
        }
        if (ed_username.isNull()) {
            showToast("请输入客户姓名")
            return
        }
        if (ed_mobile.isNull()) {
            showToast("请输入联系方式")
            return
        }
        // Argument order is token, name, quantity, customer name, contact, remarks and type.
        mPresenter.market(
            getToken(),
            ed_shop_name.getString(),
            ed_shop_number.getString(),
            ed_username.getString(),
            ed_mobile.getString(),
            ed_beizhu.getString(),
            "$mType"
        )
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // Closes the whole host activity, not just this fragment, once the submit succeeds.
    override fun success(bean: Any) {
        activity?.finish()
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    private val webClient = object : WebViewClient(){
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // Returning false lets this web view load the link itself.
            return false
        }
    }

    // Back key navigates back inside the web view while it has history
    private val OnKeyEvent = View.OnKeyListener { v, keyCode, event ->
        val webView = v as WebView
        // The back key is consumed only on key-down with history to go back to. Any other case
        // returns false, so the host handles back as usual.
        if (event!!.getAction() == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> if (webView.canGoBack()) {
                    webView.goBack()
                    return@OnKeyListener true
                }
            }
        }
        false
    }
    override fun initView() {
        // Attached before get_treaty below so that the presenter's callbacks can reach this view.
        mPresenter.attachView(this)
        val webSetting = webview.getSettings()
        webSetting.setJavaScriptEnabled(true)
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
        webSetting.setAllowFileAccess(true)
        webSetting.setSupportZoom(false)
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSetting.setDomStorageEnabled(true)
        webSetting.setDatabaseEnabled(true)
        webview.setOnKeyListener(OnKeyEvent)
        webview.setWebViewClient(webClient)
        btn.setText("确认")
        if (mType == 2) {
            tv_1.setText("求销商品:")
            tv_2.setText("求销数量:")
            ed_shop_number.hint = "请输入求销数量"
            mPresenter.get_treaty("5")
        }else{
            mPresenter.get_treaty("4")
        }
        // Together with isSingleLine = false, this lets the remarks field wrap over several lines.
        ed_beizhu.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        ed_beizhu.isSingleLine = false

        btn.setOnClickListener(this)
    }

    override fun onDestroy() {
        if (webview != null) webview!!.clearCache(true)
        if (webview != null) webview!!.stopLoading()
        if (webview != null) webview!!.webViewClient = null
        if (webview != null) webview!!.webChromeClient = null
        if (webview != null) webview!!.removeAllViews()
        // Clears every child of the parent layout, not just the web view, and expects that parent
        // to be a LinearLayout.
        if (webview != null && webview?.getParent() != null) (webview?.getParent() as LinearLayout).removeAllViews()
        // destroy runs last, after the web view has stopped loading, lost its clients and left its
        // parent.
        if (webview != null) webview!!.destroy()
        mPresenter.detachView()
        super.onDestroy()
    }


}
