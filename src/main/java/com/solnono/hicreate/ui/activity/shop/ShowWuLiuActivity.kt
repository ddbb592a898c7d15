/*
 * Shows the logistics tracking for one order. initView fetches the tracking data using the saved
 * token and the "id" string from getStringInt. It puts the tracking entries into a RecyclerView
 * and shows the carrier name and express code. The copy button puts that express code on the
 * clipboard. The adapter's call callback dials a number with ACTION_CALL. If the CALL_PHONE
 * permission is missing, the number is first stored in mobileTel so that
 * onRequestPermissionsResult can dial it once the permission is granted.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.OrderNowAddressX
import com.solnono.hicreate.ui.adapter.OrderNowAddressAdapter
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_show_wu_liu.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ShowWuLiuActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    override fun start() {
       
    }

    companion object {
        /**
         * Request code for the CALL_PHONE permission, checked in both permission callbacks.
         */
        const val REQUEST_CALL = 100
    }

    private var cm: ClipboardManager? = null
    private var mClipData: ClipData? = null

    private var content = ""
    /**
     * The adapter is built on this same list, so addAll followed by notifyDataSetChanged is enough
     * to refresh the rows.
     */
    private var mList = ArrayList<OrderNowAddressX>()
    private val mAdapter = OrderNowAddressAdapter(R.layout.item_order_now_address, mList)
    /**
     * Copies content to the clipboard, but only after isNull(content) reports false; otherwise it
     * toasts that the order number can't be read.
     */
    override fun onClick(v: View) {
        if (isNull(content)) {
            showToast("无法获取订单号")
            return
        }
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        mClipData = ClipData.newPlainText("Label", content)
        cm?.primaryClip = mClipData
        showToast("复制成功")
    }

    override fun layoutId(): Int {
        return R.layout.activity_show_wu_liu
    }



    /**
     * Holds the express code for the copy button. It is cleared and refilled on each successful
     * response, and stays empty when the code is empty.
     */
    private val orderNoText = StringBuffer()

    override fun initView() {
        tv_title.text = "查看物流"
        tv_copy.setOnClickListener {
            val mClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("Label", orderNoText.toString())
            mClipboardManager.primaryClip = mClipData
            ToastUtils.getInstance().showToast("复制成功")
        }
        mAdapter.setOnCallListener(object : OrderNowAddressAdapter.OnCallListener {
            override fun OnCall(text: String) {
                callMobileNumber(text)
            }
        })
        mLoadingDialog?.show()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        // Both the success and error consumers dismiss the loading dialog, so it never stays up
        // after the request ends.
        addSubscription(
                RetrofitManager.getService().logistics(token = token, id = getStringInt("id"))
                        .compose(SchedulerUtils.ioToMain())
                        .subscribe(Consumer {
                            mLoadingDialog?.dismiss()
                            // A result of 1 counts as success; any other value shows the server's
                            // msg instead.
                            if (it?.result==1) {
                                mList.addAll(it.data.list)
                                mAdapter.notifyDataSetChanged()

                                var mOrder_info = it.data.order_info
                                // Clearing first keeps a repeated response from appending a second
                                // code onto the first.
                                orderNoText.setLength(0);
                                if (!TextUtils.isEmpty(mOrder_info.express_code)) {
                                    orderNoText.append(mOrder_info.express_code)
                                }

                                // For example, express_name "SF" with express_code "123" displays
                                // as "SF:123".
                                tv_name.text  = mOrder_info.express_name+":"+mOrder_info.express_code



                            } else {

                                showToast(it!!.msg)
                            }

                        }, Consumer {
                            mLoadingDialog?.dismiss()
                        })
        )
    }


    @AfterPermissionGranted(REQUEST_CALL)
    private fun callMobileNumber(mobile: String) {
        //首先判断是否拥有拨打电话权限
        val perms = arrayOf(Manifest.permission.CALL_PHONE)
        // When the permission is held, it dials at once. Otherwise the number is saved in
        // mobileTel, because the permission result callback gets no number to dial.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            val intentCall = Intent(Intent.ACTION_CALL)
            intentCall.data = Uri.parse("tel:$mobile")
            startActivity(intentCall)
        } else {
            mobileTel.setLength(0);
            mobileTel.append(mobile);
            EasyPermissions.requestPermissions(
                    this, "该功能需要权限才能使用", REQUEST_CALL, *perms
            )
        }







    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
    }

    /**
     * The settings dialog opens only for the call request, and only when the user chose not to be
     * asked again; otherwise a denial does nothing more.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        //判断用户是否点选了不再显示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)
                && REQUEST_CALL == requestCode
        ) {
            AppSettingsDialog.Builder(this)
                    .setTitle("嗨创")
                    .setRationale("此功能需要拨打电话权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show()
        }
    }

    override fun initData() {
    }



    /**
     * Holds the number between requesting the permission and receiving the result.
     */
    private val mobileTel = StringBuffer()


    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CALL -> {
                // Dials only when exactly one permission came back and it was granted. Any other
                // outcome goes to EasyPermissions, which routes it to onPermissionsGranted or
                // onPermissionsDenied. Request codes other than REQUEST_CALL are ignored.
                if (permissions.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //已经同意
                    val intentCall = Intent(Intent.ACTION_CALL)
                    intentCall.data = Uri.parse("tel:$mobileTel")
                    startActivity(intentCall)
                } else {
                    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
                }
            }
        }
    }
}
