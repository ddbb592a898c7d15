/*
 * Shows the fee-payment step of merchant settlement and drives the payment through WeChat or
 * Alipay. The fee label depends on titleId and the price comes from the merchant entity, so
 * getInstance must set both before createInit runs. The pay button asks MineModel for an order and
 * passes its pay_data to PayUtils. The result comes back asynchronously through payListener, which
 * is registered with PayListenerUtils in createInit and removed in onDestroy. On success, reqQuery
 * fetches the shop again and hands it to SettleShopActivity.
 */
package com.solnono.hicreate.ui.fragment.me

import android.view.View

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.tourism.SettleShopActivity
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.SettleShopUtil
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_settle_pay.*

class SettlePayFragment : BaseTitleFragment() {

    private val mineModel=MineModel()

    // Set by setMerchantEntity and read only once, in createInit; if it is null there, the price
    // text keeps its layout value.
    private var merChantEntity:MerChantBean?=null

    // The steps for review, pay and settlement are marked selected to show progress, while neither
    // payment option starts selected, so the user has to choose one.
    override fun createInit() {
        tv_review.isSelected=true
        tv_price_pay.isSelected=true
        settle_one.isSelected=true
        tv_pay.isSelected=true
        settle_two.isSelected=true
        tv_wx.isSelected=false
        tv_ali.isSelected=false
        // tv_wx and tv_ali act as a mutually exclusive pair: selecting one clears the other, and
        // reqPay reads only these selection flags.
        tv_wx.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                tv_wx.isSelected=true
                tv_ali.isSelected=false
            }
        })
        tv_ali.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                tv_wx.isSelected=false
                tv_ali.isSelected=true
            }
        })
        // Only an exact match with SETTLE_PERSON shows the individual-business fee; any other
        // titleId, null included, shows the enterprise fee.
        if (SettleShopActivity.SETTLE_PERSON==titleId){
            tv_type.text="个体户入驻费"
        }else{
            tv_type.text="企业入驻费"
        }
        tv_price_pay.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(tv_wx.isSelected||tv_ali.isSelected){
                    reqPay()
                }else{
                    ToastUtils.getInstance().showToast("请选择支付方式！")
                }
            }
        })
        //金额
        merChantEntity?.merchants_data?.cost_price?.let {
            tv_price.text="¥$it"
        }
        // Registering here pairs with removeListener in onDestroy, so callbacks stop once the
        // fragment is destroyed.
        PayListenerUtils.getInstance(activity).addListener(payListener)
    }

    fun setMerchantEntity(merChantBean:MerChantBean){
        this.merChantEntity=merChantBean
    }

    // Chooses the branch from the selection flags, WeChat checked first; if neither is selected
    // nothing is requested, which the pay button's guard prevents.
    private fun reqPay(){
        if (tv_wx.isSelected){//微信
            // Returns without showing any message when WeChat is not installed, while the Alipay
            // branch shows a toast.
            if (!AppUtils.isWXAppInstalled(activity!!)){
                return
            }
            showLoading()
            // Adding the subscription lets the base fragment dispose of it, and the loading dialog
            // is closed on both success and error.
            addSubscription(
                mineModel.reqMerchantsWxPay().subscribe(Consumer {
                    dismissLoading()
                    // A payment starts only when result equals HTTP_REQUESET_CODE and pay_data is
                    // present; if pay_data is missing, nothing happens and no toast appears.
                    if (it!=null&&HttpConstant.HTTP_REQUESET_CODE==it.result){
                        it.data?.pay_data?.let { pay_data->
                            PayUtils.getInstance(activity).wxpay(activity,1,pay_data)
                        }
                    }else{
                        ToastUtils.getInstance().showToast(it?.msg)
                    }

                },Consumer {
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
            )
        }else if (tv_ali.isSelected){//支付宝
            if(!AppUtils.isAliPayInstalled(activity!!)){
                ToastUtils.getInstance().showToast("支付失败，请安装支付宝")
                return
            }
            showLoading()
            addSubscription(
                mineModel.reqMerchantsAliPay().subscribe(Consumer {
                    dismissLoading()
                    if (it!=null&&HttpConstant.HTTP_REQUESET_CODE==it.result){
                        it.data?.pay_data?.let { pay_data->
                            PayUtils.getInstance(activity).alipay(activity,2,pay_data)
                        }
                    }else{
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                },Consumer {
                    dismissLoading()
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
            )
        }
    }

    // Runs only after a successful payment and asks for the shop state again; the result goes to
    // the host activity only if it is a SettleShopActivity and the entity is non-null, otherwise
    // it is dropped.
    private fun reqQuery(){
        SettleShopUtil.reqQueryShop(object : SettleShopUtil.OnReqSettleListener {
            override fun showDialogLoading() {
                showLoading()
            }

            override fun dismissDialogLoading() {
                dismissLoading()
            }

            override fun onError(msg: String) {
                ToastUtils.getInstance().showToast(msg)
            }

            override fun onSuccess(merchantEntity: MerChantBean?) {
                val act=activity
                if (act is SettleShopActivity){
                    if(merchantEntity!=null){
                        act.onSuccess(this@SettlePayFragment,merchantEntity)
                    }
                }
            }

            override fun disposable(disposable: Disposable) {
                addSubscription(disposable)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settle_pay
    }

    companion object{
        /**
         * Sets titleId and the entity before the fragment is attached, which createInit relies on
         * for the fee label and price.
         */
        fun getInstance(shopType:String, entity: MerChantBean):SettlePayFragment{
            val fragment =SettlePayFragment()
            fragment.titleId=shopType
            fragment.setMerchantEntity(entity)
            return fragment
        }
    }

    private val payListener = object : PayResultListener {
        override fun onPaySuccess() {
            ToastUtils.getInstance().showToast("支付成功")
            // Payment success only starts a new shop query; moving to the next step depends on
            // that query succeeding.
            reqQuery()
        }

        override fun onPayError() {
            ToastUtils.getInstance().showToast("支付失败")
        }

        override fun onPayCancel() {
            ToastUtils.getInstance().showToast("取消支付")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        PayListenerUtils.getInstance(activity).removeListener(payListener)
    }

}
