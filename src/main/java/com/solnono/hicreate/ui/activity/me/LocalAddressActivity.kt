/*
 * Shows the user's shipping addresses and lets them add, edit, delete, set a default or pick one.
 * The presenter's address() call fetches the list, and success() copies it into mList, which the
 * adapter displays. Row buttons record the row in mPosition and then open the edit screen, call
 * reqClickDefault, or show a confirm popup that calls presenter.delete. In "confirm" mode, tapping
 * a row calls xuan_address, and xuanaddresssueecss returns that row to the caller. The delete and
 * select callbacks read mPosition, so they expect it to still hold the row that made the request.
 */
package com.solnono.hicreate.ui.activity.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.contract.LocalAddressContract
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.AddressBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.mvp.presenter.LocalAddressPresenter
import com.solnono.hicreate.ui.adapter.AddressAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.PopWindowMananger

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_local_address.*

class LocalAddressActivity : BaseActivity(), LocalAddressContract.View {
    // Ignores bean and returns the mList entry at mPosition, which the row tap set before
    // xuan_address, under the "bean" extra with result code 1, then closes the screen.
    override fun xuanaddresssueecss(bean: Any) {
        var intent = Intent()
        intent.putExtra("bean",mList.get(mPosition))
        setResult(1,intent)
        finish()
    }


    internal val mPresenter by lazy {
        LocalAddressPresenter()
    }
    // Index of the last tapped row. It is read later, when the presenter's delete or select
    // response arrives.
    var mPosition: Int = 0
    // Weak reference to this activity, used only as the context for the delete confirmation popup.
    var mActivity = WeakReference<LocalAddressActivity>(this)
    // Refills mList in place instead of replacing it, because the adapter was built on this same
    // list instance.
    override fun success(bean: AddressBean) {
        mList.clear()

        mList.addAll(bean.lsit)
        mAdapter.notifyDataSetChanged()
    }

    // Removes the row locally without refetching. It first checks whether the deleted id matches
    // the LOCATION_ID extra, then returns result 1 with no data so the caller knows its chosen
    // address is gone.
    override fun del_success(bean: Any) {
        val stringExtra = intent.getStringExtra(LOCATION_ID)
        var bean = mAdapter.getItem(mPosition)
        // The deleted address was the one the caller had selected
        if (bean?.id.toString() == stringExtra) {
            setResult(1)
        }
        mList.removeAt(mPosition)
        mAdapter.notifyDataSetChanged()
    }

    companion object {
        val LOCATION_ID = "location_id"
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun showError(msg: String, errorCode: Int) {
        ToastUtils.getInstance().showToast(msg)
    }

    override fun start() {
    }

    // Requests both storage permissions with request code 1 unless the platform says a rationale
    // should be shown for read access.
    override fun initData() {
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, perms, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Add and edit both use request code 1, so either screen returning result 1 reloads the
        // whole list.
        if (requestCode == 1 && resultCode == 1) {
            mPresenter.address(getToken())
        }
    }

    override fun initView() {
        // Gives the caller's current address id to the adapter before any data arrives.
        var locationId = intent.getStringExtra(LOCATION_ID)
        mAdapter?.resetLocationId(locationId)
        // Attaches the view before the first address() call so the presenter has a view to deliver
        // results to.
        mPresenter.attachView(this)
        mPresenter?.address(getToken())
        tv_title.text = "我的收货地址"
        im_right.setBackgroundResource(R.mipmap.add_local)
        im_right.visibility = View.VISIBLE
        im_right.setOnClickListener {
            val intent = Intent(this@LocalAddressActivity, AddAddressAcivity::class.java)
            startActivityForResult(intent, 1)
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        mAdapter.setEmptyView(GetView.getView(this, "暂无收货地址~"))
        // Every row button first records its position in mPosition.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPosition = position
            when (view.id) {
                //编辑
                R.id.tv_bianji -> {
                    val intent = Intent(this@LocalAddressActivity, AddAddressAcivity::class.java)
                    intent.putExtra("bean", mAdapter.getItem(position))
                    intent.putExtra("type", "修改")
                    startActivityForResult(intent, 1)
                }
                //设为默认
                R.id.tv_default -> {
                    val bean = mAdapter.getItem(position)
                    val address_id = bean?.id

                    reqClickDefault(address_id.toString())
                }
                R.id.tv_shanchu -> {

                    PopWindowMananger
                            .getInstance()
                            .setContext(mActivity.get() as Activity)
                            .setLayou(R.layout.pop_delite_address)
                            .Builder()
                            .setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding)
                            .setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
                                override fun OnClick(view: View, window: PopupWindow) {
                                    when (view.id) {
                                        R.id.tv_quxiao -> window.dismiss()
                                        R.id.tv_queding -> {

                                            // Deletes the address at the position captured when
                                            // the popup was opened; the list is updated in
                                            // del_success.
                                            mPresenter.delete(getToken(), mAdapter.getItem(position)!!.id)
                                            window.dismiss()
                                        }
                                    }
                                }
                            })
                }
            }
        }
        // Row taps do something only when getStringInt("type") is "confirm"; they then send the
        // row id and getStringInt("order") to xuan_address.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if ("confirm" == getStringInt("type")) {
                mPosition = position
                mPresenter.xuan_address(getToken(), mAdapter.getItem(position)!!.id,getStringInt("order"))
            }
        }
        // Re-fetches the list and closes the refresh indicator after 1500 ms, whether or not the
        // response has arrived.
        refrelayout.setOnRefreshListener { refreshlayout ->
            mPresenter?.address(getToken())
            refrelayout.finishRefresh(1500)
        }

        // There is no paging; load-more just closes its indicator after 500 ms.
        refrelayout.setOnLoadMoreListener { refreshlayout ->

            refrelayout.finishLoadMore(500)
        }
    }

    // Shows the loading dialog, then hides it on both success and error. The list is reloaded only
    // when the result equals HTTP_REQUESET_CODE; otherwise the server's msg is shown. The reload
    // uses the token from SPUtils rather than getToken().
    internal fun reqClickDefault(address_id: String) {
        showLoading()
        addSubscription(HcModel().reqDefaultLocation(address_id)
                .subscribe(Consumer<Base<Any>> { bean ->
                    dismissLoading()
                    if (null != bean && HttpConstant.HTTP_REQUESET_CODE == bean.result) {
                        mPresenter.address(SPUtils.getInstance().token)
                    } else {
                        ToastUtils.getInstance().showToast(bean?.msg)
                    }
                }, Consumer { e ->
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(e))
                }))
    }

    // The adapter below wraps this same list, so it must be changed in place and then followed by
    // a notify call.
    private val mList = ArrayList<Lsit>()
    var mAdapter = AddressAdapter(R.layout.item_location_address, mList)

    override fun layoutId(): Int = R.layout.activity_local_address

    // Detaches the presenter before calling super so later responses are not delivered to this
    // destroyed view.
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
