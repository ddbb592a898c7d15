/*
 * Shows a shop page: initView attaches the presenter, requests details for the shopid, and builds
 * two tabs, one for all goods and one for shop information, each backed by a fragment. When the
 * details arrive, success fills the header, makes the phone number tappable and passes
 * license_img, manage_img and introduce to the information fragment. Tapping the number dials it
 * through call, which needs CALL_PHONE. EasyPermissions sends the permission result back to call
 * when it is granted, or to onPermissionsDenied when it is refused.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.CustomTabEntity
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.mvp.model.bean.TabEntity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.ShopHomeContract
import com.solnono.hicreate.mvp.model.bean.ShopHomeBean
import com.solnono.hicreate.mvp.presenter.ShopHomePresenter
import com.solnono.hicreate.ui.fragment.me.ShopHomeAllFragment
import com.solnono.hicreate.ui.fragment.me.ShopHomeFragment
import com.solnono.hicreate.utils.util.RegexUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_shop_home.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ShopHomeActivity : BaseActivity(), ShopHomeContract.View, View.OnClickListener {
    // Dials when the shown number is a mobile number or a landline number
    override fun onClick(v: View?) {
        // && binds tighter than ||, so the isNull guard covers only the mobile test; isTel is
        // checked on its own.
        if (!tv_mobile.isNull() && RegexUtils.isMobileSimple(tv_mobile.getString()) || RegexUtils.isTel(tv_mobile.getString())) {
            call()
        }
    }

    /**
     * This request code matches the one passed to requestPermissions, so after a grant
     * EasyPermissions runs call again and the number is dialed without another tap.
     */
    @AfterPermissionGranted(100)
    private fun call() {
        val needPermissions = arrayOf(Manifest.permission.CALL_PHONE)
        if (EasyPermissions.hasPermissions(this, *needPermissions)) {
            var intent = Intent(Intent.ACTION_CALL)
            var data: Uri = Uri.parse("tel:" + tv_mobile.getString())
            intent.data = data
            startActivity(intent)
        } else {
            EasyPermissions.requestPermissions(
                this, "该功能需要权限才能使用",
                100, *needPermissions
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what lets EasyPermissions reach the annotated call or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Only a permanent denial opens the settings dialog; an ordinary denial leaves the tap
        // with no effect.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setTitle("嗨创").setRationale("此功能需要拨打电话权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好").setNegativeButton("不行").build().show()
        }
    }

    private val mPresenter by lazy {
        ShopHomePresenter()
    }
    /**
     * Titles and fragments are paired by index, so both lists need the same order and length.
     */
    private val mTabEnity = ArrayList<CustomTabEntity>()
    private val mFragment = ArrayList<Fragment>()

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun success(bean: ShopHomeBean) {
        loadImage(bean.list.image, im)
        tv_name.text = bean.list.name
        tv_type.text = "商品种类：" + bean.list.cate_val
        tv_mobile.text = bean.list.phone
        // The listener is attached only here, so the number cannot be dialed before the details
        // load.
        tv_mobile.setOnClickListener(this)
        // ?. skips this hand-off while mShopFragment is still null.
        mShopFragment?.setData(bean.list.license_img, bean.list.manage_img, bean.list.introduce)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun layoutId(): Int = R.layout.activity_shop_home

    override fun initData() {}

    override fun start() {}
    /**
     * Kept apart from mFragment so that success can push shop information into the second tab.
     */
    private var mShopFragment: ShopHomeFragment? = null
    override fun initView() {
        mPresenter.attachView(this)
        mPresenter.shop_dateils(getToken(), getStringInt("shopid"))
        mTabEnity.add(TabEntity("全部商品", 0, 0))
        mTabEnity.add(TabEntity("商家信息", 0, 0))

        mFragment.add(ShopHomeAllFragment.getInstance(getStringInt("shopid")))
        mShopFragment = ShopHomeFragment.getInstance()
        mFragment.add(mShopFragment!!)
        // Index 0 pairs the all-goods tab with ShopHomeAllFragment, and index 1 pairs the
        // shop-information tab with mShopFragment; R.id.fr is the container.
        tablayou.setTabData(mTabEnity, this, R.id.fr, mFragment)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

}
