/*
 * Shows an order list screen titled from the ORDER_TITLE extra, with a single OrderMainFragment as
 * its body.
 */
package com.solnono.hicreate.ui.activity.shop

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.ui.fragment.shop.OrderMainFragment

/**
 * 页面名称:OrderListActivity
 * 页面功能:各类订单列表
 */
class OrderListActivity:BaseNewActivity() {

    override fun createInit() {
        val title = intent.getStringExtra(ORDER_TITLE)
        setTvTitle(title)
        setIvBack()
        // When the system recreates the activity and restores its fragments, the container is
        // already filled, so a second fragment is not stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.layout_fragment) != null) return
        val mainFragment = OrderMainFragment()
        supportFragmentManager.beginTransaction().run {
            add(R.id.layout_fragment,mainFragment)
            commitAllowingStateLoss()
        }
    }

    override fun getLayoutId() = R.layout.activity_order_list

    companion object{
        val ORDER_TITLE = "order_title"
    }
}
