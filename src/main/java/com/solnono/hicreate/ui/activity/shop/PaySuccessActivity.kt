/*
 * Shows the payment result screen. initView fills in the amount and title, wires both buttons to
 * onClick, and hides the order-detail button for one type value. The detail button opens
 * OrderInfoActivity with the "order" value and closes this screen. The home button starts
 * MainNewActivity in a fresh task.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

/**
 * 页面名称:PaySuccessActivity
 * 页面功能:支付成功 页面
 */
class PaySuccessActivity:BaseActivity(), View.OnClickListener {
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_delite ->{
                val intent = Intent(this,OrderInfoActivity::class.java)
                // The value stored under "order" is passed on under OrderInfoActivity.ORDER_ID.
                intent.putExtra(OrderInfoActivity.ORDER_ID,getStringInt("order"))
                startActivity(intent)
                finish()
            }
            R.id.btn_home ->{
                val intent = Intent(this,MainNewActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task
                // before the main screen starts, so pressing back from there cannot return to this
                // screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    override fun layoutId() = R.layout.activity_pay_success

    override fun initView() {
        findViewById<TextView>(R.id.tv_money).text = getStringInt("money")
        findViewById<TextView>(R.id.tv_title).text = "支付订单"
        findViewById<SuperButton>(R.id.btn_home).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_delite).setOnClickListener(this)
        // Only the exact value "duoge" hides the order-detail button; any other value leaves it
        // visible.
        if ("duoge" == getStringInt("type")){
            findViewById<SuperButton>(R.id.btn_delite).visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun start() {

    }
}
