/*
 * Fragment base that inflates getLayoutId, stops touches from passing through its root, and drives
 * a lazily built loading dialog through two LiveData signals, as the activity base does. Setup
 * happens in onActivityCreated in this order: the LiveData observers are registered, then the
 * subclass hook createInit runs, then isDetach is set to true. Rx subscriptions added through
 * addSubscription are cleared in onDestroy, and the dialog is recycled there.
 */
package com.solnono.hicreate.base.expand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.hazz.kotlinmvp.base.IBaseView
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.LoadingDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseNewFragment : Fragment(), IBaseView, View.OnClickListener {

    /**
     * Holds the inflated view returned from onCreateView and is available to subclasses.
     */
    protected var rootView: View? = null

    /**
     * Starts false and becomes true only after createInit has run in onActivityCreated.
     */
    protected var isDetach: Boolean = false

    open val loadLiveData: MutableLiveData<Boolean>? = MutableLiveData<Boolean>()
    open val closeLiveData: MutableLiveData<Void>? = MutableLiveData<Void>()

    /**
     * 打开加载对话框
     */
    private var loadingDialog: LoadingDialog? = null
    private var compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the layout_ attributes of the XML root, so the view
        // takes the size the container gives it.
        rootView = inflater.inflate(getLayoutId(), null)
        return rootView
    }

    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 防穿透
        view.setOnTouchListener(object : View.OnTouchListener {

            // Returning true consumes every touch that reaches the root, so touches never reach
            // views under this fragment.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observers are registered before createInit, so a showLoading call made during setup
        // is already observed.
        createLive()
        createInit()
        isDetach = true
    }

    abstract fun createInit()



    /**
     * The JvmName keeps this property getter from clashing on the JVM with the isActivityDetach
     * function below it.
     */
    val isActivityDetach: Boolean
        @JvmName("isActivityDetachValue") get() = isDetach
    fun isActivityDetach(): Boolean = isDetach

    private fun createLive() {
        // This fragment is the lifecycle owner, so the dialog only reacts while the fragment is at
        // least started, and the observers are removed when it is destroyed.
        loadLiveData?.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (loadingDialog == null) {
                    // The dialog is built from the host activity on the first show and then
                    // reused.
                    loadingDialog = WidgetUtils.getLoadingDialog(activity)
                            .setIconScale(0.4f)
                            .setLoadingSpeed(8)
                }
                loadingDialog?.setCancelable(b)
                loadingDialog?.setCanceledOnTouchOutside(b)
                loadingDialog?.show()
            }

        })
        closeLiveData?.observe(this, object : Observer<Void> {

            override fun onChanged(t: Void?) {
                // Nothing happens when no dialog was ever built or it is already hidden.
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
        // A null disposable is ignored.
        if (disposable != null)
            compositeDisposable.add(disposable)
    }

    open override fun showLoading() {
        // Must be called on the main thread; the value becomes the dialog's cancelable flag.
        loadLiveData?.value = true
    }

    open override fun dismissLoading() {
        // A null value still triggers the close observer on every call.
        closeLiveData?.value = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != loadingDialog && null != loadingDialog)
            loadingDialog?.recycle()
        if (!compositeDisposable.isDisposed)
            compositeDisposable.clear()
    }

    /**
     * Empty default so subclasses can use the fragment itself as a click listener.
     */
    open override fun onClick(v: View?) {}
}
