/*
 * Edits the signed-in user's profile through UserInfoPresenter. initView attaches the presenter
 * and requests the profile, and gerenxinxisuccess fills the fields and the sex marks. The save
 * click sends name, signature, mSex1 and WeChat id, and success(bean) then toasts and closes the
 * screen. For the avatar, openPicture starts PictureSelector, onActivityResult picks the path, and
 * upLoad compresses it with Luban and sends it with upImage. success(bean, 1) then shows the
 * stored file. The presenter is detached in onDestroy.
 */
package com.solnono.hicreate.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.hazz.kotlinmvp.base.BaseActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.UserInfoContract
import com.solnono.hicreate.mvp.model.bean.UserInfoBean
import com.solnono.hicreate.mvp.presenter.UserInfoPresenter
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_user_info.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 个人信息
 */
class UserInfoActivity : BaseActivity(), UserInfoContract.View, View.OnClickListener {

    /**
     * mSex holds the sex loaded from the server and is sent with the avatar upload. mSex1 is what
     * save sends; it starts at 1, takes the loaded sex, and the ll_man/ll_woman clicks change it.
     */
    private var mSex = 2

    private var mSex1 = 1
    /**
     * The last compressed avatar sent by upImage. success with type 1 reads it to show the new
     * avatar.
     */
    private var file: File? = null
    private val mPresenter: UserInfoPresenter by lazy { UserInfoPresenter() }

    override fun start() {
        tv_title.text = "个人信息"
    }


    override fun initView() {
        mPresenter.attachView(this)
        mPresenter.gerenxinxi(getToken()) //初始化个人信息
        title_right.text = "保存"
        title_right.setOnClickListener(this)
        im.setOnClickListener(this)
        ll_man.setOnClickListener(this)
        ll_woman.setOnClickListener(this)
    }
    override fun layoutId(): Int = R.layout.activity_user_info

    override fun onClick(v: View) {
        when(v.id){
            R.id.title_right->{
                // isBlank also rejects a name made only of spaces, so nothing is sent.
                if (ed_name.text.isBlank()){
                    showToast("请填写姓名")
                    return
                }
                // This sends mSex1, the value the ll_man/ll_woman clicks set, not mSex.
                mPresenter.updateUserInfo(getToken(),getString(ed_name),mSex1,getString(ed_qianming),wechat_edt.text.toString())
            }
            R.id.im->openPicture()
            R.id.ll_man ->{

                mSex1 =1
                im_man.setBackgroundResource(R.mipmap.select_car)
                im_woman.setBackgroundResource(R.mipmap.select_un)
            }
            R.id.ll_woman ->{
                mSex1 =2
                im_man.setBackgroundResource(R.mipmap.select_un)
                im_woman.setBackgroundResource(R.mipmap.select_car)


            }

        }
    }

    override fun gerenxinxisuccess(bean: UserInfoBean) {
        loadImage(bean.list.image,im)
        ed_name.setText(bean.list.name)
        ed_qianming.setText(bean.list.autograph)

        // A null id, the text "null" and an empty id all leave the WeChat field empty.
        if (bean.list.WeChat_ID == null || bean.list.WeChat_ID == "null") {
            wechat_edt.setText(Editable.Factory.getInstance().newEditable(""))
        }else if (bean.list.WeChat_ID == "") {
            wechat_edt.setText(Editable.Factory.getInstance().newEditable(""))
        } else {
            wechat_edt.setText(Editable.Factory.getInstance().newEditable(bean.list.WeChat_ID))
        }

        // Any sex value other than 1 shows the woman option as selected.
        mSex  = bean.list.sex
        mSex1 = mSex
        if(mSex==1){
            im_man.setBackgroundResource(R.mipmap.select_car)
            im_woman.setBackgroundResource(R.mipmap.select_un)
        }else{
            im_woman.setBackgroundResource(R.mipmap.select_car)
            im_man.setBackgroundResource(R.mipmap.select_un)
        }
        ed_yaoqing.setText(bean.list.spread_code)
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    /**
     * @param type 1=上传了头像回调 3=换了性别回调( 普通成功返回就不用传)
     */
    override fun success(bean: Any, type: Int) {
        if(type==1){

            if (file != null) {
                GlideEngine.createGlideEngine().loadImage(application,file!!.absolutePath,im)
            }

        }

        // A type 3 result flips mSex between 1 and 2 and redraws the marks. mSex1 stays as it was,
        // so the value that save sends doesn't change.
        if(type==3){
            if(mSex==1){
                mSex = 2
            }else{
                mSex = 1
            }
            if(mSex==1){
                im_man.setBackgroundResource(R.mipmap.select_car)
                im_woman.setBackgroundResource(R.mipmap.select_un)
            }else{
                im_man.setBackgroundResource(R.mipmap.select_un)
                im_woman.setBackgroundResource(R.mipmap.select_car)
            }

        }
    }

    override  fun success(bean: Any) {
        ToastUtils.getInstance().showToast("保存成功")

        finish()
    }



    /**
     * The dialog can be closed by back or by a touch outside, so the user can leave a slow
     * compression or upload.
     */
    override  fun showLoading() {
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override  fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only a RESULT_OK reply to CHOOSE_REQUEST is handled. Every other result is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        val photoPath = selectList[0].compressPath
                        val androidQPath = selectList[0].androidQToPath //Android Q版本上的路径

                        // An empty compressPath falls back to androidQToPath.
                        val myAvatar =
                            if (TextUtils.isEmpty(photoPath)) androidQPath else photoPath
                        upLoad(myAvatar) //上传文件
                    }
                }
                else -> {
                }
            }
            else -> {
            }
        }
    }


    private fun upLoad(path: String) {
        Luban.with(this)
            .load(path)
            .ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(upFile: File) {
                    dismissLoading()
                    // The compressed file is checked for existence before it is uploaded, so a
                    // missing output ends in a toast and not a request.
                    if (!upFile.exists()) {
                        ToastUtils.getInstance().showToast("文件出错")
                    } else {
                        file=upFile
                        // Type 1 marks this as an avatar upload, and the presenter's success
                        // callback carries that type back. mSex, the server-loaded sex, goes with
                        // it.
                        mPresenter.upImage(upFile,getToken(),1,"","",mSex,"","")
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    ToastUtils.getInstance().showToast("压缩失败")
                }
            }).launch()
    }

    /**
     * 选择图片
     */
    private fun openPicture() {
        // This allows one image, with a camera option, no crop and compression on. The choice
        // comes back to onActivityResult under CHOOSE_REQUEST.
        val picSelector = PictureSelector.create(this)
        picSelector.openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)            //选片张数
            .minSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)    //多选or单选
            .previewImage(true)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .enableCrop(false)          //需要裁剪图片
            .compress(true)             //压缩图
            .glideOverride(160,160)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(false)
            .freeStyleCropEnabled(false)
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形截图时建议设为false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形截图时建议设为false
            .openClickSound(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

}
