/*
 * Lists the items the presenter returns for the "id" value so one can be picked. Tapping a child
 * view in a row opens GoEvelauteActivity for a result. When that activity returns result 1, this
 * one also sets result 1 and finishes, which passes the outcome back to its own caller. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.SelectEvelauteContract
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteBean
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteX
import com.solnono.hicreate.mvp.presenter.SelectEvelautePresenter
import com.solnono.hicreate.ui.adapter.SelectEvelauteAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger


import kotlinx.android.synthetic.main.activity_select_evelaute_shop.*

class SelectEvelauteShopActivity : BaseActivity(),SelectEvelauteContract.View {
    private val mPresenter: SelectEvelautePresenter by lazy { SelectEvelautePresenter()  }

    private val mList: ArrayList<SelectEvelauteX> = ArrayList()
    // The adapter shares mList, so success only has to change this list and then notify the
    // adapter.
    private val mAdapter = SelectEvelauteAdapter(R.layout.item_select_evelaute, mList)
    private var mPosition=0

    override fun start() {
    }

    override fun layoutId(): Int =R.layout.activity_select_evelaute_shop

    override fun initData() {

    }

    override fun initView() {
        tv_title.setText("选择评价商品")
        // The view is attached before the request starts so that the presenter's callbacks can
        // reach this activity.
        mPresenter.attachView(this)
        mPresenter.xuan_goods(token, getStringInt("id"))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        // This handler reacts to clicks on child views inside a row, not to clicks on the whole
        // row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPosition=position
            val intent = Intent(this, GoEvelauteActivity::class.java)
            intent.putExtra("bean", mAdapter.getItem(position))
            intent.putExtra("id", mAdapter.getItem(position)?.id.toString())
            // Request code 1 is the value that onActivityResult checks.
            startActivityForResult(intent, 1)
        }

    }


    // The dialog can be closed with back or with a tap outside it, and every call does nothing if
    // mLoadingDialog is null.
    override fun showLoading() {
        this.mLoadingDialog?.run { this.setCancelable(true) }
        this.mLoadingDialog?.run { this.setCanceledOnTouchOutside(true) }
        this.mLoadingDialog?.run { this.show() }
    }

    override fun dismissLoading() {
        this.mLoadingDialog?.run { this.dismiss() }
    }

    override fun showError(msg: String, errorCode: Int) {
        Logger.d("111111 $msg  $errorCode")
        // The screen closes only when errorCode is 0 and the message equals this fixed text
        // exactly; any other error is only shown as a toast.
        if (errorCode == 0 && msg=="订单已评价") {
            ToastUtils.getInstance().showToast("订单已评价")
            finish()
        }else{
            showToast(msg)
        }
    }

    override fun success(bean:SelectEvelauteBean) {
        mList.clear()
        mList.addAll(bean.list)
        mAdapter.notifyDataSetChanged()
        // Result 1 is set after every successful load, so the caller gets it even if the user
        // leaves without picking an item.
        setResult(1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 1 for this screen to close.
        if (requestCode == 1&&resultCode == 1){
            setResult(1)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
