/*
 * Runs the merchant settlement form for a firm applicant. It pre-fills fields and document photos
 * from a MerChantBean handed in through getInstance. The user picks a shop type from a
 * single-choice dialog and a province, city and area from a CityDialog, and uploaded photo URLs
 * are kept in four buffers. On submit, commit checks every text field, the four URLs and the
 * agreement checkbox in a fixed order, and only then reqCommit sends everything through
 * MineModel.reqShop. The region codes it sends come from the three current*Entity fields, which
 * are set either by the CityDialog callback or by the background region load started in
 * createInit.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.CityDialog
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.tourism.SettleShopActivity
import com.solnono.hicreate.ui.fragment.base.BaseFileFragment
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.MultiEditTextView
import com.solnono.hicreate.view.wheel.CityEntity

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Acts as its own click listener for every tappable view. showLoading, dismissLoading,
 * addSubscription, checkCamera and setTitleId are inherited from the base fragment chain.
 */
class SettleFirmFragment : BaseFileFragment(), View.OnClickListener {

    /**
     * Selected province, city and area. Their code values are what reqCommit sends, and each stays
     * null until a dialog pick or a prefill lookup sets it.
     */
    private var currentProvinceEntity: CityEntity? = null
    private var currentCityEntity: CityEntity? = null
    private var currentAreaEntity: CityEntity? = null
    /**
     * Data used for prefill, the shop-type choices and the agreement URL. It must be set before
     * createInit runs, and null means no prefill and no shop-type dialog.
     */
    private var merChantEntity: MerChantBean? = null
    /**
     * Built only on the first location tap once region data has loaded. Later taps reuse it
     * instead of reloading.
     */
    private var cityDialog: CityDialog? = null
    /**
     * Agreement page URL opened by tapping tv_label. When it is empty, the tap does nothing.
     */
    private val residenceText = StringBuffer()
    /**
     * Built at most once, on the first shop-type tap that has usable choices.
     */
    private var itemDialog: AlertDialog? = null
    /**
     * cardUrl0 to cardUrl3 hold the server URLs for the request codes CARD_IMAGE, CARD_IMAGE_BACK,
     * LICENSE_IMAGE and LICENSE_IMAGE_BACK. commit checks them and reqCommit sends them.
     */
    private val cardUrl0 = StringBuffer()
    private val cardUrl1 = StringBuffer()
    private val cardUrl2 = StringBuffer()
    private val cardUrl3 = StringBuffer()
    /**
     * Used only by reqLocation to read the region tree.
     */
    private var mineModel: MineModel = MineModel()
    /**
     * Holds the key of the chosen shop type, not the displayed text. This key is sent as the shop
     * type.
     */
    private val shopTypeText = StringBuffer()
    /**
     * Index last picked in the shop-type dialog. It starts at -1, so no item is checked the first
     * time, even when a type was pre-filled.
     */
    private var typePos = -1
    /**
     * Top level of the region tree from the latest reqLocation load. The prefill lookup searches
     * it for the province code.
     */
    private val locationList = java.util.ArrayList<CityEntity>()


    /**
     * Request codes passed to checkCamera and echoed back to upLoadSuccess. upLoadSuccess branches
     * on them, so they must stay distinct.
     */
    companion object {
        val CARD_IMAGE = 0//身份证正面照
        var CARD_IMAGE_BACK = 1//身份证反面照
            private set
        var LICENSE_IMAGE = 2//营业执照照
            private set
        var LICENSE_IMAGE_BACK = 3//经营许可证照
            private set

        // Creates the fragment and attaches the shop type and merchant bean before it is shown.
        // createInit can then read the bean.
        fun getInstance(shopType: String, entity: MerChantBean): SettleFirmFragment {
            val fragment = SettleFirmFragment()
            fragment.setTitleId(shopType)
            fragment.setMerchantEntity(entity)
            return fragment
        }
    }

    /**
     * The order matters. The checkbox is cleared and listeners are attached first. The region load
     * is started with isCity false so pre-filled codes get resolved, and buildDetail fills the
     * views. Because the load is asynchronous, the current*Entity fields are set some time after
     * buildDetail returns.
     */
    override fun createInit() {
        requireView()!!.findViewById<TextView>(R.id.tv_check).isSelected = false
        setOnclickListener()
        reqLocation(false)
        buildDetail()
        requireView().findViewById<MultiEditTextView>(R.id.ev_shop_name).requestFocus()

    }

    /**
     * Copies saved merchant data into the form. It returns without changes when there is no bean
     * or no merchants_data. Any null field leaves its view at the layout default.
     */
    private fun buildDetail() {
        if (merChantEntity == null) {
            return
        }
        if (merChantEntity!!.merchants_data == null) {
            return
        }
        val merchants_data = merChantEntity!!.merchants_data!!
        // Each hint label stays visible only while its image URL is empty. It is hidden once a
        // saved image exists.
        requireView()!!.findViewById<TextView>(R.id.tv_card).visibility =
            if (TextUtils.isEmpty(merchants_data.id_card_front)) View.VISIBLE else View.INVISIBLE
        requireView()!!.findViewById<TextView>(R.id.tv_card_back).visibility =
            if (TextUtils.isEmpty(merchants_data.id_card_back)) View.VISIBLE else View.INVISIBLE
        requireView()!!.findViewById<TextView>(R.id.tv_num_card).visibility =
            if (TextUtils.isEmpty(merchants_data.business_license)) View.VISIBLE else View.INVISIBLE
        requireView()!!.findViewById<TextView>(R.id.tv_operating).visibility =
            if (TextUtils.isEmpty(merchants_data.travel_license)) View.VISIBLE else View.INVISIBLE


        merchants_data.store_name?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_shop_name)
                .setText(it)
        }

        merchants_data.contact_name?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_name)
                .setText(it)
        }
        merchants_data.contact_phone?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_mobile)
                .setText(it)
        }
        merchants_data.company_name?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_company)
                .setText(it)
        }
        merchants_data.business_license_number?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_number)
                .setText(it)
        }
        merchants_data.travel_license_number?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_no)
                .setText(it)
        }

        // Shown only when all three names are present, joined without separators. For example,
        // "A", "B" and "C" display as "ABC". Only the text is set here; the codes are resolved in
        // reqLocation.
        if (!TextUtils.isEmpty(merchants_data.province) &&
            !TextUtils.isEmpty(merchants_data.city) &&
            !TextUtils.isEmpty(merchants_data.area)
        ) {
            StringBuilder().append(merchants_data.province)
                .append(merchants_data.city)
                .append(merchants_data.area).toString()?.let {
                    requireView().findViewById<TextView>(R.id.tv_location).setText(it)
                }
        }

        merchants_data.detailed_address?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_location).setText(it)
        }

        merchants_data.legal_person?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_legal).setText(it)
        }

        // The stored type key is kept so that a submit without reopening the dialog still sends
        // the saved type.
        merchants_data.store_type?.apply {
            shopTypeText.setLength(0)
            shopTypeText.append(this)
        }

        // The display text for the type is shown, while the key above is what gets sent.
        merchants_data.store_value?.let {
            requireView().findViewById<TextView>(R.id.tv_shop_type).setText(it)
        }

        merchants_data.id_card?.let {
            requireView().findViewById<MultiEditTextView>(R.id.ev_card).setText(it)
        }

        // A saved URL counts as already uploaded, so commit passes without a fresh upload.
        merchants_data.id_card_front?.let {
            cardUrl0.setLength(0)
            cardUrl0.append(it)
        }

        // Preview loads are skipped when the fragment has no activity, but the URL buffers are
        // still filled.
        activity?.let { act ->
            merchants_data.id_card_front?.let {
                GlideEngine.createGlideEngine()
                    .loadImage(act, it, requireView().findViewById<ImageView>(R.id.iv_card))
            }
        }

        merchants_data.id_card_back?.let {
            cardUrl1.setLength(0)
            cardUrl1.append(it)
        }

        activity?.let { act ->
            merchants_data.id_card_back?.let {
                GlideEngine.createGlideEngine()
                    .loadImage(act, it, requireView().findViewById<ImageView>(R.id.iv_card_next))
            }
        }

        merchants_data.business_license?.let {
            cardUrl2.setLength(0)
            cardUrl2.append(it)
        }

        activity?.let { act ->
            merchants_data.business_license?.let {
                GlideEngine.createGlideEngine()
                    .loadImage(act, it, requireView().findViewById<ImageView>(R.id.iv_num_card))
            }
        }

        merchants_data.travel_license?.let {
            cardUrl3.setLength(0)
            cardUrl3.append(it)
        }

        activity?.let { act ->
            merchants_data.travel_license?.let {
                GlideEngine.createGlideEngine()
                    .loadImage(act, it, requireView().findViewById<ImageView>(R.id.iv_no_card))
            }
        }

        // Cleared first, then refilled from the bean's top-level residence field rather than from
        // merchants_data.
        residenceText.setLength(0)

        merChantEntity?.residence?.apply {
            residenceText.append(this)
        }

    }

    /**
     * 设置商家实体
     */
    fun setMerchantEntity(merChantBean: MerChantBean) {
        // Must be called before createInit. getInstance does this.
        merChantEntity = merChantBean
    }

    /**
     * Routes every tappable view to onClick.
     */
    private fun setOnclickListener() {

        requireView()!!.findViewById<TextView>(R.id.tv_shop_type).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.tv_apply).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.tv_shop_type).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.tv_location).setOnClickListener(this)
        requireView()!!.findViewById<ImageView>(R.id.iv_card).setOnClickListener(this)
        requireView()!!.findViewById<ImageView>(R.id.iv_card_next).setOnClickListener(this)
        requireView()!!.findViewById<ImageView>(R.id.iv_num_card).setOnClickListener(this)
        requireView()!!.findViewById<ImageView>(R.id.iv_no_card).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.tv_label).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.tv_check).setOnClickListener(this)

    }

    /**
     * Called after an upload finishes. The code picks which URL buffer, hint label and preview to
     * update, and codes outside the four constants are ignored. The buffer stores the returned
     * server URL, while the preview is drawn from the local file.
     */
    override fun upLoadSuccess(code: Int, file: File, entity: UpImagebean?) {
        if (code == CARD_IMAGE) {
            cardUrl0.setLength(0)
            cardUrl0.append(entity?.url)
            requireView()!!.findViewById<TextView>(R.id.tv_card).visibility = View.INVISIBLE
            activity?.apply {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this,
                        file.absolutePath,
                        requireView()!!.findViewById<ImageView>(R.id.iv_card)
                    )
            }
        } else if (code == CARD_IMAGE_BACK) {
            cardUrl1.setLength(0)
            cardUrl1.append(entity?.url)
            requireView()!!.findViewById<TextView>(R.id.tv_card_back).visibility = View.INVISIBLE
            activity?.apply {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this,
                        file.absolutePath,
                        requireView()!!.findViewById<ImageView>(R.id.iv_card_next)
                    )
            }
        } else if (code == LICENSE_IMAGE) {//营业执照图片
            cardUrl2.setLength(0)
            cardUrl2.append(entity?.url)
            requireView()!!.findViewById<TextView>(R.id.tv_num_card).visibility = View.INVISIBLE
            activity?.apply {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this,
                        file.absolutePath,
                        requireView()!!.findViewById<ImageView>(R.id.iv_num_card)
                    )
            }

        } else if (code == LICENSE_IMAGE_BACK) {//经营许可证照
            cardUrl3.setLength(0)
            cardUrl3.append(entity?.url)
            requireView()!!.findViewById<TextView>(R.id.tv_operating).visibility = View.INVISIBLE
            activity?.apply {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this,
                        file.absolutePath,
                        requireView()!!.findViewById<ImageView>(R.id.iv_no_card)
                    )
            }
        }
    }

    /**
     * Dispatches taps by view id. Ids not listed are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_shop_type -> {
                shopTypeDialog()
            }
            // The first tap loads region data and builds the dialog in the callback. If that load
            // fails, cityDialog stays null, so the next tap tries again.
            R.id.tv_location -> {
                if (cityDialog != null) {
                    cityDialog!!.show()
                } else {
                    reqLocation(true)
                }
            }
            // Submits only when every check in commit passes.
            R.id.tv_apply -> {
                if (commit()) {
                    reqCommit()
                }
            }
            // Starts a capture or pick for this slot. The result returns to upLoadSuccess with the
            // same code.
            R.id.iv_card -> {
                checkCamera(CARD_IMAGE)
            }
            R.id.iv_card_next -> {
                checkCamera(CARD_IMAGE_BACK)
            }
            R.id.iv_num_card -> {
                checkCamera(LICENSE_IMAGE)
            }
            R.id.iv_no_card -> {
                checkCamera(LICENSE_IMAGE_BACK)
            }
            // Toggles the agreement checkbox. commit requires it to be selected.
            R.id.tv_check -> {
                requireView()!!.findViewById<TextView>(R.id.tv_check).apply {
                    isSelected = !isSelected
                }
            }
            // Opens the agreement page in XHtmlActivity only when a URL is known.
            R.id.tv_label -> {
                if (TextUtils.isEmpty(residenceText.toString())) {
                    return
                } else {
                    val intent = Intent(activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, residenceText.toString())
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Runs checks in a fixed order, and the first failure shows a toast and returns false, so only
     * one message appears per tap. Fields are checked for emptiness only, not format.
     */
    private fun commit(): Boolean {
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_shop_type).text.toString())) {
            ToastUtils.getInstance().showToast("请选择店铺类型")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_shop_name).text.toString())) {
            ToastUtils.getInstance().showToast("请填写店铺名称")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_name).text.toString())) {
            ToastUtils.getInstance().showToast("请输入联系人姓名")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_mobile).text.toString())) {
            ToastUtils.getInstance().showToast("请输入联系人手机号码")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_company).text.toString())) {
            ToastUtils.getInstance().showToast("请输入个体户名称")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_number).text.toString())) {
            ToastUtils.getInstance().showToast("请输入营业执照号码")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_no).text.toString())) {
            ToastUtils.getInstance().showToast("请输入旅行社业务许可证编号")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_location).text.toString())) {
            ToastUtils.getInstance().showToast("请选择公司所属地区")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_location).text.toString())) {
            ToastUtils.getInstance().showToast("请输入公司详细地址")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_legal).text.toString())) {
            ToastUtils.getInstance().showToast("请输入法人姓名")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<MultiEditTextView>(R.id.ev_card).text.toString())) {
            ToastUtils.getInstance().showToast("请输入法人身份证号")
            return false
        }

        // Image checks read the URL buffers that are sent on submit.
        if (TextUtils.isEmpty(cardUrl0.toString())) {
            ToastUtils.getInstance().showToast("请上传身份证正面照")
            return false
        }

        if (TextUtils.isEmpty(cardUrl1.toString())) {
            ToastUtils.getInstance().showToast("请上传身份证反面照")
            return false
        }

        if (TextUtils.isEmpty(cardUrl2.toString())) {
            ToastUtils.getInstance().showToast("请上传营业执照照")
            return false
        }

        if (TextUtils.isEmpty(cardUrl3.toString())) {
            ToastUtils.getInstance().showToast("请上传经营许可照")
            return false
        }

        // The agreement check comes last, after all fields and images.
        if (!requireView().findViewById<TextView>(R.id.tv_check).isSelected) {
            ToastUtils.getInstance().showToast("请选中《嗨创商家入驻协议》")
            return false
        }

        return true
    }

    /**
     * 提交信息
     */
    private fun reqCommit() {
        // Arguments to reqShop are positional, so the order here must match its parameters. The
        // contact name from ev_name is passed near the end, after the URLs. Both callbacks dismiss
        // the loading indicator shown before the call.
        var mModel = MineModel()
        showLoading()
        addSubscription(
            mModel.reqShop(
                SettleShopActivity.SETTLE_FIRM, shopTypeText.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_shop_name).text.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_mobile).text.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_company).text.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_number).text.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_no).text.toString(),
                currentProvinceEntity?.code,
                currentCityEntity?.code,
                currentAreaEntity?.code,
                requireView().findViewById<MultiEditTextView>(R.id.ev_location).text.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_legal).text.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_card).text.toString(),
                cardUrl0.toString(),
                cardUrl1.toString(),
                cardUrl2.toString(),
                requireView().findViewById<MultiEditTextView>(R.id.ev_name).text.toString(),
                cardUrl3.toString()
            )
                .subscribe(
                    Consumer {
                        dismissLoading()
                        // Success means result equals HttpConstant.HTTP_REQUESET_CODE. underReview
                        // is called only when the host is a SettleShopActivity and a merchant bean
                        // exists.
                        if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                            ToastUtils.getInstance().showToast("提交成功")
                            if (activity is SettleShopActivity) {
                                if (null != merChantEntity) {
                                    (activity as SettleShopActivity).underReview(this)
                                }
                            }
                        } else {
                            // Any other result shows the server message.
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    },
                    Consumer { t ->
                        dismissLoading()
                        // Network or parsing errors are turned into a message by ExceptionHandle.
                        ToastUtils.getInstance().showToast(ExceptionHandle.handleException(t))
                    })
        )
    }

    /**
     * Without a bean, no dialog is built and the tap does nothing. If buildDialog returns null for
     * an empty bean, a later tap tries again.
     */
    private fun shopTypeDialog() {
        if (itemDialog == null && merChantEntity != null) {//构建选择方式dialog
            buildDialog(merChantEntity!!)
        }
        itemDialog?.show()
    }

    /**
     * Builds the shop-type dialog once. Labels come from entity.toArray, and each picked index is
     * mapped back through toArrayKey. It returns null without building anything when the entity is
     * empty.
     */
    private fun buildDialog(entity: MerChantBean): AlertDialog? {
        if (entity.isEmpty) {
            return null
        }
        if (itemDialog == null) {
            // Throws when the fragment is detached, because the dialog needs an activity context.
            itemDialog = AlertDialog.Builder(activity ?: throw NullPointerException())
                .setTitle("选择商铺类型")
                .setSingleChoiceItems(
                    entity.toArray(), typePos
                ) { dialog, which ->

                    dialog?.dismiss()
                    // For example, with typePos 2, tapping item 2 again only closes the dialog and
                    // changes nothing.
                    if (typePos == which) {//同一个选项
                        return@setSingleChoiceItems
                    }

                    val typeEntity = entity.toArrayKey(which)

                    requireView().findViewById<TextView>(R.id.tv_shop_type)?.apply {
                        text = typeEntity?.value
                    }

                    requireView().findViewById<TextView>(R.id.tv_license_name)?.apply {
                        // Updates the licence label to the chosen type. For example, value "X"
                        // shows "X经营许可证".
                        text = StringBuilder().append(typeEntity?.value).append("经营许可证").toString()
                    }

                    // Only the key is stored for submission. typePos records the index so a repeat
                    // tap can be detected.
                    shopTypeText.setLength(0)
                    shopTypeText.append(typeEntity?.key)
                    typePos = which
                }
                .create()
        }
        return itemDialog

    }


    /**
     * Reads the region tree on the io scheduler and handles it on the main thread. With isCity
     * true, it builds and shows a fresh CityDialog. With isCity false, it resolves the saved
     * province, city and area codes. If formLocationData returns null, only completion is emitted,
     * so neither branch runs.
     */
    private fun reqLocation(isCity: Boolean) {
        addSubscription(
            Observable.create(ObservableOnSubscribe<List<CityEntity>> { e ->
                mineModel.formLocationData()?.let {
                    e.onNext(it)
                }
                e.onComplete()
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer {
                        // Replaced on every load, so the list always reflects the latest data.
                        locationList.clear()
                        if (null != it) {
                            locationList.addAll(it)
                        }
                        if (isCity) {
                            cityDialog = CityDialog(activity ?: throw NullPointerException())
                            cityDialog?.setOnCityListener(object : CityDialog.onCityListener {
                                override fun onSelectListener(
                                    dialog: DialogInterface,
                                    provinceEntity: CityEntity?,
                                    cityEntity: CityEntity?,
                                    areaEntity: CityEntity?
                                ) {
                                    // A pick replaces all three current entities, so the codes
                                    // sent always match the displayed text.
                                    dialog.dismiss()
                                    currentProvinceEntity = provinceEntity
                                    currentCityEntity = cityEntity
                                    currentAreaEntity = areaEntity
                                    requireView().findViewById<TextView>(R.id.tv_location).setText(
                                        StringBuilder().append(provinceEntity?.title)
                                            .append(cityEntity?.title).append(areaEntity?.title)
                                            .toString()
                                    )
                                }
                            })
                            // The dialog gets the loaded list directly and is shown right after,
                            // without waiting for another tap.
                            cityDialog?.resetData(it)
                            cityDialog?.show()
                        } else {
                            // Each level is searched among the children of the level above it:
                            // province in the full tree, then city in the province's children,
                            // then area in the city's children. No dialog is shown on this path.
                            currentProvinceEntity = merChantEntity?.merchants_data?.getCityCode(
                                merChantEntity?.merchants_data?.province_code,
                                locationList
                            )
                            currentCityEntity = merChantEntity?.merchants_data?.getCityCode(
                                merChantEntity?.merchants_data?.city_code,
                                currentProvinceEntity?.children
                            )
                            currentAreaEntity = merChantEntity?.merchants_data?.getCityCode(
                                merChantEntity?.merchants_data?.area_code,
                                currentCityEntity?.children
                            )
                        }

                    },
                    Consumer {
                        // A failed load only shows a toast. The existing selection and dialog are
                        // left as they were.
                        ToastUtils.getInstance().showToast("获取地址失败")
                    })
        )
    }

    /**
     * Layout inflated by the base fragment for this form.
     */
    override fun getLayoutId(): Int = R.layout.fragment_firm_settle
}
