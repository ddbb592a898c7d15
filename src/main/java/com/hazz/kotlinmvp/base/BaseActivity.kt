/*
 * Base activity that runs a fixed start-up sequence and matching tear-down for its subclasses.
 * onCreate inflates layoutId(), sets a white status bar with dark text, hides the keyboard, builds
 * the loading dialog and wires an optional rl_back view to finish. It then calls initData,
 * initView and start in that order, and finally binds the retry listener to mLayoutStatusView.
 * Disposables passed to addSubscription are cleared in onDestroy, which also recycles the dialog.
 * Permission results go through EasyPermissions, font scale is pinned to 1.0, and page statistics
 * are reported to MobclickAgent on resume and pause.
 */
package com.hazz.kotlinmvp.base

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.util.SPUtils
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Collects subscriptions from addSubscription so that onDestroy can dispose them together.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Renames the JVM getter so that it does not clash with the explicit getMLoadingDialog below.
     */
    @get:JvmName("loadingDialog")
    protected var mLoadingDialog: LoadingDialog? = null
    fun getMLoadingDialog(): LoadingDialog? = mLoadingDialog
    protected var mLayoutStatusView: MultipleStatusView? = null
    //重试监听
    open val mRetryClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            start()
        }
    }

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun start()
    abstract fun initData()

    /**
     * Null disposables are ignored.
     */
    public fun addSubscription(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout has to be set first, because the findViewById calls below and the subclass
        // init methods all depend on its views.
        setContentView(layoutId())
        setStatusColor(this, R.color.white)
        changeStatusBarTextColor(true)
        hideSoftInput(this)
        // onDestroy uses !! on this dialog, so it relies on onCreate having reached this line.
        mLoadingDialog = WidgetUtils.getLoadingDialog(this)
                .setIconScale(0.4f)
                .setLoadingSpeed(8)
        // findViewById returns null when the layout has no rl_back, so only layouts that contain
        // it get the back action.
        if (findViewById<RelativeLayout>(R.id.rl_back) != null) {
            findViewById<RelativeLayout>(R.id.rl_back)?.setOnClickListener { finish() }
        }
        // Subclasses must assign mLayoutStatusView inside these calls; initListener runs last, and
        // a null status view gets no retry listener.
        initData();
        initView()
        start()
        initListener()
    }

    private fun initListener() {
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }

    /**
     * 隐藏虚拟键盘
     */
    fun hideSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When no view has focus, the token of a newly created, unattached View is passed instead.
        imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken ?: View(activity).windowToken, 0)
    }

    fun loadImage(url: String, im: ImageView) {
        GlideEngine.createGlideEngine().loadImage(application, url, im)
    }

    fun loadImage(url: Int, im: ImageView) {
        Glide.with(this.applicationContext).load(url).into(im)
    }

    /**
     * 打开软件盘
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        // Besides showSoftInput, this also toggles the keyboard with SHOW_FORCED.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * 修改状态栏字体颜色
     */
    fun changeStatusBarTextColor(isBlack: Boolean) {
        // On SDK 24 and above the light-status-bar flag is used; the false branch resets every
        // systemUiVisibility flag to 0. Older versions use the MIUI reflection path.
        if (Build.VERSION.SDK_INT > 23) {
            if (isBlack) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //设置状态栏黑色字体
            } else {
                window.decorView.systemUiVisibility = 0
            }
        } else {
            MIUISetStatusBarLightMode(window, isBlack)
        }
    }

    /**
     * Looks up MIUI's dark-mode flag and setExtraFlags by reflection. It returns true on success,
     * and false when the window is null or any reflective step throws, as on devices without these
     * classes.
     */
    fun MIUISetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        if (window != null) {
            val clazz = window.javaClass
            try {
                var clearedFlags = 0
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
                // setExtraFlags takes a value and a mask, so (flag, flag) sets the bit and (0,
                // flag) clears it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, clearedFlags, darkModeFlag)//清除黑色字体
                }
                return true
            } catch (e: Exception) {

            }

        }
        return false
    }

    /**
     * 关闭软件盘
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    fun setStatusColor(activity: AppCompatActivity, colorId: Int) {
        // Status bar colouring runs only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.window
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色
            window.statusBarColor = activity.getResources().getColor(colorId)
        }
    }

    /**
     * Calls inside subclasses resolve to this member rather than the Context.showToast extension,
     * so the toast uses the activity context and nothing is returned.
     */
    fun showToast(message: String){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
    }

    /* 判断输入框是否为空*/

    fun isNull(editText :EditText): Boolean {
        // Only an exactly empty string counts; text with only spaces is not null here.
        var  string =editText.text.toString()
        return  string == ""
    }

    fun isNull(editText :TextView): Boolean {
        var  string =editText.text.toString()
        return  string == ""
    }
    fun isNull(string:String): Boolean {

        return  string == ""
    }
    /* 获取token */

    fun getToken(): String {
        // Reads the value stored under "token" in SPUtils.
        return SPUtils.getInstance().getString("token")
    }
    /**
     * The JvmName avoids a JVM clash between this getter and getToken().
     */
    val token: String @JvmName("tokenValue") get() = getToken()
    /**
     * These extensions compile to the same signatures as isNull(TextView) and getString(TextView),
     * so the JvmNames keep the two apart.
     */
    @JvmName("isNullExt") fun TextView.isNull(): Boolean = isNull(this)
    @JvmName("getStringExt") fun TextView.getString(): String = getString(this)

    /* 获取输入框的内容*/
    fun getString(editText :EditText): String {
        return  editText.text.toString()
    }
    fun getString(editText :TextView): String {
        return  editText.text!!.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every added subscription and leaves the container usable.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        // Recycles the dialog created in onCreate.
        mLoadingDialog!!.recycle()
        // 检测内存泄漏
        val refWatcher = MyApplication.getRefWatcher(this)
        // The watcher may be null; when present it watches this destroyed activity.
        refWatcher?.watch(this)
    }

    fun getIntentInt(key: String): Int {
        // Returns 0 when the extra is absent.
        return intent.getIntExtra(key, 0)
    }

    fun getStringInt(key: String): String {
        // Returns an empty string when the extra is absent.
        return intent.getStringExtra(key) ?: ""
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions passes the results back to this activity's onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val stringBuffer = StringBuffer()
        // Builds a list of the denied permissions with each one followed by a newline.
        perms.forEach {
            stringBuffer.append(it)
            stringBuffer.append("\n")
        }
        stringBuffer.replace(stringBuffer.length - 2, stringBuffer.length, "")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * 固定字体缩放比例，不随系统字体大小变化
     */
    override fun getResources(): Resources {

        val r: Resources = super.getResources()
        // Runs on every getResources call. If the system font scale is, say, 1.3, it resets the
        // shared configuration to 1.0, so text ignores the user's size setting.
        if (r != null && r.getConfiguration().fontScale != 1.0f) {
            val configuration = r.getConfiguration()
            configuration.fontScale = 1.0f
            r.updateConfiguration(configuration, r.getDisplayMetrics())
        }
        return r
    }


    /**
     * 页面统计
     */
    override fun onResume() {
        super.onResume()
        // MobclickAgent.onResume must be paired with the onPause call below for page statistics.
        MobclickAgent.onResume(this)

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
