package com.hazz.kotlinmvp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.LoadingDialog

/**
 * Fragment form of BaseActivity. initView runs once the view exists; lazyLoad runs once, the first
 * time the prepared view is visible to the user (at once outside a pager).
 */
abstract class BaseFragment : Fragment() {

    // A plain field, so subclasses may read it directly or through getMLoadingDialog().
    @JvmField
    protected var mLoadingDialog: LoadingDialog? = null

    private var isViewPrepare = false
    private var hasLoadData = false

    abstract fun getLayoutId(): Int
    abstract fun initView()

    /** First-show loading; empty unless a subclass needs it. */
    open fun lazyLoad() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadingDialog?.recycle()
        mLoadingDialog = WidgetUtils.getLoadingDialog(requireContext())
                .setIconScale(0.4f)
                .setLoadingSpeed(8)
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    fun showToast(message: String?) {
        Toast.makeText(activity ?: return, message, Toast.LENGTH_SHORT).show()
    }

    fun getToken(): String = SPUtils.getInstance().getString("token")

    /** getToken() as a property, for subclasses that read `token`. */
    val token: String
        @JvmName("tokenValue") get() = getToken()

    fun getMLoadingDialog(): LoadingDialog? = mLoadingDialog

    /** Only an empty string counts; whitespace is content. */
    fun isNull(string: String?): Boolean = string == null || string == ""

    fun TextView.isNull(): Boolean = text.toString() == ""

    fun TextView.getString(): String = text.toString()

    fun loadImage(url: String?, im: ImageView) {
        Glide.with(this).load(url).into(im)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view after a back-stack return gets initView and lazyLoad again.
        isViewPrepare = false
        hasLoadData = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog?.recycle()
    }
}
