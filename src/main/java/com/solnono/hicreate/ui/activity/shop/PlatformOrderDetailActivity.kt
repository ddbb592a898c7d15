/*
 * Shows the detail of one order: initView attaches the presenter, requests the order with the
 * token and the id from getStringInt, and wires up the goods list and the copy button. The
 * presenter answers through orderDetailSuccess or showError. On success the goods list is
 * refilled, a platform label and state text are chosen by type, and the price, commission, order
 * number and time are filled in. The copy button puts the shown order number on the clipboard
 * through the manager obtained in initData.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.PlatformOrderDetailContract
import com.solnono.hicreate.mvp.model.bean.PlatformGoods
import com.solnono.hicreate.mvp.model.bean.PlatformOrderBean
import com.solnono.hicreate.mvp.presenter.PlatformOrderDetailPresenter
import com.solnono.hicreate.ui.adapter.PlatformOrderDeliteAdapter
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.util.CommonUtil

import kotlinx.android.synthetic.main.activity_platform_order_delite.*

class PlatformOrderDetailActivity : BaseActivity(), PlatformOrderDetailContract.View {
    // Set in initData and dereferenced with !! on every copy tap, so initData must run before the
    // user can tap copy.
    private var cmb: ClipboardManager? = null



    override fun initData() {
        cmb =  getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    }

    private val mPresenter by lazy {
        PlatformOrderDetailPresenter()
    }

    private val mList = mutableListOf<PlatformGoods>()
    // The adapter is built once with mList; orderDetailSuccess changes mList and then calls
    // notifyDataSetChanged.
    private val mAdapter = PlatformOrderDeliteAdapter(R.layout.item_platform_order_item, mList)


    override fun initView() {
        tv_title.text = "订单详情"
        mPresenter.attachView(this)
        mPresenter.platformOrderDetail(getToken(), getStringInt("id"))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        copy_tv.setOnClickListener {
            logd("121233333333231213321")

            // While the order number is empty, for example before any success, a tap copies
            // nothing.
            if(!TextUtils.isEmpty(tv_order_num.text.toString())){
                logd("121233333333231213321")

                val clipData = ClipData.newPlainText("text", tv_order_num.text.toString())
                cmb!!.setPrimaryClip(clipData)
                showToast(tv_order_num.text.toString() + "已复制")
            }

        }
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun orderDetailSuccess(bean: PlatformOrderBean) {
        // The list is cleared first so that repeated responses never stack up; it ends up empty
        // when goods is null and holds one item otherwise.
        mList.clear()
        if (bean.goods != null) {
            mList.add(bean.goods)
        }
        mAdapter.notifyDataSetChanged()
        // Types 3 and 4 both read tb_state_name; any other type, such as 5 or 6, leaves both views
        // unchanged.
        when (bean.type) {
            1 -> {
                tv_platform.text = "拼多多"
                tv_back_title.text = bean.pdd_state_name
            }
            2 -> {
                tv_platform.text = "京东"
                tv_back_title.text = bean.jd_state_name
            }
            3 -> {
                tv_platform.text = "淘宝"
                tv_back_title.text = bean.tb_state_name
            }
            4 -> {
                tv_platform.text = "天猫"
                tv_back_title.text = bean.tb_state_name
            }
            7 -> {
                tv_platform.text = "唯品会"
                tv_back_title.text = bean.vip_state_name
            }
            8 -> {
                tv_platform.text = "美团"
                tv_back_title.text = bean.mt_state_name
            }
        }
        // Only state 1 hides the notice; every other value, including 0, shows it.
        if (bean.state == 1) {
            tv_notice.visibility = View.GONE
        } else {
            tv_notice.visibility = View.VISIBLE
        }
        tv_back_price.text = "预估佣金: ¥" + bean.ziji_money
        // The paid price comes from getStringInt("pay_price"), not from the response bean.
        tv_pay_price.text = "¥" + getStringInt("pay_price")
        tv_order_num.text = bean.order
        // pay_time is scaled by 1000 before formatting, so a value of 1600000000 becomes
        // 1600000000000 milliseconds.
        tv_order_time.text = CommonUtil.getSMillon(bean.pay_time * 1000)
    }

    override fun showLoading() {
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun layoutId(): Int = R.layout.activity_platform_order_delite

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
