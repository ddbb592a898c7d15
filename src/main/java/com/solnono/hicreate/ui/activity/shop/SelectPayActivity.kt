/*
 * Lets the user pay for an order, passed in as the "bean" intent extra, by balance, WeChat or
 * Alipay. initView fills the screen from that order, hides the WeChat and Alipay rows when those
 * apps are not installed, and registers for payment results. On confirm, onClick either opens
 * YuEPayActivity for a result or asks SelectPayPresenter to create a payment. The presenter's
 * reply in success(YuePayBean) is handed to PayUtils, and PayListenerUtils later calls
 * onPaySuccess or onPayError. onDestroy detaches the presenter and unregisters the listener.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.SelectPayContract
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.mvp.presenter.SelectPayPresenter
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import kotlinx.android.synthetic.main.activity_select_pay.*

import java.lang.ref.WeakReference

/**
 *   desc   选择支付方式
 */
class SelectPayActivity : BaseActivity(), View.OnClickListener, PayResultListener, SelectPayContract.View {

    override fun layoutId(): Int = R.layout.activity_select_pay

    override fun initData() {
    }

    /**
     * Selected method: 1 balance, 2 WeChat, 3 Alipay. It starts at 1, so pressing confirm without
     * picking a row takes the balance path.
     */
    private var mPayType = 1;
    /**
     * Becomes true only when the order's paypass is 1; otherwise it stays false.
     */
    private var isband: Boolean = false
    /**
     * Stays -1 until initView copies order_id from the intent bean.
     */
    private var mOrderId = -1
    private var order: String = ""
    /**
     * order and money are filled only by success(YuePayBean) when is_count is 0. Before that reply
     * they are empty strings, so the balance path sends an empty money extra.
     */
    private var money: String = ""
    /**
     * This weak reference is what PayUtils and the listener registry receive; onDestroy clears it.
     */
    private var mWeakReference  = WeakReference(this)
    /**
     * Set from is_count. A value of 0 sends order and money to the success screen; any other value
     * sends type "duoge" instead.
     */
    private var mOrderType: Int = 0;
    private val mPresenter: SelectPayPresenter by lazy {
        SelectPayPresenter()
    }

    override fun success(orderId: String?) {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun start() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the balance payment started in onClick, so a result of 1 from
        // YuEPayActivity closes this screen too.
        if (requestCode == 1 && resultCode == 1) {
            finish()
        }
    }

    override fun success(bean: YuePayBean) {
        mOrderType = bean.`is_count`;
        if (mOrderType == 0) {
            money = bean.money
            order = bean.order_id
        }
        // mPayType is read when the reply arrives, not when the request was made. With balance (1)
        // selected, this method starts no payment.
        if (mPayType == 2) {
            PayUtils.getInstance(applicationContext).wxpay(mWeakReference!!.get(), 1, bean.wx_list)
        } else if (mPayType == 3) {
            PayUtils.getInstance(applicationContext).alipay(mWeakReference!!.get(), 2, bean.alipay_list)
        }

    }

    override fun initView() {
        mPresenter.attachView(this)
        PayListenerUtils.getInstance(applicationContext).addListener(mWeakReference!!.get())
        tv_title.setText("选择支付方式")
        btn.setText("确认支付")
        rl_al.visibility = if (AppUtils.isAliPayInstalled(application)) View.VISIBLE else View.GONE
        rl_wx.visibility = if (AppUtils.checkAppInstalled(application, "com.tencent.mm")) View.VISIBLE else View.GONE
        rl_wx.setOnClickListener(this)
        rl_yue.setOnClickListener(this)
        rl_al.setOnClickListener(this)
        btn.setOnClickListener(this)
        // The !! throws if the "bean" extra is missing.
        var bean: OrderBean = intent.getSerializableExtra("bean")!! as OrderBean
        tv_money.setText("¥" + bean.price)
        tv_time.setText(bean.time)
        tv_yue_monty.setText("¥" + bean.balance)
        mOrderId = bean.order_id
        if (bean.paypass == 1) {
            isband = true
        }
        // Set up front, so the caller receives result code 1 however this screen closes.
        setResult(1)
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onPaySuccess() {
        // The single-order branch passes order and money; the other branch passes money and type
        // "duoge".
        if (mOrderType == 0) {
            var intent = Intent(this, PaySuccessActivity::class.java)
            intent.putExtra("order", order)
            intent.putExtra("money", money)
            startActivity(intent)
            finish()
        } else {
            var intent = Intent(this, PaySuccessActivity::class.java)
            intent.putExtra("type", "duoge")
            intent.putExtra("money", money)
            startActivity(intent)
            finish()
        }

    }

    override fun onPayError() {
        showToast("支付异常")
    }

    override fun onPayCancel() {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        mWeakReference.clear();
        // Must run before destruction completes, or the registry keeps calling back into a
        // finished activity.
        PayListenerUtils.getInstance(applicationContext).removeListener(this)
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_wx -> {
                mPayType = 2
                im_yue.setBackgroundResource(R.mipmap.select_un)
                im_wx.setBackgroundResource(R.mipmap.select_car)
                im_al.setBackgroundResource(R.mipmap.select_un)
            }
            R.id.rl_yue -> {
                mPayType = 1
                im_yue.setBackgroundResource(R.mipmap.select_car)
                im_wx.setBackgroundResource(R.mipmap.select_un)
                im_al.setBackgroundResource(R.mipmap.select_un)
            }
            R.id.rl_al -> {
                mPayType = 3
                im_yue.setBackgroundResource(R.mipmap.select_un)
                im_wx.setBackgroundResource(R.mipmap.select_un)
                im_al.setBackgroundResource(R.mipmap.select_car)
            }
            R.id.btn -> {
                if (mPayType == 1) {
                    val intent = Intent(this@SelectPayActivity, YuEPayActivity::class.java)
                    intent.putExtra("order", mOrderId.toString())
                    intent.putExtra("ordertype", mOrderType.toString())
                    intent.putExtra("money", money)
                    startActivityForResult(intent, 1)
                } else if (mPayType == 2) {
                    // The string stored under "type" decides which id is charged. When it is null,
                    // mOrderId is sent with "2"; otherwise the stored "order" value is sent with
                    // "1".
                    if (isNull(getStringInt("type"))) {
                        mPresenter.pay_money(getToken(), mOrderId.toString(), "2", "2", "")
                    } else {
                        mPresenter.pay_money(getToken(), getStringInt("order"), "2", "1", "")
                    }
                } else if (mPayType == 3) {
                    if (isNull(getStringInt("type"))) {
                        mPresenter.pay_money(getToken(), mOrderId.toString(), "3", "2", "")
                    } else {
                        mPresenter.pay_money(getToken(), getStringInt("order"), "3", "1", "")
                    }
                }

            }
        }
    }
}
