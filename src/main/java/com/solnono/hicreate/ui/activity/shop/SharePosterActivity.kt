/*
 * Shows a poster image whose local path arrives in the "imgUrl" extra, with a commission line that
 * stays visible only when "ShareType" is "1". The user can open a rules page, save the image to
 * the gallery after a storage permission check, or share it to WeChat or WeChat Moments through
 * ShareUtils. The decoded bitmap is used only for display and is recycled in onDestroy.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.ShareHelper
import com.solnono.hicreate.utils.ShareUtils
import com.solnono.hicreate.utils.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xuexiang.xui.utils.WidgetUtils

import kotlinx.android.synthetic.main.activity_share_poster.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * 创建分享海报界面
 */
class SharePosterActivity:BaseActivity() {

    private var bitMap:Bitmap?=null
    override fun layoutId() = R.layout.activity_share_poster

    override fun initData() {

    }

    override fun initView() {
        tv_title.text="创建分享"

        // The constant is compared first, so a missing extra counts as not "1". INVISIBLE hides
        // the layout but keeps its space.
        if ("1" == intent.getStringExtra("ShareType")) {
            rlEarnLayout.visibility = View.VISIBLE
        } else {
            //不显示
            rlEarnLayout.visibility = View.INVISIBLE
        }


        //预计佣金
        tvShareCommission.text = "分享赚 ¥" + intent.getStringExtra("share_commission")
        //海报地址
        var imageUrl=intent.getStringExtra("imgUrl")
        if (!TextUtils.isEmpty(imageUrl)){
            // Any bitmap already held is recycled before a new one is loaded, so only one decoded
            // poster is kept.
            if (bitMap!=null){
                bitMap?.recycle()
                bitMap=null
            }
            bitMap=ShareHelper.getLoacalBitmap(imageUrl)
            // If decoding returns null, the poster view is left unchanged.
            if (bitMap!=null){
                ivPoster.setImageBitmap(bitMap)
            }
        }
        //设置加载动画
        val loadingDialog = WidgetUtils.getLoadingDialog(this, "正在保存中")
                .setIconScale(0.4f)
                .setLoadingSpeed(8)
        //获取分享图规则地址与key
        val shareRuleUrl = intent.getStringExtra("share_rule_url")
        val shareBKey = intent.getStringExtra("share_b_key")
        tvSharePosterRule.setOnClickListener {
            //跳转分享图规则界面
            val intent = Intent(this,MyWebActivity::class.java)
            // The rule link and key are passed on as the "url" and "title" extras.
            intent.putExtra("url",shareRuleUrl)
            intent.putExtra("title", shareBKey)

            startActivity(intent)
        }

        //保存图片到相册
        llSavePic.setOnClickListener {

            // Both storage permissions must already be granted. Otherwise they are requested with
            // code 100 and nothing is saved on this click.
            val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(this, *perms)) {
                loadingDialog.show()
                //保存这一张图并返回路径
                Handler().postDelayed({
                    val file = ShareHelper.saveImageToGallery(this, imageUrl)
                    if (file != null) {
                        //扫描新图片到相册中
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(file)
                        sendBroadcast(intent)
                        ToastUtils.getInstance().showToast("已保存至相册!")
                        finish()
                    } else {
                        ToastUtils.getInstance().showToast("保存失败!")
                    }
                    // The dialog is dismissed on both success and failure.
                    loadingDialog.dismiss()
                }, 2000)

            } else {
                EasyPermissions.requestPermissions(this, "该功能需要权限才能使用",
                        100, *perms)
            }
        }

        //微信
        ll_wx.setOnClickListener {
            // Both share buttons pass the image path, not the bitmap shown on screen.
            ShareUtils.getInstance().ShareImage(SHARE_MEDIA.WEIXIN, this, imageUrl)
        }
        //朋友圈
        ll_friend.setOnClickListener {
            ShareUtils.getInstance().ShareImage(SHARE_MEDIA.WEIXIN_CIRCLE, this, imageUrl)
        }


    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap is recycled after super.onDestroy(), and the field is nulled so it is not
        // used again.
        if (bitMap!=null){
            bitMap?.recycle()
            bitMap=null
        }
    }

}
