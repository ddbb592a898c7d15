/*
 * Adds a traveller, or edits the one passed in. createInit fills the fields from the entity when
 * one is given. save() checks the fields and sends them with the entity's id, which is null when
 * adding, then returns RESULT_OK on success.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.text.TextUtils

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_traveler_edit.*

/**
 * Adds a traveller, or edits the one passed as TRAVELER_ENTITY. RESULT_OK once saved.
 */
class TravelerEditActivity : BaseNewActivity() {

    companion object {
        val TRAVELER_ENTITY = "traveler_entity"
    }

    // Null means a new traveller is being added.
    private var entity: TravelerListRootEntity.TravelerListEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_traveler_edit
    }

    override fun createInit() {
        setIvBack()
        entity = intent.getParcelableExtra(TRAVELER_ENTITY)
        setTvTitle(if (entity == null) "新增出行人" else "编辑出行人")
        entity?.let {
            ed_name.setText(it.traveler)
            ed_id_card.setText(it.id_card)
            ed_phone.setText(it.phone)
        }
        // Sex "1" is male, any other value female, as the list shows it.
        if ("1" == entity?.sex || entity == null) rb_man.isChecked = true else rb_woman.isChecked = true
        tv_save.setOnClickListener { save() }
    }

    private fun save() {
        // Inputs are trimmed, so a field holding only spaces counts as empty.
        val name = ed_name.text.toString().trim()
        val idCard = ed_id_card.text.toString().trim()
        val phone = ed_phone.text.toString().trim()
        // Name, ID card and phone are checked in that order, and only the first empty one is
        // toasted.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().showToast("请输入出行人姓名")
            return
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.getInstance().showToast("请输入身份证号")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showToast("请输入手机号")
            return
        }
        // Male is sent as "1" and female as "2".
        val sex = if (rb_man.isChecked) "1" else "2"
        showLoading()
        // A null id goes with a new traveller; an existing one sends its id.
        addSubscription(TourismModel().reqTravelerSave(entity?.id, phone, sex, name, idCard)
                .subscribe(Consumer {
                    dismissLoading()
                    // Only a reply whose result equals HTTP_REQUESET_CODE closes the screen; any
                    // other reply toasts its msg and leaves the form open for another try.
                    if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }, Consumer {
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                }))
    }
}
