/*
 * Lets a subclass pick one image, then compress, base64-encode and upload it, and be told when the
 * upload succeeds. checkCamera(code) checks the permissions, stores code in checkPosition and
 * opens PictureSelector. onActivityResult validates the chosen file's path, and upLoad compresses
 * it with Luban. upFile encodes the file, and reqUpFile posts it with type "2" through MineModel.
 * On success, upLoadSuccess receives the stored code, the file and the response data.
 * checkPosition is the only state linking a pick to its callback, so a later checkCamera
 * overwrites it. Each stage shows loading and hides it, and shows a toast on failure.
 */
package com.solnono.hicreate.ui.fragment.base

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

abstract class  BaseFileFragment : BaseTitleFragment() {
    /**
     * Stays -1 until checkCamera succeeds. It holds the caller's code so it can be handed back in
     * upLoadSuccess.
     */
    private var checkPosition =-1
    /**
     * Both the camera and the storage permissions must already be granted. If either is missing,
     * the method only shows a toast, so the picker stays closed and checkPosition is unchanged.
     */
    protected fun checkCamera(code:Int) {
        var perms = arrayOf(Manifest.permission.CAMERA)
        if (!EasyPermissions.hasPermissions(activity!!, *perms)) {
            ToastUtils.getInstance().showToast("申请相机权限")
            return
        }
        perms = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(activity!!, *perms)) {
            ToastUtils.getInstance().showToast("申请文件存储权限")
            return
        }
        checkPosition=code
        openPicture()
    }

    /**
     * Opens a single-image gallery with a camera button and compression, and returns at
     * onActivityResult under CHOOSE_REQUEST. The crop options have no effect while enableCrop is
     * false.
     */
    private fun openPicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .maxSelectNum(1) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .selectionMode(PictureConfig.SINGLE) // 单选 or 多选
                .previewImage(true) // 是否可预览图片
                .previewVideo(false) // 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true) // 是否显示拍照按钮
                .enableCrop(false) // 是否裁剪
                .compress(true) // 是否压缩
                .glideOverride(160, 160) // int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1) // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false) // 是否显示uCrop工具栏，默认不显示
                .isGif(false) // 是否显示gif图片
                .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
                .circleDimmedLayer(false) // 是否圆形裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false) // 是否开启点击声音
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Only RESULT_OK for CHOOSE_REQUEST is handled here. Cancellations and other requests just
     * reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList == null || selectList.size == 0) {
                ToastUtils.getInstance().showToast("图片读取失败!")
                return
            }
            // 优先使用压缩后的路径，没有时使用 androidQToPath
            var path: String? = selectList[0].getCompressPath()
            val androidQToPath = selectList[0].androidQToPath
            if (TextUtils.isEmpty(path)) {
                path = androidQToPath
            }
            // This check runs after the fallback, so it fails only when both paths are empty.
            if (TextUtils.isEmpty(path)) {
                ToastUtils.getInstance().showToast("图片读取失败!")
                return
            }
            val file = File(path)
            if (!file.exists()) {
                ToastUtils.getInstance().showToast("图片读取失败!")
                return
            }
            upLoad(path)
        }
    }

    /**
     * This is a second compression after the picker's own. ignoreBy(100) tells Luban to leave
     * files under 100 KB uncompressed.
     */
    private fun upLoad(path: String?) {
        Luban.with(activity)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        showLoading()
                    }

                    // Loading is hidden here, and upFile then shows its own indicator.
                    override fun onSuccess(file: File) {
                        dismissLoading()
                        if (!file.exists()) {
                            ToastUtils.getInstance().showToast("文件出错")
                            return
                        }
                        upFile(file)
                    }

                    override fun onError(e: Throwable) {
                        dismissLoading()
                        ToastUtils.getInstance().showToast("压缩失败")
                    }

                }).launch()
    }
    /**
     * No scheduler is set here, so the encoding runs on the subscribing thread. An IOException
     * from fileToString64 reaches the error consumer as "文件出错".
     */
    private fun upFile(file: File) {
        showLoading()
        addSubscription(Observable.create(ObservableOnSubscribe<String>{e->
            e.onNext(fileToString64(file))
            e.onComplete()}).subscribe(Consumer { content ->
            dismissLoading()
            reqUpFile("2",file,content)
        }, Consumer { throwable ->
            dismissLoading()
            ToastUtils.getInstance().showToast("文件出错")
        })
        )
    }
    /**
     * The server result is compared with HttpConstant.HTTP_REQUESET_CODE. On success,
     * checkPosition is read at response time, not at pick time. Otherwise the server's msg is
     * shown.
     */
    private fun reqUpFile(type:String,file: File,content:String) {
        showLoading()
        addSubscription(MineModel().upFile(type,content).subscribe(Consumer { upbean->
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE==upbean?.result){
                ToastUtils.getInstance().showToast("上传成功")
                upLoadSuccess(checkPosition,file,upbean?.data)
            }else{
                ToastUtils.getInstance().showToast(upbean?.msg)
            }
        }, Consumer {throwable->
            dismissLoading()
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(throwable))
        }))
    }
    /**
     * Invoked only after the server accepts the upload. code is the value given to checkCamera,
     * and entity is the response's data.
     */
    abstract fun upLoadSuccess(code: Int,file:File,entity:UpImagebean?)
    /**
     * 文件base64化
     * @param file 文件
     * @return base64
     */
    @Throws(IOException::class)
    private fun fileToString64(file: File): String {
        // The prefix is always JPEG, whatever the real format. Example: a file holding bytes 01 02
        // 03 gives "data:image/jpeg;base64,AQID" plus a trailing newline, because Base64.DEFAULT
        // wraps lines and ends with a newline.
        val sb = StringBuffer()
        sb.append("data:image/jpeg;base64,")
        FileInputStream(file).use { inputStream ->
            val availables = ByteArray(inputStream.available())
            val read = inputStream.read(availables)
            return sb.append(Base64.encodeToString(availables, 0, read, Base64.DEFAULT)).toString()
        }
    }
}
