package com.solnono.hicreate.ui.activity.shop

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.ui.fragment.shop.ChanelOrderMainFragment

/**
 * Orders of one platform. ChanelOrderMainFragment.ORDER_TYPE picks the platform (its fragments
 * read it from this intent) and ORDER_TITLE is shown as the title.
 */
class ChanelOrderActivity : BaseNewActivity() {

    companion object {
        val ORDER_TITLE = "order_title"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chanel_order
    }

    override fun createInit() {
        setIvBack()
        setTvTitle(intent.getStringExtra(ORDER_TITLE) ?: "")
        if (supportFragmentManager.findFragmentById(R.id.layout_fragment) != null) return
        supportFragmentManager.beginTransaction().run {
            add(R.id.layout_fragment, ChanelOrderMainFragment())
            commitAllowingStateLoss()
        }
    }
}
