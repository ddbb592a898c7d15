/*
 * Lets the user file an after-sale request for one order. start() loads the order's goods, paid
 * amount, state and reason list into mSale, and chooseReason() lets the user pick one of those
 * reasons into mApplyId. commit() requires a reason, then either files at once through service()
 * or first sends the local pictures through the presenter's upFileList. The presenter then calls
 * upLoadSuccess, which relabels those pictures and calls service(). servicesuccess sets RESULT_OK
 * and finishes. The presenter is attached in initView and detached in onDestroy, so its callbacks
 * only reach a live screen.
 */
package com.solnono.hicreate.ui.activity.shop

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.contract.ApplySaleAfterContract
import com.solnono.hicreate.mvp.model.ApplySaleAfterModle
import com.solnono.hicreate.mvp.model.bean.ApplyForBean
import com.solnono.hicreate.mvp.model.bean.ApplySaleBean
import com.solnono.hicreate.mvp.model.bean.ApplyServicesBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean
import com.solnono.hicreate.mvp.presenter.ApplySaleAfterPresenter
import com.solnono.hicreate.ui.adapter.ApplySaleShopAdapter
import com.solnono.hicreate.ui.adapter.ProjectImgAdapter
import com.solnono.hicreate.utils.GlideEngine

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_apply_sale_after.*

/**
 * 页面名称:ApplySaleAfterActivity
 * 页面功能:申请售后 页面. Extras: "id" the order id, "statu" the order state text. Started for a
 * result; RESULT_OK once the request is filed.
 */
class ApplySaleAfterActivity : BaseActivity(), ApplySaleAfterContract.View {

    // Created on first use; initView must call attachView before upFileList or service can report
    // back through this view.
    private val mPresenter: ApplySaleAfterPresenter by lazy { ApplySaleAfterPresenter() }
    private var mShopAdapter: ApplySaleShopAdapter? = null
    private var mImgAdapter: ProjectImgAdapter? = null
    // The order loaded by start(); it stays null until that request succeeds, and while it is null
    // chooseReason does nothing and service sends an empty state id.
    private var mSale: ApplySaleBean? = null
    /** Id of the chosen reason; empty until one is picked. */
    private var mApplyId = ""

    override fun layoutId() = R.layout.activity_apply_sale_after

    override fun initData() {}

    override fun initView() {
        mPresenter.attachView(this)
        tv_title.text = "申请售后"
        // The "statu" extra is shown as given, with no mapping.
        tv_statu.text = getStringInt("statu")
        mShopAdapter = ApplySaleShopAdapter(R.layout.item_apply_sale_shop)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mShopAdapter
        mImgAdapter = ProjectImgAdapter(this)
        // Delete removes the picture at pos and the add button opens the gallery; tapping a
        // picture does nothing.
        mImgAdapter?.setOnItemChildLister(object : ProjectImgAdapter.OnItemChildLister {
            override fun onDel(adapter: ProjectImgAdapter, pos: Int) {
                adapter.remove(pos)
            }

            override fun onButtonAdd(adapter: ProjectImgAdapter) {
                openPicture()
            }

            override fun onItem(adapter: ProjectImgAdapter, pos: Int) {}
        })
        // Pictures are laid out four to a row.
        recycler_img.layoutManager = GridLayoutManager(this, 4)
        recycler_img.adapter = mImgAdapter
        tv_reason.setOnClickListener { chooseReason() }
        btn.setOnClickListener { commit() }
    }

    // The loading dialog is closed on both paths. Only a reply whose result equals
    // HTTP_REQUESET_CODE fills the screen; any other reply toasts its msg, or empty text when the
    // reply is null.
    override fun start() {
        showLoading()
        addSubscription(ApplySaleAfterModle().reqServiceList(getStringInt("id"))
                .subscribe(Consumer {
                    dismissLoading()
                    if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        onSaleSuccess(it.data)
                    } else {
                        showToast(it?.msg ?: "")
                    }
                }, Consumer {
                    dismissLoading()
                    showToast(ExceptionHandle.handleException(it))
                }))
    }

    private fun onSaleSuccess(bean: ApplySaleBean?) {
        mSale = bean
        // The shop type must be set before the rows are bound, since it picks the price shown.
        mShopAdapter?.resetShopType(bean?.list?.type ?: 1)
        mShopAdapter?.setNewData(bean?.list?.goodslist?.toMutableList())
        // A missing amount shows "¥0"; an actual_amount of "12.50" shows "¥12.50".
        tv_price.text = "¥" + (bean?.list?.actual_amount ?: "0")
    }

    // The tapped position indexes apply directly, so the labels from toArray must be in the same
    // order as apply; the dialog is not shown until the order has loaded.
    private fun chooseReason() {
        val apply = mSale?.apply
        val names = mSale?.toArray()
        if (apply == null || names == null) return
        AlertDialog.Builder(this)
                .setItems(names) { dialog, which ->
                    mApplyId = apply[which].id ?: ""
                    tv_reason.text = apply[which].name
                    dialog.dismiss()
                }
                .show()
    }

    // Runs when the button is tapped, and works in three steps: check the reason, upload any new
    // pictures, then file the request.
    private fun commit() {
        if (isNull(mApplyId)) {
            showToast("请选择售后原因")
            return
        }
        // Pictures not uploaded yet go up first; upLoadSuccess then files the request.
        val local = mImgAdapter!!.locationList
        // With no new pictures the request is filed at once; otherwise it waits for upLoadSuccess.
        if (local.isEmpty()) {
            service()
        } else {
            mPresenter.upFileList(local)
        }
    }

    private fun service() {
        // getLocationList refills the url list with the server name of every uploaded picture.
        mImgAdapter!!.getLocationList()
        val image = mImgAdapter!!.urlList.joinToString(",") { it["attachmentId"] ?: "" }
        // A non-numeric "id" extra is sent as 0. image joins each picture's attachmentId with
        // commas, so pictures with ids a and b give "a,b", and a picture without that key adds an
        // empty entry.
        mPresenter.service(getToken(), getStringInt("id").toIntOrNull() ?: 0, mSale?.state_id ?: "",
                mApplyId, getString(ed_remarks), image)
    }

    // The i-th answer is matched to the i-th local picture and stored under that picture's adapter
    // position. Answers beyond the number of local pictures are ignored.
    override fun upLoadSuccess(bean: UpInagesBean) {
        // The server answers in the order the pictures were sent.
        val local = mImgAdapter!!.locationList
        bean.list.forEachIndexed { i, it ->
            if (i < local.size) mImgAdapter!!.resetLabel(local[i].pos, it.name)
        }
        service()
    }

    // Called once the request is filed: the caller gets RESULT_OK and this screen closes.
    override fun servicesuccess(bean: RegisterBean) {
        showToast("提交成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** Reasons come with the order here, so get_apply is not requested. */
    override fun getapplysuccess(bean: ApplyForBean) {}

    /** Pictures go up through upFileList only. */
    override fun upimagesuccess(bean: UpInagesBean) {}

    /** The order is read through reqServiceList, not services_view. */
    override fun success(bean: ApplyServicesBean) {}

    // Presenter errors are only toasted; the screen stays as it is.
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // mLoadingDialog may be null, and then no dialog is shown.
    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    // The limit counts pictures already added, so with 2 added the gallery allows 3 more. Chosen
    // images are compressed.
    private fun openPicture() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(5 - mImgAdapter!!.count)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // Each picked image is added by its compressed path, or by androidQToPath when the compressed
    // path is empty. Other results, and cancelled picks, are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            PictureSelector.obtainMultipleResult(data)?.forEach {
                mImgAdapter?.addLocation(if (TextUtils.isEmpty(it.compressPath)) it.androidQToPath else it.compressPath)
            }
        }
    }

    // The presenter is detached before super.onDestroy so late replies do not reach this screen.
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
