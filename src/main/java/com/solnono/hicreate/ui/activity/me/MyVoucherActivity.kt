/*
 * Shows the user's coupons in three tabs titled 未使用, 已使用 and 已过期, each one a VoucherFragment. One
 * my_coupon request fills all three tabs: success passes bean.list, sy_list and gq_list to the
 * fragments at indexes 0, 1 and 2. update re-sends the same request, so all tabs are refreshed
 * together.
 */
package com.solnono.hicreate.ui.activity.me

import androidx.fragment.app.Fragment

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.MyVouCherContract
import com.solnono.hicreate.mvp.model.bean.VOuCherBean
import com.solnono.hicreate.mvp.presenter.VouCherPresenter
import com.solnono.hicreate.ui.fragment.me.VoucherFragment

import kotlinx.android.synthetic.main.activity_my_voucher.*

/**
 * des:我的优惠券
 */
class MyVoucherActivity : BaseActivity(), MyVouCherContract.View {

    private val mPresenter: VouCherPresenter by lazy { VouCherPresenter() }
    private val mFragments = ArrayList<Fragment>()
    // Tab titles match mFragments by index, so both must keep the same order.
    private val mStrings = arrayOf("未使用","已使用","已过期")
    override fun layoutId(): Int {
        return R.layout.activity_my_voucher
    }

    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // Depends on initView having added exactly three VoucherFragment instances in this order; any
    // other count or type would fail at the index or the cast.
    override fun success(bean: VOuCherBean) {
        (mFragments[0] as VoucherFragment).setDate(bean.list)
        (mFragments[1] as VoucherFragment).setDate(bean.sy_list)
        (mFragments[2] as VoucherFragment).setDate(bean.gq_list)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun initData() {
    }

    override fun initView() {mPresenter.attachView(this)
        mPresenter.my_coupon(getToken())
        // The arguments 1 to 3 go with the title and success-list order above.
        mFragments.add(VoucherFragment.getInstance(1))
        mFragments.add(VoucherFragment.getInstance(2))
        mFragments.add(VoucherFragment.getInstance(3))
        tablayou.setViewPager(viewpage,mStrings,this,mFragments)
        tablayou.notifyDataSetChanged()
        tv_title.text = "我的优惠券"
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    fun update(){
        mPresenter.my_coupon(getToken())
    }
}
