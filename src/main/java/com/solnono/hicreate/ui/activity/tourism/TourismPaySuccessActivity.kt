/*
 * Confirms a paid tour order. One button goes back to the main screen, the other opens the order's
 * details under TourismOrderInfoActivity's key.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.content.Intent

import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity

import kotlinx.android.synthetic.main.activity_tourism_pay_success.*

/**
 * 页面名称:TourismPaySuccessActivity
 * 页面功能:旅游订单支付成功 页面. Extra TourismPayActivity.ORDER_ID is the paid order.
 */
class TourismPaySuccessActivity : BaseNewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_pay_success
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("支付成功")
        // Returns to the main screen and leaves it as the only screen in the task.
        btn_home.setOnClickListener {
            val intent = Intent(this, MainNewActivity::class.java)
            // Clears the task so the main screen is left as its only screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        // The order id moves from TourismPayActivity's key to TourismOrderInfoActivity's, and this
        // screen finishes so Back does not return to it.
        btn_order.setOnClickListener {
            val intent = Intent(this, TourismOrderInfoActivity::class.java)
            intent.putExtra(TourismOrderInfoActivity.ORDER_ID, getIntent().getStringExtra(TourismPayActivity.ORDER_ID))
            startActivity(intent)
            finish()
        }
    }
}
