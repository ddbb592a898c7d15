/*
 * Collects a sole proprietor's business licence number, address, name and ID number, plus three
 * photos: ID front, ID back and business licence. Tapping a photo slot opens a single-image
 * gallery picker and records in mImageType which slot asked. The picker answers in
 * onActivityResult, which uses that value to show the image, reveal the slot's delete button and
 * keep its File. Delete buttons reset a slot to the add icon and clear its File, so the null
 * checks on submit treat it as missing again.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_individual.*

import java.io.File

/**
 * 个体户信息页
 */
class IndividualActivity : BaseActivity(), View.OnClickListener {

    /**
     * Chosen image files for ID front, ID back and licence. Null means the slot is empty. They are
     * set in onActivityResult and cleared by the matching delete button.
     */
    private var mZheng: File? = null
    private var mFan: File? = null
    private var mZhao: File? = null
    /**
     * Which slot the pending picker result belongs to: 0 none yet, 1 ID front, 2 ID back, 3
     * licence. It keeps the last slot tapped until another photo slot is tapped.
     */
    private var mImageType = 0
    /**
     * Agreement checkbox state, which starts checked. The ll_protocol branch flips it together
     * with the checkbox icon.
     */
    private var mIsProtocol = true

    override fun layoutId(): Int = R.layout.activity_individual

    /**
     * All tappable views share onClick, which tells them apart by id.
     */
    override fun initView() {
        tv_title.text = "个体户信息"
        btn.text = "确认提交"
        im_zheng.setOnClickListener(this)
        im_zheng_del.setOnClickListener(this)
        im_zhao.setOnClickListener(this)
        im_zhao_del.setOnClickListener(this)
        im_fan.setOnClickListener(this)
        im_fan_del.setOnClickListener(this)
        btn.setOnClickListener(this)
        ll_protocol.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.im_zheng -> {  //法人正面身份证
                // Setting the type right after opening the picker is enough, because the picked
                // image only arrives later, in onActivityResult.
                openPicture()
                mImageType = 1
            }
            R.id.im_fan -> {    //法人反面身份证
                openPicture()
                mImageType = 2
            }
            R.id.im_zhao -> {   //营业执照
                openPicture()
                mImageType = 3
            }
            R.id.im_zheng_del -> {
                im_zheng.setImageResource(R.mipmap.icon_add)
                im_zheng_del.visibility = View.GONE
                mZheng = null
            }
            R.id.im_zhao_del -> {
                im_zhao.setImageResource(R.mipmap.icon_add)
                im_zhao_del.visibility = View.GONE
                mZhao = null
            }
            R.id.im_fan_del -> {
                im_fan.setImageResource(R.mipmap.icon_add)
                im_fan_del.visibility = View.GONE
                mFan = null
            }

            R.id.ll_protocol -> {   //协议勾选
                if (!mIsProtocol) {
                    im_protocol.setBackgroundResource(R.mipmap.select_car)
                    mIsProtocol = true
                } else {
                    mIsProtocol = false
                    im_protocol.setBackgroundResource(R.mipmap.select_un)
                }
            }

            R.id.btn -> {   //确认提交
                // Checks run in this order and stop at the first failure, so only one toast shows.
                // For example, with every field filled but no ID back photo, the toast asks for
                // the back ID.
                if (isNull(ed_operate_number)) {
                    showToast("请输入营业执照号码")
                    return
                }
                if (isNull(ed_compny_address)) {
                    showToast("请输入联系地址")
                    return
                }
                if (isNull(ed_person_name)) {
                    showToast("请输入姓名")
                    return
                }
                if (isNull(ed_Id_number)) {
                    showToast("请输入身份证号")
                    return
                }
                if (mZheng == null) {
                    showToast("请添加法人正面身份证")
                    return
                }
                if (mFan == null) {
                    showToast("请添加法人反面身份证")
                    return
                }
                // This is the last check, so nothing needs to follow its toast.
                if (mZhao == null) {
                    showToast("请添加营业执照")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful returns from the picker's CHOOSE_REQUEST are handled. Cancelled picks
        // leave every slot unchanged.
        if (resultCode == RESULT_OK) when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // maxSelectNum(1) in openPicture makes index 0 the single chosen image.
                val pictures = PictureSelector.obtainMultipleResult(data)
                val mCompressPath = pictures[0].compressPath //压缩后的图片路径
                var filePath = pictures[0].androidQToPath
                // The compressed file is preferred. When compression produced no path, the
                // androidQToPath value is used instead.
                if (!TextUtils.isEmpty(mCompressPath)) {
                    filePath = mCompressPath
                }
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.getInstance().showToast("图片读取失败!")
                    return
                }
                // mImageType decides the slot. With 0, no branch matches and the image is dropped.
                if (mImageType == 1) {
                    loadImage(filePath, im_zheng)
                    im_zheng_del.visibility = View.VISIBLE
                    mZheng = File(filePath)
                } else if (mImageType == 2) {
                    loadImage(filePath, im_fan)
                    im_fan_del.visibility = View.VISIBLE
                    mFan = File(filePath)
                } else if (mImageType == 3) {
                    loadImage(filePath, im_zhao)
                    im_zhao_del.visibility = View.VISIBLE
                    mZhao = File(filePath)
                }
            }
        }
    }

    /**
     * Opens the gallery for one image, with the camera option and compression on and cropping off.
     * The result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private fun openPicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

}
