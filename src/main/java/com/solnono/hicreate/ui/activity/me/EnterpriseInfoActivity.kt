/*
 * Collects company details and three images for an enterprise form, then checks them when the
 * submit button is tapped. Tapping an image slot stores which slot it is in mImageType and opens a
 * single-image gallery picker. The picked path comes back through onActivityResult, which shows it
 * in that slot, reveals the slot's delete icon and stores it as a File. A delete icon undoes this:
 * it restores the add icon and clears the File, so the File fields are what submission checks. A
 * separate row toggles the protocol flag and its check image.
 */
package com.solnono.hicreate.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.hazz.kotlinmvp.base.BaseActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils

import java.io.File

class EnterpriseInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Protocol agreement flag, true at start; each tap on ll_protocol flips it and swaps the
     * im_protocol background to match.
     */
    private var mIsProtocol = true
    /**
     * Slot the next picker result belongs to: 0 until a slot is tapped, then 1, 2 or 3 as set in
     * onClick. A result that arrives while it is 0 matches no branch and is ignored.
     */
    private var mImageType: Int = 0
    /**
     * Picked image files, one per slot, where null means the slot is empty. Each assignment of a
     * file also shows that slot's delete icon, and each clearing hides it.
     */
    private var mZheng: File? = null
    private var mFan: File? = null
    private var mZhao: File? = null

    override fun layoutId(): Int {
        return R.layout.activity_enterprise_info
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "企业信息"
        findViewById<AppCompatButton>(R.id.btn).text = "确认提交"
        findViewById<ImageView>(R.id.im_zheng).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_zheng_del).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_zhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_zhao_del).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_fan).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_fan_del).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_protocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each delete icon restores the add placeholder, hides itself and drops the stored
            // file, so the submit check treats the slot as empty again.
            R.id.im_zheng_del -> {
                findViewById<ImageView>(R.id.im_zheng).setImageResource(R.mipmap.icon_add)
                findViewById<ImageView>(R.id.im_zheng_del).visibility = View.GONE
                mZheng = null
            }

            R.id.im_zhao_del -> {
                findViewById<ImageView>(R.id.im_zhao).setImageResource(R.mipmap.icon_add)
                findViewById<ImageView>(R.id.im_zhao_del).visibility = View.GONE
                mZhao = null
            }

            R.id.im_fan_del -> {
                findViewById<ImageView>(R.id.im_fan).setImageResource(R.mipmap.icon_add)
                findViewById<ImageView>(R.id.im_fan_del).visibility = View.GONE
                mFan = null
            }

            // Checks run in a fixed order, text fields first and then the three images. The first
            // missing item shows its toast and returns, so each tap shows at most one message.
            R.id.btn -> {
                if (isNull(findViewById<EditText>(R.id.ed_compony_name))) {
                    showToast("请输入公司名称")
                    return
                }
                if (isNull(findViewById<EditText>(R.id.ed_operate_number))) {
                    showToast("请输入营业执照号码")
                    return
                }
                if (isNull(findViewById<EditText>(R.id.ed_compny_address))) {
                    showToast("请输入公司地址")
                    return
                }
                if (isNull(findViewById<EditText>(R.id.ed_person_name))) {
                    showToast("请输入法人姓名")
                    return
                }
                if (isNull(findViewById<EditText>(R.id.ed_Id_number))) {
                    showToast("请输入身份证号")
                    return
                }
                // The image checks use the stored File fields, not what the ImageViews currently
                // display.
                if (mZheng == null) {
                    showToast("请添加法人正面身份证")
                    return
                }
                if (mFan == null) {
                    showToast("请添加法人反面身份证")
                    return
                }
                if (mZhao == null) {
                    showToast("请添加营业执照")
                    return
                }
            }

            R.id.ll_protocol -> {
                if (mIsProtocol) {
                    mIsProtocol = false
                    findViewById<ImageView>(R.id.im_protocol).setBackgroundResource(R.mipmap.select_un)
                } else {
                    mIsProtocol = true
                    findViewById<ImageView>(R.id.im_protocol).setBackgroundResource(R.mipmap.select_car)
                }
            }

            // openPicture only launches the picker screen, so its result reaches onActivityResult
            // after this handler has returned; setting mImageType after the call is still in time.
            // Here im_zhao maps to 3 and im_fan to 2.
            R.id.im_zheng -> {
                openPicture()
                mImageType = 1
            }

            R.id.im_zhao -> {
                openPicture()
                mImageType = 3
            }

            R.id.im_fan -> {
                openPicture()
                mImageType = 2
            }
        }
    }

    /**
     * Only successful results are handled; a cancelled pick leaves every slot and mImageType
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // A missing or empty selection shows a read-failure toast and changes no slot.
                    if (selectList == null || selectList.size == 0) {
                        ToastUtils.getInstance().showToast("图片读取失败!")
                        return
                    }
                    // Uses the first entry, since the picker allows only one. The compressed path
                    // is used when it is non-empty; for example, an empty compressPath falls back
                    // to androidQToPath.
                    val path =
                        if (!TextUtils.isEmpty(selectList.get(0).compressPath)) selectList.get(0).compressPath else selectList.get(0).androidQToPath
                    // mImageType is not cleared after use; every slot tap overwrites it before the
                    // next pick opens.
                    if (mImageType == 1) {
                        loadImage(path, findViewById<ImageView>(R.id.im_zheng))
                        findViewById<ImageView>(R.id.im_zheng_del).visibility = View.VISIBLE
                        mZheng = File(path)
                    } else if (mImageType == 2) {
                        loadImage(path, findViewById<ImageView>(R.id.im_fan))
                        findViewById<ImageView>(R.id.im_fan_del).visibility = View.VISIBLE
                        mFan = File(path)
                    } else if (mImageType == 3) {
                        loadImage(path, findViewById<ImageView>(R.id.im_zhao))
                        findViewById<ImageView>(R.id.im_zhao_del).visibility = View.VISIBLE
                        mZhao = File(path)
                    }
                }
            }
        }
    }

    /**
     * Opens the gallery for exactly one image, with the camera button and compression on and
     * cropping off. The selection returns through onActivityResult under
     * PictureConfig.CHOOSE_REQUEST, which is the only request code handled there.
     */
    private fun openPicture() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) // 全部
            .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(3)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(160, 160)// glide 加载宽高
            .withAspectRatio(1, 1)// 裁剪比例
            .hideBottomControls(false)// 是否隐藏uCrop工具栏
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪矩形边框
            .showCropGrid(false)// 是否显示裁剪矩形网格
            .openClickSound(false)// 是否开启点击声音
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
