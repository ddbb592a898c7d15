/*
 * Builds the history screen with the same two tab labels as QiuGouActivity, where each tab is a
 * QiuGouHistoryrFragment for type 1 or 2.
 */
package com.solnono.hicreate.ui.activity.shop

import androidx.fragment.app.Fragment

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.fragment.shop.QiuGouHistoryrFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_qiu_gou_history.*

class QiuGouHistoryActivity : BaseActivity() {
    override fun start() {
    }

    override fun layoutId() = R.layout.activity_qiu_gou_history

    override fun initData() {

    }
    private val mFragments = ArrayList<Fragment>()
    private val mStrings = arrayOf<String>("我要求购","我要求销")

    override fun initView() {
        // Types 1 and 2 follow the same tab order as in QiuGouActivity.
        mFragments.add(QiuGouHistoryrFragment.getInstance(1))
        mFragments.add(QiuGouHistoryrFragment.getInstance(2))
        tablayou.setViewPager(viewpage,mStrings,this,mFragments)
        tv_title.setText("历史")
    }
}
