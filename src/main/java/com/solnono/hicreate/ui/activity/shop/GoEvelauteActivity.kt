/*
 * Lets the user rate and review one purchased item. initData fills the header from the
 * SelectEvelauteX passed in the intent, and the user sets stars, writes text and attaches up to
 * six photos. Each photo is picked through PictureSelector after an EasyPermissions check,
 * returned in onActivityResult, compressed with Luban and uploaded by the presenter. Its
 * upimagesuccess callback appends the server name to mImages and the media to mList, so the two
 * lists stay index-aligned. mList feeds the horizontal ImageAdapter, and mImages supplies the
 * names sent when the review is submitted, which returns result code 1 and closes.
 */
package com.solnono.hicreate.ui.activity.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.GoEvelauteContract
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteX
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean
import com.solnono.hicreate.mvp.presenter.GoEvelautePresenter
import com.solnono.hicreate.ui.adapter.ImageAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.PopWindowMananger

import java.io.File

import kotlinx.android.synthetic.main.activity_go_evelaute.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class GoEvelauteActivity : BaseActivity(), GoEvelauteContract.View,View.OnClickListener {
    /**
     * Created lazily but must be attached in initView before any upload or evaluate call, and
     * detached in onDestroy.
     */
    private val mPresenter: GoEvelautePresenter by lazy { GoEvelautePresenter() }

    /**
     * Media shown as thumbnails; the adapter holds this same list, so changes appear after
     * notifyDataSetChanged.
     */
    private var mList = ArrayList<LocalMedia>()
    /**
     * Uploaded image names returned by the server, in the same order as mList, joined into the
     * submit request.
     */
    private var mImages = ArrayList<String>()

    /**
     * Submit handler: refuses empty review text with a toast before any network call.
     */
    override fun onClick(v: View) {
        val isNull = isNull(ed_contne)
        if (isNull){
            showToast("请输入内容")
            return
        }

        // Joins names with commas, e.g. ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and the trim below
        // gives "a.jpg,b.jpg"; with no images s stays empty.
        var s = ""
        mImages.forEach {
            s+=(it+",")
        }
        if (s.isNotEmpty()){
            s= s.substring(0,s.length-1)
        }

        // The rating is sent as its float text, e.g. 4.5 becomes "4.5", together with the "id"
        // value read by getStringInt.
        mPresenter.evaluate(getToken(),getStringInt("id"),rating.rating.toString(),getString(ed_contne),s)
    }

    /**
     * Must stay declared after mList, because field initializers run in order and the adapter is
     * built around that list.
     */
    private var mdAdapter:ImageAdapter = ImageAdapter(R.layout.item_image, mList)



    /**
     * Adds the media to the grid only after the server accepted the upload, keeping mList and
     * mImages the same length.
     */
    override fun upimagesuccess(bean: UpImagebean) {
        mImages.add(bean.name)
        if (localMedia!=null){
            mList.add(localMedia!!)
        }

        // With six images the footer "add" view is hidden, which blocks further picks; e.g. the
        // sixth upload makes the size 6 and hides it.
        if (mList.size>=6){
            mdAdapter.footerLayout.visibility = View.GONE
        }else{
            mdAdapter.footerLayout.visibility = View.VISIBLE
        }
        mdAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces all stored names with the batch result; mList is left as it is.
     */
    override fun upimagessuccess(bean: UpInagesBean) {
        mImages.clear()
        bean.list.forEach {
            mImages.add(it.name)
        }
        mdAdapter.notifyDataSetChanged()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun success(bean: Any) {
        showToast("评价成功")

        // Result code 1 tells the calling screen the review was posted.
        setResult(1)
        finish()
    }

    override fun showLoading() {
        mLoadingDialog?.show()

    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun layoutId(): Int {
        return R.layout.activity_go_evelaute
    }

    override fun initData() {

        // The caller must put a SelectEvelauteX under "bean"; a missing extra makes this cast
        // throw.
        val bean = intent.getSerializableExtra("bean") as SelectEvelauteX

        loadImage(bean.image,im)
        tv_name.text = bean.name
        tv_val.text = bean.sku_val
        tv_num.text = "x"+bean.num

        // Type 1 shows the selling price as given; any other type shows the market price formatted
        // by AppUtils.formatToPrice.
        if (1 == bean.dateils_type){
            tv_money.text = "¥"+bean.selling_price
        }else{
            tv_money.text = "价值:¥${AppUtils.formatToPrice(bean.market_price)}"
        }


    }

    override fun initView() {
        // Attached first so presenter callbacks can reach this view from the start.
        mPresenter.attachView(this)

        btn.setOnClickListener(this)
        btn.text = "确认提交"

        tv_title.text = "选择评价商品"
        rv.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        rv.adapter = mdAdapter
        // The footer is the tap target for adding a photo; its listener is set below through
        // footerLayout.
        val mFooter2 = GetView.getNoItemLinearLayout(R.layout.layout_footer2, this)

        mdAdapter.addFooterView(mFooter2)

        // Child click removes the thumbnail at that position and the name at the same index, if it
        // exists, so both lists stay aligned.
        mdAdapter.setOnItemChildClickListener { adapter, view, position ->
            mList.removeAt(position)
            if (position<mImages.size){
                mImages.removeAt(position)
            }
            // Dropping below six makes the add footer reachable again.
            if (mList.size<6){
                mdAdapter.footerLayout.visibility = View.VISIBLE
            }
            mdAdapter.notifyDataSetChanged()
        }

        // Each tap builds a fresh popup anchored to the list, offering camera, gallery or cancel;
        // every choice dismisses and destroys it.
        mdAdapter.footerLayout.setOnClickListener { v->
            val popWindowMananger = PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_camear_picture).Builder(rv)
            popWindowMananger.setOnClickListerId(R.id.tv_camear,R.id.tv_picture,R.id.tv_clean).setPopOnClickLister(object :PopWindowMananger.PopOnClickLister{
                override fun OnClick(view: View, window: PopupWindow) {
                    when(view.id){
                        R.id.tv_camear ->{
                            mType =1
                            window.dismiss()
                            popWindowMananger.destory()
                            openCamear()
                        }
                        R.id.tv_picture ->{
                            mType =2
                            window.dismiss()
                            popWindowMananger.destory()
                            openPicture()

                        }
                        R.id.tv_clean ->{
                            window.dismiss()
                            popWindowMananger.destory()
                        }
                    }
                }
            })
        }

        // Mirrors the star value into tv_fen as the user drags.
        rating.setOnRatingBarChangeListener { ratingBar, fl, boolean ->
            tv_fen.text = "${fl}分"
        }
    }
    /**
     * Holds the media from the latest pick until its upload succeeds and upimagesuccess adds it to
     * mList.
     */
    private var localMedia:LocalMedia? = null

    /**
     * Set to 1 for camera and 2 for gallery when the popup is used.
     */
    var mType = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks are ignored; only the PictureSelector request code is handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val listLocalMeida = PictureSelector.obtainMultipleResult(data)
                    if (listLocalMeida == null || listLocalMeida.size == 0) {
                        ToastUtils.getInstance().showToast("图片读取失败!")
                        return
                    }
                    // Only the first entry is used, matching maxSelectNum(1).
                    localMedia = listLocalMeida[0]
                    var path: String?
                    path = listLocalMeida[0].compressPath
                    if (TextUtils.isEmpty(path)) {
                        path = listLocalMeida[0].androidQToPath
                    }
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.getInstance().showToast("图片读取失败!")
                        return
                    }
                    if (!File(path).exists()) {
                        ToastUtils.getInstance().showToast("图片读取失败!")
                        return
                    }

                    upLoad(path!!)
                }
            }
        }
    }

    private fun upLoad(path: String) {
        // Luban recompresses the image first; files at or below the ignoreBy threshold of 100 KB
        // are passed through unchanged.
        Luban.with(this).load(path).ignoreBy(100).setCompressListener(object : OnCompressListener{
            override fun onStart() {
                showLoading()
            }
            // The loading dialog is dismissed here so the presenter can show its own while
            // uploading.
            override fun onSuccess(file: File) {
                dismissLoading()
                if (!file.exists()) {
                    ToastUtils.getInstance().showToast("文件出错")
                } else {
                    mPresenter.upimage(file)

                }
            }

            // On compression failure no upload is attempted, so mList and mImages are unchanged.
            override fun onError(e: Throwable) {
                dismissLoading()
                ToastUtils.getInstance().showToast("压缩失败")
            }

        }).launch()

    }

    override fun start() {}

    /**
     * Detaches before super so late presenter results are not delivered to a destroyed view.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * EasyPermissions calls this method again once request 101 is granted, so the picker opens
     * without a second tap.
     */
    @AfterPermissionGranted(101)
    fun openCamear() {
        val perms = arrayOf(Manifest.permission.CAMERA)
        // Same picker setup as openPicture except isCamera(true), which adds a camera entry to the
        // gallery grid.
        if (EasyPermissions.hasPermissions(MyApplication.context!!, *perms)) {
            PictureSelector.create(this) //相册
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(1)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // Request code 101 must match the annotation above for the automatic retry.
            EasyPermissions.requestPermissions(this, "该功能需要权限才能使用", 101, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    /**
     * 打开相册选择图片
     */
    @AfterPermissionGranted(100)
    fun openPicture() {
        // Gallery access needs storage read permission; request code 100 links back to this
        // method's annotation.
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(MyApplication.context!!, *perms)) {
            PictureSelector.create(this) //相册
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(1)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // If the user grants it, EasyPermissions reruns openPicture through the annotation
            // above.
            EasyPermissions.requestPermissions(this, "该功能需要权限才能使用", 100, *perms)
        }
    }

}
