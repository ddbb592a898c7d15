/*
 * Collects a merchant applicant's details and three images (ID front, ID back, business licence),
 * then submits them through BecomeShop2Presenter. initView asks the presenter for the local region
 * list (delivered to getLocalData) and, when the "ised" extra is "1", pre-fills the form from a
 * serialized BusinessBean. Tapping an image records its slot in mImageType and opens the picker.
 * onActivityResult previews the chosen file, then upLoad compresses it and calls upimage;
 * upimagesuccess stores the returned name in the slot that mImageType holds at that moment. The
 * submit button validates the fields and calls edbusiness or business, and success opens
 * ReviewResultActivity.
 */
package com.solnono.hicreate.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.BecomeShop2Contract
import com.solnono.hicreate.mvp.model.bean.BusinessBean
import com.solnono.hicreate.mvp.model.bean.CityBean
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.presenter.BecomeShop2Presenter
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.DatePickerView

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_user_apply.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UserApplyActivity : BaseActivity(), View.OnClickListener, BecomeShop2Contract.View {

    /**
     * Created on first use; initView attaches this view and onDestroy detaches it.
     */
    private val mPresenter: BecomeShop2Presenter by lazy { BecomeShop2Presenter() }
    /**
     * Image slot for the next upload: 1 is the ID front (im_zheng, mcdZ), 2 the ID back (im_fan,
     * mcdF), 3 the licence (im_zhao, mcdZhao); the initial 0 matches none of them.
     */
    private var mImageType: Int = 0
    private var mZheng: File? = null
    private var mFan: File? = null
    private var mZhao: File? = null
    private var mId: Int = 0

    /**
     * Region tree (province → city → area, children under c, names under n) set by getLocalData;
     * showAddress does nothing while it is empty.
     */
    private var beans = ArrayList<CityBean>()
    /**
     * Supplies the context for the region popup in showAddress.
     */
    var mActivity: WeakReference<UserApplyActivity> = WeakReference(this)
    /**
     * These three lists back the three pickers; showAddress and the picker listeners clear and
     * refill them from beans.
     */
    internal var provience: MutableList<String> = ArrayList()
    internal var city: MutableList<String> = ArrayList()
    internal var area: MutableList<String> = ArrayList()

    // 第一次加载时 选中下标。
    private var mFirst1: Int = 0
    /**
     * Indices of the selected city within the selected province and of the area within that city,
     * used together with mFirst1 to index beans.
     */
    private var mTwo: Int = 0
    private var mThread1: Int = 0
    /**
     * Names currently chosen in the region popup; OK joins them with two spaces into tv_address,
     * and initView splits a pre-filled area back into them.
     */
    private var mProven: String? = null
    private var mcity: String? = null
    private var mArea: String? = null
    /**
     * Agreement box starts checked; ll_protocol toggles it and submission is refused while it is
     * false.
     */
    private var mIsProtocol = true
    /**
     * Server-side image names, either from an upload result or pre-filled; an empty string means
     * the image is missing, delete buttons reset to it, and submit rejects it.
     */
    private var mcdZ = ""
    private var mcdF = ""
    private var mcdZhao = ""

    override fun layoutId() = R.layout.activity_user_apply

    /**
     * Replaces the region tree wholesale; called back after setLocalAddress in initView.
     */
    override fun getLocalData(list: ArrayList<CityBean>) {
        beans = list
    }

    /**
     * The slot is read when the response arrives, so mImageType must still hold the value set by
     * the tap that started this upload.
     */
    override fun upimagesuccess(bean: UpImagebean) {
        if (mImageType == 1) {
            mcdZ = bean.name
        } else if (mImageType == 2) {
            mcdF = bean.name
        } else if (mImageType == 3) {
            mcdZhao = bean.name
        }

    }

    /**
     * The response bean is ignored; any success leads to the review result screen with type
     * "success".
     */
    override fun success(bean: Any) {
        val intent = Intent(this, ReviewResultActivity::class.java)
        intent.putExtra("type", "success")
        startActivity(intent)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    /**
     * The "type" extra drives the layout: for example, "3" hides both the company and
     * licence-number rows, "2" shows the number row only, and any other value relabels the
     * address, name and ID fields to the legal-person wording.
     */
    override fun initView() {
        mPresenter.setLocalAddress()
        if ("3".equals(getStringInt("type"))) {
            rl_company.visibility = View.GONE
            rl_number.visibility = View.GONE
        } else if ("2".equals(getStringInt("type"))) {
            rl_number.visibility = View.VISIBLE
            rl_company.visibility = View.GONE
        } else {
            address.text = "公司地址"
            name.text = "法人姓名"
            number.text = "法人身份证号"
        }
        mPresenter.attachView(this)
        // Type "1" gets the enterprise title, "3" the personal title, and anything else, including
        // a missing extra, the sole-proprietor title.
        if ("1".equals(getStringInt("type"))) {
            tv_title.text = "企业信息"
        } else if ("3".equals(getStringInt("type"))) {
            tv_title.text = "个人信息"
        } else {
            tv_title.text = "个体户信息"
        }

        // Edit mode: the "bean" extra must be a BusinessBean whose list is non-null, otherwise the
        // cast or !! throws.
        if ("1".equals(getStringInt("ised"))) {
            val bean: BusinessBean =
                intent.getSerializableExtra("bean") as BusinessBean
            val b=bean.list!!
            ed_compny_address.setText(b.address)
            tv_address.text = b.area
            ed_person_name.setText(b.full_name)
            ed_Id_number.setText(b.id_card)
            ed_operate_number.setText(b.license_code)
            ed_compny_name.setText(b.company_name)
            // Names go into the submit fields, while the matching *_url values are used only for
            // the previews.
            mcdZ = b.id_card_z_img
            mcdF = b.id_card_f_img
            mcdZhao = b.license_img
            loadImage(b.id_card_z_img_url, im_zheng)
            loadImage(b.id_card_f_img_url, im_fan)
            loadImage(b.license_img_url, im_zhao)
            if (!TextUtils.isEmpty(b.area)) {
                // Splits on two spaces, the separator that OK writes, so "广东  广州市  天河区" gives
                // three parts; one or two parts fill only the leading names, and more than three
                // leave all three unset.
                val split = b.area.split("  ")
                if (split != null && split.isNotEmpty()) {
                    when (split.size) {
                        1 -> mProven = split[0]
                        2 -> {
                            mProven = split[0]
                            mcity = split[1]
                        }
                        3 -> {
                            mProven = split[0]
                            mcity = split[1]
                            mArea = split[2]
                        }
                    }
                }

            }
        }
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
        rl_type.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Each click is dispatched on the view id; clicks on any id not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_protocol -> {
                if (!mIsProtocol) {
                    im_protocol.setBackgroundResource(R.mipmap.select_car)
                    mIsProtocol = true
                } else {
                    mIsProtocol = false
                    im_protocol.setBackgroundResource(R.mipmap.select_un)
                }


            }
            R.id.rl_type -> {
                showAddress()
            }
            R.id.tv_protocol -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "7")
                intent.putExtra("title", "商家入驻协议")
                startActivity(intent)
            }
            // The picker returns asynchronously through onActivityResult, so setting mImageType
            // after opening it still takes effect before the result is handled.
            R.id.im_zheng -> {
                openPicture()
                mImageType = 1
            }
            // Restores the placeholder, hides the delete icon and clears the stored name so submit
            // asks for this image again.
            R.id.im_zheng_del -> {
                im_zheng.setImageResource(R.mipmap.icon_add)
                im_zheng_del.visibility = View.GONE
                mcdZ = ""
            }
            R.id.im_zhao -> {
                openPicture()
                mImageType = 3
            }
            R.id.im_zhao_del -> {
                im_zhao.setImageResource(R.mipmap.icon_add)
                im_zhao_del.visibility = View.GONE
                mcdZhao = ""
            }
            R.id.im_fan -> {
                openPicture()
                mImageType = 2
            }
            R.id.im_fan_del -> {
                im_fan.setImageResource(R.mipmap.icon_add)
                im_fan_del.visibility = View.GONE
                mcdF = ""
            }
            // Checks run in order and stop at the first failure with a toast; the company name is
            // required only for type "1", and the licence number for types "1" and "2".
            R.id.btn -> {
                if ("1".equals(getStringInt("type"))) {
                    if (ed_compny_name.isNull()) {
                        showToast("请输入公司名称");
                        return
                    }
                }
                if ("2".equals(getStringInt("type")) || "1".equals(getStringInt("type"))) {
                    if (ed_operate_number.isNull()) {
                        showToast("请输入营业执照号码");
                        return
                    }
                }

                if (tv_address.isNull()) {
                    showToast("请选择所属地区");
                    return
                }
                if (ed_compny_address.isNull()) {
                    showToast("请输入联系地址");
                    return
                }
                if (ed_person_name.isNull()) {
                    showToast("请输入姓名");
                    return
                }
                if (ed_Id_number.isNull()) {
                    showToast("请输入身份证号");
                    return
                }
                // A true result from AppUtils.checkUserCard blocks submission.
                if (AppUtils.checkUserCard(ed_Id_number.getString())) {
                    showToast("请输入正确的身份证号");
                    return
                }
                if (isNull(mcdZ)) {
                    showToast("请添加法人正面身份证");
                    return
                }
                if (isNull(mcdF)) {
                    showToast("请添加法人反面身份证");
                    return
                }
                // The licence image is required for every type, even when the type hides the
                // licence-number row.
                if (isNull(mcdZhao)) {
                    showToast("请添加营业执照");
                    return
                }
                if (!mIsProtocol) {
                    showToast("请勾选商家入驻协议");
                    return
                }

                // Edit mode calls edbusiness with mallType and cate_id first and the "id" extra
                // last; otherwise business receives "id" second and mallType last, read directly
                // from the intent.
                if ("1".equals(getStringInt("ised"))) {
                    logd(getStringInt("id"))
                    mPresenter.edbusiness(


                        getToken(),
                        getStringInt("mallType"),
                        getStringInt("cate_id"),
                        getStringInt("name"),
                        getStringInt("shopname"),
                        getStringInt("mobile"),
                        getStringInt("qq"),
                        getStringInt("emile"),
                        getStringInt("type"),
                        tv_address.getString(),
                        ed_compny_address.getString(),
                        ed_person_name.getString(),
                        ed_Id_number.getString(),
                        mcdZ,
                        mcdF,
                        mcdZhao,
                        ed_operate_number.getString(),
                        ed_compny_name.getString(),
                        getStringInt("id")
                    )
                } else {
                    mPresenter.business(
                        getToken(),
                        getStringInt("id"),
                        getStringInt("name"),
                        getStringInt("shopname"),
                        getStringInt("mobile"),
                        getStringInt("qq"),
                        getStringInt("emile"),
                        getStringInt("type"),
                        tv_address.getString(),
                        ed_compny_address.getString(),
                        ed_person_name.getString(),
                        ed_Id_number.getString(),
                        mcdZ,
                        mcdF,
                        mcdZhao,
                        ed_operate_number.getString(),
                        ed_compny_name.getString(),
                        intent.getStringExtra("mallType")
                    )
                }
            }
        }
    }

    /**
     * 选择图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the picker request is handled; anything else falls through
        // to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList == null || selectList.size == 0) {
                ToastUtils.getInstance().showToast("图片读取失败!")
                return
            }
            // Prefers the compressed path produced by the picker and falls back to androidQToPath;
            // if both are empty, or the file does not exist, the user sees the read-failure toast.
            var path = selectList[0].compressPath
            val pathQ = selectList[0].androidQToPath
            if (TextUtils.isEmpty(path)) {
                path = pathQ
            }
            if (TextUtils.isEmpty(path)) {
                ToastUtils.getInstance().showToast("图片读取失败!")
                return
            }

            val imgFile = File(path)
            if (!imgFile.exists()) {
                ToastUtils.getInstance().showToast("图片读取失败!")
                return
            }
            // The preview uses the local path immediately, while the stored name is filled in only
            // when upimagesuccess arrives.
            if (mImageType == 1) {
                loadImage(path, im_zheng)
                im_zheng_del.visibility = View.VISIBLE
                upLoad(path)
            } else if (mImageType == 2) {

                loadImage(path, im_fan)
                im_fan_del.visibility = View.VISIBLE
                upLoad(path)
            } else if (mImageType == 3) {
                loadImage(path, im_zhao)
                im_zhao_del.visibility = View.VISIBLE
                upLoad(path)
            }

        }
    }

    /**
     * Compresses with Luban before uploading; ignoreBy(100) leaves files below about 100 KB
     * uncompressed. The loading dialog spans the compression and is dismissed before the file is
     * handed to upimage.
     */
    private fun upLoad(path: String) {
        Luban.with(this)
            .load(path)
            .ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(file: File) {
                    dismissLoading()
                    // A compressed file that is missing aborts the upload with a toast, and the
                    // slot keeps its previous name.
                    if (!file.exists()) {
                        ToastUtils.getInstance().showToast("文件出错");
                        return
                    }
                    mPresenter.upimage(file)

                }

                // On a compression error nothing is uploaded, so the preview stays visible while
                // the stored name is unchanged.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    ToastUtils.getInstance().showToast("压缩失败")
                }
            }).launch()
    }

    /**
     * Single-image gallery with a camera button; cropping is off, so the crop options below have
     * no effect, and compression is on, which is what fills compressPath for onActivityResult.
     */
    private fun openPicture() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())

            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)    // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(false)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * 三级联动的弹出窗口效果。
     */
    private fun showAddress() {
        // Opens the three-level province/city/area picker, or returns at once until the region
        // tree has arrived.
        if (beans == null || beans.size == 0) return
        // With no address yet, the selection starts at 广东/广州市/天河区; otherwise the saved names are
        // looked up. getPosition2 reads mFirst1 and getPosition3 reads both mFirst1 and mTwo, so
        // these calls must run in this order.
        if (tv_address.isNull()) {
            mFirst1 = getPosition("广东")// 获得当前在第几个item
            mTwo = getPosition2("广州市")
            mThread1 = getPosition3("天河区")// 获得在第几个item
            mProven = "广东"
            mcity = "广州市"
            mArea = "天河区"

        } else {
            mFirst1 = getPosition(mProven)
            mTwo = getPosition2(mcity)
            mThread1 = getPosition3(mArea)
        }
        if (mFirst1 == -1) {
            return
        }
        // Rebuilds the picker data: every province, the cities of the selected province, and the
        // areas of the selected city.
        provience.clear()
        city.clear()
        area.clear()
        for (i in 0 until beans.size) {
            provience.add(beans[i].n)
        }

        for (i in 0 until beans[mFirst1].c.size) {
            city.add(beans[mFirst1].c[i].n)
        }
        for (i in 0 until beans[mFirst1].c[mTwo].c.size) {
            area.add(beans[mFirst1].c[mTwo].c[i].n)
        }
        // Popup built from the pop_select_birthday layout and anchored at rl_type; its three
        // pickers are p1, p2 and p3.
        val window =
            PopWindowMananger.getInstance().setContext(mActivity.get()).setLayou(
                R.layout.pop_select_birthday
            ).Builder(rl_type)

        val pick1: DatePickerView = window.getView(R.id.p1) as DatePickerView
        val pick2: DatePickerView = window.getView(R.id.p2) as DatePickerView
        val pick3: DatePickerView = window.getView(R.id.p3) as DatePickerView
        pick1.setData(provience)
        pick2.setData(city)
        pick3.setData(area)
        pick1.setSelected(mFirst1)
        pick2.setSelected(mTwo)
        pick3.setSelected(mThread1)
        // A province change refills the cities and loads the areas of that province's first city,
        // then selects index 0 in both lower pickers and reads their names back into mcity and
        // mArea.
        pick1.setOnSelectListener(object : DatePickerView.onSelectListener {
            override fun onSelect(text: String) {
                city.clear()
                area.clear()
                mFirst1 = getPosition(text)
                for (i in 0 until beans[mFirst1].c.size) {
                    city.add(beans[mFirst1].c[i].n)
                }
                for (i in 0 until beans[mFirst1].c[0].c.size) {
                    area.add(beans[mFirst1].c[0].c[i].n)
                }
                pick2.setData(city)
                pick2.setSelected(0)
                pick3.setSelected(0)
                mProven = text
                mcity = pick2.getSelet()
                mArea = pick3.getSelet()
            }
        })

        // A city change refills the areas of that city within the current province and resets the
        // area to the first entry.
        pick2.setOnSelectListener(object : DatePickerView.onSelectListener {
            override fun onSelect(text: String) {
                area.clear()
                mTwo = getPosition2(text)
                for (i in 0 until beans[mFirst1].c[mTwo].c.size) {
                    area.add(beans[mFirst1].c[mTwo].c[i].n)
                }
                pick3.setData(area)
                pick3.setSelected(0)
                mcity = text
                mArea = pick3.getSelet()
            }
        })
        pick3.setOnSelectListener(object : DatePickerView.onSelectListener {
            override fun onSelect(text: String) {
                mArea = text
            }
        })
        // Only the ok button writes the result, e.g. "广东  广州市  天河区"; closing the popup any other
        // way leaves tv_address unchanged while the names keep their last picker values.
        window.setOnClickListerId(R.id.ok, R.id.p1, R.id.p2, R.id.p3)
            .setPopOnClickLister { view, popupWindow ->
                if (view.id == R.id.ok) {
                    tv_address.text = mProven + "  " + mcity + "  " + mArea
                    popupWindow.dismiss()
                }

            }
    }

    /**
     * Linear search by name; an unmatched or null name returns 0, so the first province is
     * selected.
     */
    private fun getPosition(text: String?): Int {
        for (i in 0 until beans.size) {
            if (beans[i].n == text) return i
        }
        return 0
    }

    /**
     * Searches the cities of province mFirst1; returns -1 only when there is no region data and 0
     * when the name is not found.
     */
    private fun getPosition2(text: String?): Int {
        if (beans.size == 0) return -1
        for (i in 0 until beans[mFirst1].c.size) {
            if (beans[mFirst1].c[i].n == text) return i
        }
        return 0
    }

    /**
     * Searches the areas of city mTwo in province mFirst1, with the same -1 and 0 results as
     * getPosition2.
     */
    private fun getPosition3(text: String?): Int {
        if (beans.size == 0) return -1
        for (i in 0 until beans[mFirst1].c[mTwo].c.size) {
            if (beans[mFirst1].c[mTwo].c[i].n == text) return i
        }
        return 0
    }
}
