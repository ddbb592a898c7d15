/*
 * Shows the user's orders in five tabs, each backed by a MyOrderFragment created with its tab
 * index. The titles in mStrings line up with those indexes. An "index" value can pick the starting
 * tab, and activity results are passed on to the fragment of the visible tab.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent

import androidx.fragment.app.Fragment

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.fragment.shop.MyOrderFragment
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 我的订单
 */
class MyOrderActivity : BaseActivity() {

    private val mFragments = ArrayList<Fragment>()

    private val mStrings = arrayOf("全部订单", "待付款", "待发货", "待收货", "待评价")

    override fun layoutId(): Int {
        return R.layout.activity_my_order
    }

    override fun initView() {
        // The range 0..4 is inclusive, which gives one fragment per title.
        for (i in 0..4) {
            mFragments.add(MyOrderFragment.getInstance(i))
        }
        tablayou.setViewPager(viewpage, mStrings, this, mFragments)
        tablayou.notifyDataSetChanged()
        tv_title.text = "嗨创订单"
        // When present, "index" must parse as an integer from 0 to 4.
        if (!isNull(getStringInt("index"))){
            tablayou.setCurrentTab(getStringInt("index").toInt(),true)
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the fragment of the current tab receives the result.
        super.onActivityResult(requestCode, resultCode, data)
        (mFragments[tablayou.currentTab] as MyOrderFragment).onActivityResult(requestCode, resultCode, data)
    }
}
