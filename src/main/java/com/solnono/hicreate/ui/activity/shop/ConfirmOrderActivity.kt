/*
 * Shows the order-confirmation screen and drives payment for one order id read through
 * getStringInt("order"). initView attaches the presenter and requests the order preview. The
 * presenter answers through success, which fills in the address, the price summary and the goods
 * list. Tapping pay sends pay_order, and payordersuccess opens SelectPayActivity and closes this
 * screen. Tapping the address row opens LocalAddressActivity with request code 1, and its returned
 * Lsit replaces the shown address and mAddressId.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.mvp.presenter.ConfirmOrderPresenter
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.ConfirmOrderContract
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderBean
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderGoods
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.ui.activity.me.LocalAddressActivity
import com.solnono.hicreate.ui.adapter.ConfirmOrderAdapter
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.logd

import kotlinx.android.synthetic.main.activity_confirm_order.*

import java.text.DecimalFormat

class ConfirmOrderActivity : BaseActivity(), View.OnClickListener,ConfirmOrderContract.View{
    override fun layoutId() = R.layout.activity_confirm_order
    override fun initData() {

    }

    override fun start() {
    }


    /**
     * Created on first use, attached in initView and detached in onDestroy.
     */
    private val mPresenter: ConfirmOrderPresenter by lazy { ConfirmOrderPresenter() }
    private val mList = ArrayList<ConfirmOrderGoods>()
    /**
     * The adapter holds this same mList, so adding to mList and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    private val mAdapter = ConfirmOrderAdapter(R.layout.item_confirm_order, mList)
    /**
     * Stays -1 until an address arrives from the server response or from the address picker.
     */
    private var mAddressId = -1

    /**
     * The created order goes to the payment screen as extra "bean". Calling finish means Back from
     * payment does not return to this confirmation.
     */
    override fun payordersuccess(bean: OrderBean) {
        val intent = Intent(this, SelectPayActivity::class.java)
        intent.putExtra("bean", bean)
        startActivity(intent)
        finish()
    }

    override fun success(bean: ConfirmOrderBean) {
        // When is_address is not 1, the address views keep their layout state and mAddressId stays
        // -1.
        if (bean.list.is_address == 1){
            tv_show.visibility = View.GONE
            ll_address.visibility = View.VISIBLE
            if (bean.list.address.`is_default` == 1) {
                val strs = "默认地址:" + bean.list.address.province + bean.list.address.city + bean.list.address.area + bean.list.address.detailed
                val builder = SpannableString(strs)
                // Indexes 0 to 5 cover the five-character prefix "默认地址:", so only that label is
                // coloured red.
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#F84545")), 0, 5, SPAN_INCLUSIVE_INCLUSIVE)
                tv_address.text = builder
            } else {
                val strs = bean.list.address.province + bean.list.address.city + bean.list.address.area + bean.list.address.detailed
                tv_address.text = strs
            }
            tv_address_name.text = bean.list.address.name
            tv_address_mobile.text = bean.list.address.phone
            mAddressId = bean.list.address.id
        }
        // is_part 1 shows the ll_order block with the deduction amount. Any other value shows the
        // ll_jifen block instead.
        if (bean.list.is_part==1){
            ll_order.visibility=View.VISIBLE
            tv_heji.text= "共"+bean.list.goods_count+"件商品  合计："
            val style=  SpannableString(AppUtils.formatToPrice(bean.list.part)+"icon")
            // The literal "icon" appends four placeholder characters, which the image span then
            // replaces. For example, "12.00icon" has length 9, so the span covers 5 to 9.
            style.setSpan(CenteredImageSpan(this, R.mipmap.per_money_icon_group), style.length-4, style.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_youhuimoney.text=style
            val moneyString = DecimalFormat("0.00")
            // The "0.00" pattern always gives two decimals and at least one integer digit, e.g. 5
            // becomes "5.00" and 0.5 becomes "0.50".
            val money = moneyString.format(bean.list.moneny)
            tv_all_money.text="¥"+money.toString()
            tv_yunfei.text="¥"+DecimalFormat("0.00").format(bean.list.mail_price.toDouble()).toString()
        }else{
            ll_jifen.visibility=View.VISIBLE
            tv_jifen.text= "共"+bean.list.goods_count+"件商品  合计："
            val moneyString = DecimalFormat("0.00")
            val money = moneyString.format(bean.list.moneny)
            tv_jifen_oney.text="¥"+money.toString()
            tv_yunfei_order.text="¥"+DecimalFormat("0.00").format(bean.list.mail_price.toDouble()).toString()
        }
        // Prints the goods count, deduction, shipping and amount paid through logd.
        logd("共"+bean.list.goods_count+"件 红包抵扣"+bean.list.part+"  运费"+bean.list.mail_price+" 实付"+bean.list.shifu_moneny)
        val moneyString = DecimalFormat("0.00")
        val money = moneyString.format(bean.list.shifu_moneny)
        tv_shifu_money.text="¥"+money.toString()
        // Appends to any rows already present without clearing them first.
        mList.addAll(bean.list.goods_list)
        mAdapter.notifyDataSetChanged()

    }



    override fun showLoading() {
        // Does nothing while mLoadingDialog is null.
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_zhifu ->
                if (!isNull(getStringInt("order"))){
                    mPresenter.pay_order(getToken(), getStringInt("order"),getString(ed_beizhu))
                }
            R.id.rl_address ->{
                val intent = Intent(this, LocalAddressActivity::class.java)
                intent.putExtra("type", "confirm")
                intent.putExtra("order", getStringInt("order"))
                // Request code 1 is matched in onActivityResult. The "confirm" type and the order
                // id are passed to the address screen.
                startActivityForResult(intent, 1)
            }
        }

    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun initView() {
        mPresenter.attachView(this)
        // attachView runs before this request so that the presenter has a view to call back with
        // success.
        mPresenter.define_view(getToken(),getStringInt("order"))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        btn_zhifu.setOnClickListener(this)
        rl_address.setOnClickListener(this)
        tv_title.text="确认订单"

    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1->{
                // Only result code 1 carries a chosen address; any other code leaves the current
                // address unchanged.
                if (resultCode==1){// 地址
                    // If data is null or has no "bean" extra, the cast to non-null Lsit throws
                    // instead of returning null.
                    val address = data?.getSerializableExtra("bean") as Lsit
                    tv_show.visibility = View.GONE
                    ll_address.visibility = View.VISIBLE
                    // Uses the same default-address formatting as success, so both paths show the
                    // address alike.
                    if (address.`is_default` == 1) {
                        val strs = "默认地址:" + address.province + address.city + address.area + address.detailed
                        val builder = SpannableString(strs)
                        builder.setSpan(ForegroundColorSpan(Color.parseColor("#F84545")), 0, 5, SPAN_INCLUSIVE_INCLUSIVE)
                        tv_address.text = builder
                    } else {
                        val strs = address.province + address.city + address.area + address.detailed
                        tv_address.text = strs
                    }
                    tv_address_name.text = address.name
                    tv_address_mobile.text = address.phone
                    mAddressId = address.id
                }
            }

        }
    }
}
