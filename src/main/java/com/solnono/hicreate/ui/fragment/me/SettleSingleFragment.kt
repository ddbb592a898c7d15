/*
 * Runs the settlement form for a single shop. It prefills the form from a MerChantBean, lets the
 * user pick a shop type and a region, uploads three photos, checks every field and submits the
 * result through MineModel.reqShop. The entity has to be set through getInstance before the view
 * exists, because createInit reads it while wiring the clicks, starting the region load and
 * filling the form. Photo uploads report back through upLoadSuccess into three URL buffers, which
 * commit checks and reqCommit sends. The region lives in the three current*Entity fields, which
 * are either restored from the saved codes or set by the city dialog.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.hazz.kotlinmvp.net.Base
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

class SettleSingleFragment : BaseFileFragment(){

    /**
     * Holds the link that tv_label opens. buildDetail copies it from merChantEntity.residence, and
     * while it is empty a tap on the label does nothing.
     */
    private val residenceText = StringBuffer()
    /**
     * cardUrl0, cardUrl1 and cardUrl2 hold the uploaded URLs for the ID card front, the ID card
     * back and the business license, in the same order as CARD_IMAGE, CARD_IMAGE_BACK and
     * LICENSE_IMAGE. An empty buffer makes commit fail.
     */
    private val cardUrl0 = StringBuffer()
    private val cardUrl1 = StringBuffer()
    private val cardUrl2 = StringBuffer()
    /**
     * Supplies the location data for reqLocation. reqCommit builds its own MineModel instead of
     * using this one.
     */
    private var mineModel = MineModel()
    private var merChantEntity: MerChantBean? = null
    /**
     * Holds the shop type key that is sent to the server, while tv_shop_type shows the readable
     * value. The two are set together in buildDetail and in the type dialog.
     */
    private val shopTypeText = StringBuffer()
    /**
     * Index of the checked item in the type dialog. The starting value of -1 means no item is
     * checked the first time the dialog opens.
     */
    private var typePos: Int = -1
    private var itemDialog: AlertDialog? = null
    /**
     * Stays null until the first tap on tv_location finishes reqLocation(true). After that, taps
     * reshow this same dialog without reloading the data.
     */
    private var cityDialog: CityDialog? = null
    /**
     * Region that was picked or restored. reqCommit sends the codes of these three fields, and
     * they stay null until the asynchronous location load has finished.
     */
    private var currentProvinceEntity: CityEntity? = null
    private var currentCityEntity: CityEntity? = null
    private var currentAreaEntity: CityEntity? = null
    /**
     * Province tree from formLocationData. The children of a province are its cities, and the
     * children of a city are its areas. The list is cleared and refilled on each load.
     */
    private val locationList = ArrayList<CityEntity>()

    companion object {
        // Builds the fragment and stores the entity that buildDetail, shopTypeDialog and
        // reqLocation read later. Without this call those methods find a null entity and skip
        // their work.
        fun getInstance(shopType: String, entity: MerChantBean): SettleSingleFragment {
            val instance = SettleSingleFragment()
            instance.setTitleId(shopType)
            instance.setMerchantEntity(entity)
            return instance
        }

        // Request codes passed to checkCamera in onClick. upLoadSuccess matches these same values
        // to decide which photo slot it fills.
        val CARD_IMAGE = 0
        var CARD_IMAGE_BACK = 1
        var LICENSE_IMAGE = 2
    }

    /**
     * The terms checkbox always starts unchecked, so the user has to tick it again even when the
     * merchant data is restored. Every view lookup uses view!!, so this must run after the view
     * has been created.
     */
    override fun createInit() {
        val tvCheck: TextView = view!!.findViewById(R.id.tv_check)
        tvCheck.isSelected = false
        setOnclickListener()
        // Loads the region tree off the main thread without opening the dialog. buildDetail runs
        // before it returns, so the saved region text shows at once, while the region codes come
        // in later.
        reqLocation(false)
        buildDetail()
        val evShopName: MultiEditTextView = view!!.findViewById(R.id.ev_shop_name)
        evShopName.requestFocus()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_single_settle
    }

    /**
     * Copies the saved merchant data into the form. A null string leaves its field unchanged. Each
     * of the three upload hints shows only while its saved URL is empty. Nothing happens at all
     * when merchants_data is null.
     */
    private fun buildDetail() {
        val beanD = merChantEntity?.merchants_data
        if (beanD != null) {
            val tvCard: TextView = view!!.findViewById(R.id.tv_card)
            tvCard.visibility = if (TextUtils.isEmpty(beanD.id_card_front)) View.VISIBLE else View.INVISIBLE
            val tvCardBack: TextView = view!!.findViewById(R.id.tv_card_back)
            tvCardBack.visibility = if (TextUtils.isEmpty(beanD.id_card_back)) View.VISIBLE else View.INVISIBLE
            val tvNumCard: TextView = view!!.findViewById(R.id.tv_num_card)
            tvNumCard.visibility = if (TextUtils.isEmpty(beanD.business_license)) View.VISIBLE else View.INVISIBLE
            beanD.store_name?.apply {
                val merchantName: MultiEditTextView = view!!.findViewById(R.id.ev_shop_name)
                merchantName.setText(this)
            }
            beanD.contact_name?.apply {
                val evName: MultiEditTextView = view!!.findViewById(R.id.ev_name)
                evName.setText(this)
            }
            beanD.contact_phone?.apply {
                val evMobile: MultiEditTextView = view!!.findViewById(R.id.ev_mobile)
                evMobile.setText(this)
            }
            beanD.company_name?.apply {
                val evCompany: MultiEditTextView = view!!.findViewById(R.id.ev_company)
                evCompany.setText(this)
            }
            beanD.business_license_number?.apply {
                val evNumber: MultiEditTextView = view!!.findViewById(R.id.ev_number)
                evNumber.setText(this)
            }
            // The region is shown only when all three parts are present. For example, a province
            // "A", a city "B" and an area "C" show as "ABC" with no separators.
            if (!TextUtils.isEmpty(beanD.province) &&
                    !TextUtils.isEmpty(beanD.city) &&
                    !TextUtils.isEmpty(beanD.area)
            ) {
                val location = beanD.province + beanD.city + beanD.area
                val tvLocation: TextView = view!!.findViewById(R.id.tv_location)
                tvLocation.text = location
            }
            beanD.detailed_address?.apply {
                val evLocation: MultiEditTextView = view!!.findViewById(R.id.ev_location)
                evLocation.setText(this)
            }
            beanD.legal_person?.apply {
                val evLegal: MultiEditTextView = view!!.findViewById(R.id.ev_legal)
                evLegal.setText(this)
            }
            // Restores the key into shopTypeText. The readable store_value below goes into the
            // TextView, so commit and reqCommit see the same pair that the dialog would set.
            beanD.store_type?.apply {
                shopTypeText.setLength(0)
                shopTypeText.append(this)
            }

            beanD.store_value?.apply {
                val tvShopType: TextView = view!!.findViewById(R.id.tv_shop_type)
                tvShopType.text = this
            }
            beanD.id_card?.apply {
                val evCard: MultiEditTextView = view!!.findViewById(R.id.ev_card)
                evCard.setText(this)
            }
            // Clears the three buffers before appending, so a second call cannot join two URLs
            // together. A missing URL leaves its buffer empty, and commit then asks for that
            // photo.
            cardUrl0.setLength(0)
            cardUrl1.setLength(0)
            cardUrl2.setLength(0)
            var url = beanD.id_card_front
            url?.apply {
                this@SettleSingleFragment.cardUrl0.append(this)
            }
            // The image loads only while the fragment is attached to an activity. The buffer above
            // is filled either way.
            activity?.apply {
                if (url != null) {
                    val ivCard: ImageView = view!!.findViewById(R.id.iv_card)
                    GlideEngine.createGlideEngine().loadImage(this, url!!, ivCard)
                }
            }

            url = beanD.id_card_back
            url?.apply {
                this@SettleSingleFragment.cardUrl1.append(this)
            }
            activity?.run {
                if (url != null) {
                    val ivCard: ImageView = view!!.findViewById(R.id.iv_card_next)
                    GlideEngine.createGlideEngine().loadImage(this, url!!, ivCard)
                }
            }
            url = beanD.business_license
            url?.apply {
                this@SettleSingleFragment.cardUrl2.append(this)
            }
            activity?.run {
                if (url != null) {
                    val ivCard: ImageView = view!!.findViewById(R.id.iv_num_card)
                    GlideEngine.createGlideEngine().loadImage(this, url!!, ivCard)
                }
            }
            residenceText.setLength(0)
            val residence: String? = merChantEntity?.residence
            if (residence != null) {
                residenceText.append(residence)
            }
        }
    }


    fun setMerchantEntity(merChantBean: MerChantBean) {
        this.merChantEntity = merChantBean
    }

    /**
     * The fragment is the click listener for every control, and onClick tells them apart by view
     * id.
     */
    private fun setOnclickListener() {
        val tvShopType: TextView = view!!.findViewById(R.id.tv_shop_type)
        tvShopType.setOnClickListener(this)
        val tvCommit: TextView = view!!.findViewById(R.id.tv_apply)
        tvCommit.setOnClickListener(this)
        val shopType: TextView = view!!.findViewById(R.id.tv_shop_type)
        shopType.setOnClickListener(this)
        val location: TextView = view!!.findViewById(R.id.tv_location)
        location.setOnClickListener(this)

        val ivCard: ImageView = view!!.findViewById(R.id.iv_card)
        ivCard.setOnClickListener(this)

        val ivCardBack: ImageView = view!!.findViewById(R.id.iv_card_next)
        ivCardBack.setOnClickListener(this)

        val ivNumCard: ImageView = view!!.findViewById(R.id.iv_num_card)
        ivNumCard.setOnClickListener(this)

        val tvLabel: TextView = view!!.findViewById(R.id.tv_label)
        tvLabel.setOnClickListener(this)

        val tvCheck: TextView = view!!.findViewById(R.id.tv_check)
        tvCheck.setOnClickListener(this)
    }

    /**
     * Called with the request code that was given to checkCamera. It stores the server URL for
     * that slot, hides the slot's hint and shows the local file rather than loading the remote URL
     * again.
     */
    override fun upLoadSuccess(code: Int, file: File, entity: UpImagebean?) {
        when (code) {
            CARD_IMAGE -> {
                // The buffer is reset first, so uploading a new photo replaces the old URL instead
                // of adding to it.
                cardUrl0.setLength(0)
                cardUrl0.append(entity?.url)
                val tvCard: TextView = view!!.findViewById(R.id.tv_card)
                tvCard.visibility = View.INVISIBLE
                activity?.apply {
                    val ivCard: ImageView = view!!.findViewById(R.id.iv_card)
                    GlideEngine.createGlideEngine().loadImage(this, file.absolutePath, ivCard)
                }
            }
            CARD_IMAGE_BACK -> {
                cardUrl1.setLength(0)
                cardUrl1.append(entity?.url)
                val tvCard: TextView = view!!.findViewById(R.id.tv_card_back)
                tvCard.visibility = View.INVISIBLE
                activity?.apply {
                    val ivCard: ImageView = view!!.findViewById(R.id.iv_card_next)
                    GlideEngine.createGlideEngine().loadImage(this, file.absolutePath, ivCard)
                }
            }
            LICENSE_IMAGE -> {
                cardUrl2.setLength(0)
                cardUrl2.append(entity?.url)
                val tvCard: TextView = view!!.findViewById(R.id.tv_num_card)
                tvCard.visibility = View.INVISIBLE
                activity?.apply {
                    val ivCard: ImageView = view!!.findViewById(R.id.iv_num_card)
                    GlideEngine.createGlideEngine().loadImage(this, file.absolutePath, ivCard)
                }
            }
        }
    }

    /**
     * Routes each tap by view id. The submit button calls reqCommit only when commit passes.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_shop_type -> {
                shopTypeDialog()
            }
            R.id.tv_apply -> {
                if (commit()) {
                    reqCommit()
                }
            }
            R.id.tv_location -> {
                // The return inside apply leaves onClick, so reqLocation(true) runs only while
                // cityDialog is still null, which means the first tap both loads the data and
                // builds the dialog.
                cityDialog?.apply {
                    show()
                    return
                }
                reqLocation(true)
            }
            R.id.iv_card -> {
                checkCamera(CARD_IMAGE)
            }
            R.id.iv_card_next -> {
                checkCamera(CARD_IMAGE_BACK)
            }
            R.id.iv_num_card -> {
                checkCamera(LICENSE_IMAGE)
            }
            R.id.tv_label -> {
                // Without a residence link the label ignores the tap. Otherwise it opens the link
                // in XHtmlActivity.
                if (TextUtils.isEmpty(residenceText.toString())) return
                val intent = Intent(activity, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, residenceText.toString())
                startActivity(intent)
            }
            R.id.tv_check -> {
                val tvCheck: TextView = view!!.findViewById(R.id.tv_check)
                // The selected state works as the agreement checkbox that commit reads.
                tvCheck.isSelected = !tvCheck.isSelected
            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first problem with a toast about it. The
     * photo checks read the URL buffers, so a photo counts only after its upload succeeded or
     * after buildDetail restored its URL. The agreement check comes last.
     */
    private fun commit(): Boolean {
        val tvShopType: TextView = view!!.findViewById(R.id.tv_shop_type)
        if (TextUtils.isEmpty(tvShopType.text.toString())) {
            ToastUtils.getInstance().showToast("请选择店铺类型")
            return false
        }
        val evShopName: MultiEditTextView = view!!.findViewById(R.id.ev_shop_name)
        if (TextUtils.isEmpty(evShopName.text.toString())) {
            ToastUtils.getInstance().showToast("请填写店铺名称")
            return false
        }
        val evName: MultiEditTextView = view!!.findViewById(R.id.ev_name)
        if (TextUtils.isEmpty(evName.text.toString())) {
            ToastUtils.getInstance().showToast("请输入联系人姓名")
            return false
        }
        val evMobile: MultiEditTextView = view!!.findViewById(R.id.ev_mobile)
        if (TextUtils.isEmpty(evMobile.text.toString())) {
            ToastUtils.getInstance().showToast("请输入联系人手机号码")
            return false
        }
        val evCompany: MultiEditTextView = view!!.findViewById(R.id.ev_company)
        if (TextUtils.isEmpty(evCompany.text.toString())) {
            ToastUtils.getInstance().showToast("请输入个体户名称")
            return false
        }
        val evNumber: MultiEditTextView = view!!.findViewById(R.id.ev_number)
        if (TextUtils.isEmpty(evNumber.text.toString())) {
            ToastUtils.getInstance().showToast("请输入营业执照号码")
            return false
        }
        val tvLocation: TextView = view!!.findViewById(R.id.tv_location)
        if (TextUtils.isEmpty(tvLocation.text.toString())) {
            ToastUtils.getInstance().showToast("请选择公司所属地区")
            return false
        }
        val evLocation: MultiEditTextView = view!!.findViewById(R.id.ev_location)
        if (TextUtils.isEmpty(evLocation.text.toString())) {
            ToastUtils.getInstance().showToast("请输入公司详细地址")
            return false
        }
        val evLegal: MultiEditTextView = view!!.findViewById(R.id.ev_legal)
        if (TextUtils.isEmpty(evLegal.text.toString())) {
            ToastUtils.getInstance().showToast("请输入法人姓名")
            return false
        }
        val evCard: MultiEditTextView = view!!.findViewById(R.id.ev_card)
        if (TextUtils.isEmpty(evCard.text.toString())) {
            ToastUtils.getInstance().showToast("请输入法人身份证号")
            return false
        }
        val ivCard: ImageView = view!!.findViewById(R.id.iv_card)
        if (TextUtils.isEmpty(cardUrl0.toString())) {
            ToastUtils.getInstance().showToast("请上传身份证正面照")
            return false
        }
        val ivCardBack: ImageView = view!!.findViewById(R.id.iv_card_next)
        if (TextUtils.isEmpty(cardUrl1.toString())) {
            ToastUtils.getInstance().showToast("请上传身份证反面照")
            return false
        }
        val ivNumCard: ImageView = view!!.findViewById(R.id.iv_num_card)
        if (TextUtils.isEmpty(cardUrl2.toString())) {
            ToastUtils.getInstance().showToast("请上传营业执照照")
            return false
        }
        val tvCheck: TextView = view!!.findViewById(R.id.tv_check)
        if (tvCheck.isSelected) {
            return true
        }
        ToastUtils.getInstance().showToast("请选中《嗨创商家入驻协议》")
        return false
    }

    /**
     * Sends the form with SETTLE_PERSON as the settlement kind, the shop type key rather than its
     * label, and the region codes, which are null if no region was picked or restored. The loading
     * indicator is dismissed on both the success path and the error path.
     */
    private fun reqCommit() {
        val model = MineModel()
        showLoading()
        addSubscription(
                model.reqShop(
                        SettleShopActivity.SETTLE_PERSON,
                        shopTypeText.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_shop_name).text.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_mobile).text.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_company).text.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_number).text.toString(),
                        "",
                        currentProvinceEntity?.code,
                        currentCityEntity?.code,
                        currentAreaEntity?.code,
                        view!!.findViewById<MultiEditTextView>(R.id.ev_location).text.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_legal).text.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_card).text.toString(),
                        cardUrl0.toString(),
                        cardUrl1.toString(),
                        cardUrl2.toString(),
                        view!!.findViewById<MultiEditTextView>(R.id.ev_name).text.toString(),
                        ""
                ).subscribe(Consumer<Base<Any>> { base ->
                    dismissLoading()
                    // A success needs a non-null body whose result equals HTTP_REQUESET_CODE. Any
                    // other result shows the message from the server.
                    if (base != null && HttpConstant.HTTP_REQUESET_CODE == base.result) {
                        ToastUtils.getInstance().showToast("提交成功")
                        activity?.apply {
                            // underReview runs only for an existing merchant inside
                            // SettleShopActivity. A fragment without an entity only shows the
                            // success toast.
                            if (this is SettleShopActivity && merChantEntity != null) {
                                underReview(this@SettleSingleFragment)
                            }
                        }
                    } else {
                        ToastUtils.getInstance().showToast(base?.msg)
                    }
                }, Consumer<Throwable> {
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
        )
    }

    /**
     * Builds the dialog at most once, and only when an entity is present. With no entity, or with
     * an empty one, itemDialog stays null and the tap does nothing.
     */
    private fun shopTypeDialog() {
        if (itemDialog == null) {
            merChantEntity?.run {
                buildDialog(this)
            }
        }
        itemDialog?.show()
    }

    /**
     * Returns null and builds nothing when the entity is empty. The items come from
     * entity.toArray, and the chosen index is mapped back to its key and value through toArrayKey.
     */
    private fun buildDialog(entity: MerChantBean): AlertDialog? {
        if (entity.isEmpty) {
            return null
        }
        if (itemDialog == null) {
            itemDialog = AlertDialog.Builder(activity!!)
                    .setTitle("选择商铺类型")
                    .setSingleChoiceItems(entity.toArray(), typePos) { dialog, which ->
                        dialog?.dismiss()
                        // The dialog closes on every choice, but picking the item that is already
                        // checked changes nothing.
                        if (typePos == which) return@setSingleChoiceItems
                        val bean = entity.toArrayKey(which)
                        val shopType: TextView? = view!!.findViewById(R.id.tv_shop_type)
                        shopType?.text = bean?.value
                        shopTypeText.setLength(0)
                        shopTypeText.append(bean?.key)
                        // Storing which makes the dialog show this choice as checked the next time
                        // it opens, since the same dialog is reused.
                        typePos = which
                    }.create()
        }
        return itemDialog
    }

    /**
     * Reads the location data on the io scheduler and handles it on the main thread. With isCity
     * true it builds and shows the city dialog. With isCity false it only restores the saved
     * region codes.
     */
    private fun reqLocation(isCity: Boolean) {
        addSubscription(Observable.create(ObservableOnSubscribe<List<CityEntity>> {
            val cityAllList = mineModel.formLocationData()
            // If formLocationData returns null, the stream completes without emitting, so the
            // consumer below never runs and neither the dialog nor the restore happens.
            if (cityAllList != null) {
                it.onNext(cityAllList)
            }
            it.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<CityEntity>> { cityAllList ->
                    locationList.clear()
                    if (cityAllList != null) {
                        locationList.addAll(cityAllList)
                    }
                    if (isCity) {
                        // A new dialog is created on each call. onClick calls this only while
                        // cityDialog is null, so only one dialog is normally kept.
                        cityDialog = CityDialog(activity!!)
                        cityDialog?.setOnCityListener(object : CityDialog.onCityListener {
                            override fun onSelectListener(
                                    di: DialogInterface?,
                                    provinceEntity: CityEntity?,
                                    cityEntity: CityEntity?,
                                    areaEntity: CityEntity?
                            ) {
                                di!!.dismiss()
                                this@SettleSingleFragment.currentProvinceEntity = provinceEntity
                                this@SettleSingleFragment.currentCityEntity = cityEntity
                                this@SettleSingleFragment.currentAreaEntity = areaEntity
                                val tvLocation: TextView = view!!.findViewById(R.id.tv_location)
                                // The label joins the three titles with no separators, in the same
                                // way buildDetail joins the saved names.
                                tvLocation.text = provinceEntity?.title +
                                        cityEntity?.title + areaEntity?.title
                            }
                        })
                        cityDialog?.resetData(cityAllList)
                        cityDialog?.show()
                    } else {
                        // Restore the saved region of the merchant from the loaded location tree
                        val info = merChantEntity?.merchants_data
                        // Restores the saved region by walking down the tree: the province is
                        // found by its code in locationList, the city among the province's
                        // children, and the area among the city's children. A code that is not
                        // found leaves that level and every level below it unresolved.
                        currentProvinceEntity = merChantEntity?.merchants_data?.
                                getCityCode(info?.province_code, locationList)
                        currentCityEntity = info?.getCityCode(info.city_code, currentProvinceEntity?.children)
                        currentAreaEntity = info?.getCityCode(info.area_code, currentCityEntity?.children)
                    }
                }, Consumer<Throwable> {
                    // A load failure only shows a toast. The region fields keep their earlier
                    // values, and cityDialog stays null, so the next tap tries again.
                    ToastUtils.getInstance().showToast("获取地址失败")
                }))
    }

}
