/*
 * Hosts four AfterServicesFragment pages, built with indices 0 to 3, in a tab bar bound to a view
 * pager with matching labels. The screen title comes from the ORDER_TITLE intent extra. Activity
 * results are forwarded to the page of the currently selected tab.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import androidx.fragment.app.Fragment
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.fragment.me.AfterServicesFragment
import kotlinx.android.synthetic.main.activity_after_services.*

class AfterServicesActivity : BaseActivity() {

    // The order must match mStrings, so the fragment at index i is labelled mStrings[i].
    private val mFragments = ArrayList<Fragment>()
    private val mStrings = arrayOf("全部", "申请中", "退款成功", "退款失败")

    override fun initData() {
    }

    override fun initView() {
        mFragments.add(AfterServicesFragment.getInstance(0))
        mFragments.add(AfterServicesFragment.getInstance(1))
        mFragments.add(AfterServicesFragment.getInstance(2))
        mFragments.add(AfterServicesFragment.getInstance(3))
        tablayou.setViewPager(viewpage, mStrings, this, mFragments)
        tablayou.notifyDataSetChanged()

        // If the extra is absent, getStringExtra returns null and the title shows empty.
        val title = intent.getStringExtra(ORDER_TITLE)
        tv_title.text = title
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_after_services
    }
    // The cast holds because initView adds only AfterServicesFragment pages. Only the selected
    // page receives the result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (mFragments[tablayou.currentTab] as AfterServicesFragment).onActivityResult(requestCode, resultCode, data)
    }
    companion object {
        /**
         * Key that callers use to pass the screen title, which initView reads.
         */
        val ORDER_TITLE = "order_title"
    }
}
