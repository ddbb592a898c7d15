/*
 * Shows an invite poster fetched by InviteFriendPresenter and lets the user save it to the gallery
 * or share it to WeChat chats or Moments. initView attaches the presenter and requests the poster,
 * and ivCodeSuccess loads the returned URL into both image views. Saving and sharing both render
 * iv_share_bg to a bitmap on a background thread and write it as a JPEG to a file from
 * ShareHelper. Saving then copies that file into the gallery on the main thread, while sharing
 * hands it to ShareUtils. Share outcomes come back through the OnShareListener callbacks and
 * onActivityResult, which dismiss the inherited loading dialog.
 */
package com.solnono.hicreate.ui.activity.me

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.InviteFriendContract
import com.solnono.hicreate.mvp.model.bean.ShareBean
import com.solnono.hicreate.mvp.presenter.InviteFriendPresenter
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ShareUtils
import com.solnono.hicreate.utils.ToastUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xuexiang.xui.utils.WidgetUtils

import kotlinx.android.synthetic.main.activity_invite_friend.*

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

import pub.devrel.easypermissions.EasyPermissions

/**
 * @描述 邀请好友
 */
class InviteFriendActivity : BaseActivity(), InviteFriendContract.View, View.OnClickListener, ShareUtils.OnShareListener {

    /**
     * Its get() yields this activity while it is alive; onActivityResult passes that to
     * UMShareAPI.
     */
    var mWeakReference: WeakReference<InviteFriendActivity> = WeakReference(this)

    /**
     * Created on first use, which is the attachView call in initView.
     */
    private val mPresenter: InviteFriendPresenter  by lazy { InviteFriendPresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_invite_friend
    }

    override fun initView() {
        // Attaching comes before registering the share listener and requesting the poster, so the
        // View callbacks reach an attached activity.
        mPresenter.attachView(this)
        ShareUtils.getInstance().setOnShareListener(this)
        mPresenter.reqInvitePoster();
        tv_title.text = "邀请好友"
        im_right.visibility = View.VISIBLE
        im_right.setImageResource(R.mipmap.invite)
        im_right.setOnClickListener(this)
        llSavePic.setOnClickListener(this)
        ll_wx.setOnClickListener(this)
        ll_friend.setOnClickListener(this)
        // The poster view is forced to fill its parent, so the bitmap later rendered from it takes
        // the parent's full size.
        val layoutParams = iv_share_bg.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        iv_share_bg.layoutParams = layoutParams
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun ivCodeSuccess(bean: ShareBean) {
        // The same poster URL goes into both views. iv_share_bg is the one rendered for saving and
        // sharing.
        Glide.with(applicationContext).load(bean.list.url).into(iv_share_bg)
        Glide.with(applicationContext).load(bean.list.url).into(iv_code_bg)
    }

    override fun showLoading() {
        // The inherited dialog can be cancelled with back or by tapping outside it.
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initData() {

    }

    override fun start() {
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.llSavePic -> {
                // This local dialog shadows the inherited mLoadingDialog. The dismiss at the end
                // of the save path therefore closes this one, not the one that showLoading and the
                // share callbacks use.
                var mLoadingDialog = WidgetUtils.getLoadingDialog(this, "海报保存中")
                        .setIconScale(0.4f)
                        .setLoadingSpeed(8)
                val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Without both storage permissions nothing is saved. EasyPermissions asks for them
                // with request code 100, and the user must tap again after granting.
                if (EasyPermissions.hasPermissions(this, *perms)) {
                    mLoadingDialog.show()
                    var file: File? = null
                    // Created on the main thread that handles the click, so runnables posted from
                    // the worker run there.
                    val handler = Handler()
                    Thread(object : Runnable {
                        override fun run() {
                            // Drawing and JPEG encoding at quality 100 happen off the main thread.
                            // file is a captured var, so the posted runnable reads the path
                            // written here.
                            val bitmap = viewToBitmap(iv_share_bg)
                            file = ShareHelper.createStableImageFile(this@InviteFriendActivity)
                            FileOutputStream(file!!).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }

                            // The gallery copy runs on the main thread once the file is written and
                            // reads the file the background thread created.
                            handler.post(
                                    object : Runnable {
                                        override fun run() {
                                            val bitmapFilePath = file!!.absolutePath

                                            // A null return counts as failure. Otherwise the media
                                            // scanner is told about the new file so gallery apps
                                            // list it.
                                            val outfile = ShareHelper.saveImageToGallery(this@InviteFriendActivity, bitmapFilePath)
                                            if (outfile != null) {
                                                val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                                scannerIntent.data = Uri.fromFile(outfile)
                                                sendBroadcast(scannerIntent)
                                                ToastUtils.getInstance().showToast("已保存至相册!")
                                            } else {
                                                ToastUtils.getInstance().showToast("保存失败!")
                                            }
                                            mLoadingDialog.dismiss()
                                        }
                                    }
                            )
                        }
                    }).start()
                } else {
                    EasyPermissions.requestPermissions(this, "该功能需要权限才能使用", 100, *perms)
                }
            }

            R.id.ll_wx -> {
                // ll_wx shares to a WeChat chat, and ll_friend shares to WeChat Moments.
                goToSharePoster(SHARE_MEDIA.WEIXIN)
            }
            R.id.ll_friend -> {
                goToSharePoster(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            R.id.im_right -> {//邀请规则
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", "邀请好友说明")
                intent.putExtra("type", "8")
                startActivity(intent)
            }
        }
    }


    /**
     * Renders and writes the poster the same way as the save path, then passes the file and the
     * chosen platform to ShareUtils from the worker thread.
     */
    private fun goToSharePoster(type: SHARE_MEDIA) {
        try {
            Thread(object : Runnable {
                override fun run() {
                    val bitmap = viewToBitmap(iv_share_bg)
                    val file = ShareHelper.createStableImageFile(this@InviteFriendActivity)!! //在恒定目录创建
                    FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    ShareUtils.getInstance().ShareFileImage(type, this@InviteFriendActivity, file);
                }
            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Draws the view's background, or opaque white when it has none, then the view itself onto a
     * new ARGB_8888 bitmap of the view's current size. Returns null for a null view. A view with
     * zero width or height makes createBitmap throw.
     */
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val d = view.background
        if (d != null) {
            d.draw(canvas)
        } else {
            canvas.drawColor(0xFFFFFFFF.toInt())
        }
        view.draw(canvas)
        return bmp
    }


    /**
     * Both share outcomes close the inherited loading dialog.
     */
    override fun onShareSuccess() {
        mLoadingDialog?.dismiss()
    }

    override fun onShareError() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Share flows that open another app return here. The loading dialog is closed, then the result
     * is forwarded to UMShareAPI with this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mLoadingDialog?.dismiss()
        UMShareAPI.get(mWeakReference.get()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

}
