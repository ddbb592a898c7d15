package com.solnono.hicreate

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.dialog.CopyDialog
import com.solnono.hicreate.ui.activity.shop.ShopSearchActivity
import com.solnono.hicreate.utils.util.SPUtils
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher

class MyApplication : Application() {

    private var refWatcher: RefWatcher? = null

    override fun onCreate() {
        super.onCreate()
        context = this
        myApplication = this
        refWatcher = LeakCanary.install(this)
    }

    /**
     * Locates the device once with AMap and reports to [listener]; the client is stopped after
     * the one answer. Without a location permission it reports a failure and starts nothing.
     */
    fun startLocation(listener: MyLocationListener) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationFailed()
            return
        }
        try {
            val client = AMapLocationClient(this)
            client.setLocationOption(AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true))
            client.setLocationListener { loc ->
                client.stopLocation()
                client.onDestroy()
                if (loc != null && loc.errorCode == 0) listener.onLocationSuccess(loc) else listener.onLocationFailed()
            }
            client.startLocation()
        } catch (e: Exception) {
            listener.onLocationFailed()
        }
    }

    /**
     * Offers a platform search for the text on the clipboard, once the privacy terms are
     * accepted ([show], or the consent stored under "isknow" before onWindowFocusChanged has
     * set it). CopyDialog names the platform the user picks.
     */
    fun showCopyShopDialog(activity: Activity) {
        if (!show && !SPUtils.getInstance().getBoolean("isknow", false)) return
        val clip = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        if (clip == null || clip.itemCount == 0) return
        val text = clip.getItemAt(0).coerceToText(activity)?.toString()?.trim()
        if (text.isNullOrEmpty()) return
        CopyDialog(activity, text, CopyDialog.SearchListener { shop ->
            val type = when (shop) {
                "tb" -> Constant.SHOP_CHANEL_TB
                "tm" -> Constant.SHOP_CHANEL_TM
                "jd" -> Constant.SHOP_CHANEL_JD
                "pdd" -> Constant.SHOP_CHANEL_PDD
                else -> Constant.SHOP_CHANEL_VPH
            }
            val intent = Intent(activity, ShopSearchActivity::class.java)
            intent.putExtra(ShopSearchActivity.SEARCH_TYPE, type)
            intent.putExtra(ShopSearchActivity.SEARCH_KEY, text)
            activity.startActivity(intent)
        })
    }

    interface MyLocationListener {
        fun onLocationSuccess(loc: AMapLocation?)
        fun onLocationFailed()
    }

    companion object {

        /** The application context; set in onCreate. */
        @get:JvmName("contextValue")
        lateinit var context: Context
            private set

        @get:JvmName("myApplicationValue")
        var myApplication: MyApplication? = null
            private set

        /** True once the user has accepted the privacy terms. */
        var show = false

        /** Java callers write MyApplication.Companion.getContext(). */
        fun getContext(): Context = context

        fun getMyApplication(): MyApplication? = myApplication

        fun getRefWatcher(context: Context): RefWatcher? =
                (context.applicationContext as? MyApplication)?.refWatcher
    }
}
