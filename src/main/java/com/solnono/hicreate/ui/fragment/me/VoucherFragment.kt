/*
 * Shows one voucher type in a pull-to-refresh list that this fragment never fills itself, since
 * lazyLoad is empty. The hosting MyVoucherActivity pushes rows in through setDate. A pull or a
 * presenter success only calls that activity's update. Both casts throw unless the fragment is
 * hosted by a MyVoucherActivity.
 */
package com.solnono.hicreate.ui.fragment.me

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.GetVoucherCherContract
import com.solnono.hicreate.mvp.model.bean.VOuCherX
import com.solnono.hicreate.mvp.presenter.GetVouCherPresenter
import com.solnono.hicreate.ui.activity.me.MyVoucherActivity
import com.solnono.hicreate.ui.adapter.VoucherAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.comment_layout.*

class VoucherFragment: BaseFragment(),GetVoucherCherContract.View  {
    companion object {
        fun getInstance(type:Int): VoucherFragment {
            val fragment = VoucherFragment()
            // The type must be set and the adapter rebuilt here, because the field initializer
            // already built mAdapter with the default type 1; the new adapter wraps the same mList
            // that setDate refills.
            fragment.mVoucherType = type
            fragment.mAdapter = VoucherAdapter(R.layout.item_myvoucher, fragment.mList, type)
            return fragment
        }
    }
    private val mPresenter by lazy { GetVouCherPresenter() }
    var  mVoucherType= 1
    var mList = ArrayList<VOuCherX>()
    var  mAdapter = VoucherAdapter(R.layout.item_myvoucher,mList,mVoucherType)

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // Ignores the bean and only asks the host activity to reload.
    override fun success(bean: Any) {
       (activity as MyVoucherActivity).update()
    }

    override fun lazyLoad() {

    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }
    override fun getLayoutId(): Int {
        return R.layout.comment_layout
    }

    override fun initView() {
        mPresenter.attachView(this)
        refrelayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Closes the refresh indicator after a 1500 ms delay, independent of when the
                // host's reload finishes.
                refrelayout.finishRefresh(1500)
                (activity as MyVoucherActivity).update()
            }

        })
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        mAdapter?.setEmptyView(GetView.getView(activity, "暂无数据"))
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    // Refills mList in place rather than replacing it, since the adapter holds that same list
    // object; notifyDataSetChanged then redraws every row.
    fun setDate(list: List<VOuCherX>){
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
