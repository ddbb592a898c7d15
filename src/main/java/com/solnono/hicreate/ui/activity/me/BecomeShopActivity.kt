package com.solnono.hicreate.ui.activity.me

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.BecomeShopContract
import com.solnono.hicreate.mvp.model.bean.BusinessBean
import com.solnono.hicreate.mvp.model.bean.OperateCateBean
import com.solnono.hicreate.mvp.model.bean.OperateCateX
import com.solnono.hicreate.mvp.model.bean.ShopTypeBean
import com.solnono.hicreate.mvp.presenter.BecomeShopPresenter
import com.solnono.hicreate.ui.adapter.BecomeTypeAdapter

import kotlinx.android.synthetic.main.activity_become_shop.*

/**
 * First step of the merchant application: category, contact and shop details, and the kind of
 * applicant. The next step is UserApplyActivity. Intent extra "type" equal to "ed" with "id"
 * opens an application already sent, to be edited.
 */
class BecomeShopActivity : BaseActivity(), View.OnClickListener, BecomeShopContract.View {

    private val mPresenter: BecomeShopPresenter by lazy { BecomeShopPresenter() }
    private val mCateList = ArrayList<OperateCateX>()
    private var mAdapter: BecomeTypeAdapter? = null
    /** The application being edited, set by getsuccess. */
    private var mBean: BusinessBean? = null
    /** Kind of applicant as UserApplyActivity reads it: "1" company, "2" individual business, "3" person. */
    private var mSubject = ""

    override fun layoutId() = R.layout.activity_become_shop

    override fun initData() {}

    override fun start() {}

    override fun initView() {
        mPresenter.attachView(this)
        tv_title.text = "商家入驻"
        mAdapter = BecomeTypeAdapter(R.layout.item_become_type, mCateList)
        mAdapter?.setOnItemChildClickListener { _, _, position -> selectCate(position) }
        recycler_type.layoutManager = GridLayoutManager(this, 3)
        recycler_type.adapter = mAdapter
        tv_subject_1.setOnClickListener(this)
        tv_subject_2.setOnClickListener(this)
        tv_subject_3.setOnClickListener(this)
        btn.setOnClickListener(this)
        if ("ed" == getStringInt("type")) {
            mPresenter.getbusiness(getToken(), getStringInt("id"))
        } else {
            mPresenter.business_cate(getToken())
        }
    }

    private fun selectCate(position: Int) {
        mCateList.forEachIndexed { i, it -> it.isSelect = i == position }
        mAdapter?.notifyDataSetChanged()
    }

    private fun selectSubject(subject: String) {
        mSubject = subject
        tv_subject_1.isSelected = "1" == subject
        tv_subject_2.isSelected = "2" == subject
        tv_subject_3.isSelected = "3" == subject
    }

    override fun getsuccess(bean: BusinessBean) {
        mBean = bean
        val b = bean.list
        ed_name.setText(b.people)
        ed_shop_name.setText(b.name)
        ed_phone.setText(b.phone)
        ed_qq.setText(b.qq)
        ed_email.setText(b.mailbox)
        selectSubject(b.subject.toString())
        // The categories offered depend on the kind of mall the application was made for.
        mPresenter.reqApplyShopList(b.type)
    }

    override fun success(bean: OperateCateBean) {
        mCateList.clear()
        mCateList.addAll(bean.list)
        // When editing, the category chosen before starts selected.
        mBean?.let { b -> mCateList.forEach { it.isSelect = it.id == b.list.cate_id } }
        mAdapter?.notifyDataSetChanged()
    }

    /** Not requested by this screen: shop types are not offered here. */
    override fun onShopListSuccess(bean: ShopTypeBean) {}

    /** Not requested by this screen: shop types are not offered here. */
    override fun onEditShopTypeListSuccess(type: String?, bean: ShopTypeBean) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_subject_1 -> selectSubject("1")
            R.id.tv_subject_2 -> selectSubject("2")
            R.id.tv_subject_3 -> selectSubject("3")
            R.id.btn -> next()
        }
    }

    private fun next() {
        val cate = mCateList.firstOrNull { it.isSelect }
        if (cate == null) {
            showToast("请选择经营类目")
            return
        }
        if (isNull(ed_name)) {
            showToast("请输入联系人")
            return
        }
        if (isNull(ed_shop_name)) {
            showToast("请输入店铺名称")
            return
        }
        if (isNull(ed_phone)) {
            showToast("请输入联系电话")
            return
        }
        if (isNull(mSubject)) {
            showToast("请选择入驻类型")
            return
        }
        // The extras are the ones UserApplyActivity reads for its new and edit submissions.
        val intent = Intent(this, UserApplyActivity::class.java)
        intent.putExtra("name", getString(ed_name))
        intent.putExtra("shopname", getString(ed_shop_name))
        intent.putExtra("mobile", getString(ed_phone))
        intent.putExtra("qq", getString(ed_qq))
        intent.putExtra("emile", getString(ed_email))
        intent.putExtra("type", mSubject)
        val bean = mBean
        if (bean == null) {
            intent.putExtra("id", cate.id.toString())
            intent.putExtra("mallType", "")
        } else {
            intent.putExtra("ised", "1")
            intent.putExtra("bean", bean)
            intent.putExtra("id", bean.list.id.toString())
            intent.putExtra("cate_id", cate.id.toString())
            intent.putExtra("mallType", bean.list.type)
        }
        startActivity(intent)
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
