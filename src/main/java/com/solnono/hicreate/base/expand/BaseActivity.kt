/*
 * Base activity that inflates the layout from getLayoutId and drives a shared loading dialog
 * through two LiveData signals. It also holds Rx subscriptions until destroy and fills a common
 * title bar made of iv_back, tv_title and layout_right with tv_right and iv_right. showLoading and
 * dismissLoading only set LiveData values, and the observers registered in onCreate turn those
 * values into dialog calls while the activity is at least started. onDestroy recycles the dialog
 * and clears subscriptions, and getResources pins the font scale to 1.
 */
package com.solnono.hicreate.base.expand

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.R
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.LoadingDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, IBaseView {

    /**
     * The value is passed to the dialog as its cancelable flag; open and nullable, so a subclass
     * can override it with null to turn the dialog off.
     */
    open val loadLiveData: MutableLiveData<Boolean>? = MutableLiveData<Boolean>()
    /**
     * Only the act of setting a value matters here, so null is the usual payload.
     */
    open val closeLiveData: MutableLiveData<Void>? = MutableLiveData<Void>()
    /**
     * 打开加载对话框
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Collects every disposable passed to addSubscription so that onDestroy can end them all at
     * once.
     */
    private var compositeDisposable = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // Observers are registered after setContentView so the dialog is only built once the
        // window has content.
        createLive()

    }

    /**
     * Both observers use this activity as lifecycle owner, so they are removed automatically at
     * destroy; a value set while stopped is delivered when the activity starts again.
     */
    private fun createLive() {
        loadLiveData?.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (loadingDialog == null) {
                    // The dialog is built on the first show and reused after that, so icon scale
                    // and speed are set only once.
                    loadingDialog = WidgetUtils.getLoadingDialog(this@BaseActivity)
                            .setIconScale(0.4f)
                            .setLoadingSpeed(8)
                }
                // The flag comes from loadLiveData; showLoading always sends true, so a back press
                // or an outside touch can close the dialog.
                loadingDialog?.setCancelable(b)
                loadingDialog?.setCanceledOnTouchOutside(b)
                loadingDialog?.show()
            }

        })
        closeLiveData?.observe(this, object : Observer<Void> {

            override fun onChanged(t: Void?) {
                // Dismiss is skipped when no dialog was ever built or it is already hidden, so
                // dismissLoading is harmless before showLoading.
                if (loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog?.dismiss()
                }
            }
        })
    }

    /**
     * 添加订阅者
     *
     * @param disposable Disposable
     */
    fun addSubscription(disposable: Disposable?) {
        // A null disposable is ignored rather than added.
        if (disposable != null)
            compositeDisposable.add(disposable)
    }

    abstract fun getLayoutId(): Int

    fun setIvBack(resId: Int) {
        // Does nothing when the layout has no iv_back or when resId is 0, so 0 keeps the current
        // icon.
        if (null != findViewById<ImageView>(R.id.iv_back) && resId != 0) {
            findViewById<ImageView>(R.id.iv_back).setImageResource(resId)
        }
    }

    /**
     * The listener is installed even when resId is 0, and it receives the iv_back view as its
     * clicked view.
     */
    fun setIvBack(resId: Int, listener: View.OnClickListener) {
        setIvBack(resId)
        if (null != findViewById<ImageView>(R.id.iv_back)) {
            findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onClick(findViewById<ImageView>(R.id.iv_back))
                }
            })
        }
    }

    /**
     * Makes iv_back close the screen; layouts without iv_back are left untouched.
     */
    fun setIvBack() {
        if (null == findViewById<ImageView>(R.id.iv_back)) {
            return
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun setTvTitle(resId: Int) {
        // A resId of 0 means no title and keeps whatever text is already shown.
        if (resId == 0) {
            return
        }
        var str = getString(resId)
        setTvTitle(str)
    }

    fun setTvTitle(text: String) {
        // Empty text and a missing tv_title are both ignored silently.
        if (null != findViewById<TextView>(R.id.tv_title) && !TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_title).text = text
        }
    }

    fun setRightText(text: String, listener: View.OnClickListener) {
        if (null != findViewById<TextView>(R.id.tv_right) && !TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_right).text = text
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        }
        // layout_right is shown and given the listener even when the text is empty, and its lookup
        // is not null-checked, so the layout must contain layout_right.
        findViewById<LinearLayout>(R.id.layout_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_right).setOnClickListener(listener)
    }

    fun setRightText(resId: Int, listener: View.OnClickListener) {
        // getString throws Resources.NotFoundException for an id that names no string.
        var title = getString(resId)
        setRightText(title, listener)
    }

    fun setRightIcon(resId: Int, listener: View.OnClickListener) {
        if (null != findViewById<ImageView>(R.id.iv_right) && resId != 0) {
            findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.layout_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_right).setOnClickListener(listener)
    }

    /**
     * Text and icon are handled independently, so with an empty title and a non-zero resId only
     * the icon becomes visible; the whole layout_right area takes the click.
     */
    fun setLayoutRight(title: String, resId: Int, listener: View.OnClickListener) {
        if (null != findViewById<TextView>(R.id.tv_right) && !TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_right).text = title
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        }

        if (null != findViewById<ImageView>(R.id.iv_right) && resId != 0) {
            findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.layout_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_right).setOnClickListener(listener)
    }

    fun setLayoutRight(textId: Int, resId: Int, listener: View.OnClickListener) {
        val title = getString(textId)
        setLayoutRight(title, resId, listener)
    }

    /**
     * Empty default, so subclasses can pass this activity as a click listener and override only
     * what they need.
     */
    override fun onClick(v: View?) {

    }

    /**
     * Makes the status bar translucent with dark icons; the base class never calls this, so
     * subclasses must call it themselves.
     */
    protected fun initLayout() {

        StatusBarUtils.translucent(this)
        StatusBarUtils.setStatusBarDarkMode(this)
    }

    open override fun showLoading() {
        // setValue must run on the main thread; calling it again while the dialog is open only
        // calls show on the same dialog.
        loadLiveData?.value = true
    }

    open override fun dismissLoading() {
        // Setting null still counts as a change, so every call reaches the close observer.
        closeLiveData?.value = null
    }

    override fun onResume() {
        super.onResume()
        // The onResume and onPause pair lets the Umeng analytics SDK track the time spent on each
        // screen.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != loadingDialog && null != loadingDialog)
            loadingDialog?.recycle()
        // clear disposes the current subscriptions but keeps the container usable.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.clear()
    }

    /**
     * Any system font size setting is undone, so with a user scale of 1.3 a 14sp text still
     * renders at 14sp times 1.0, which keeps layouts from overflowing.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null && resources.configuration.fontScale != 1f) {
            val configuration = resources.configuration
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }
}
