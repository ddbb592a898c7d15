/*
 * Builds a two-tab pager screen in which each tab holds a QiuGouFragment created with a different
 * type, 1 or 2. It sets the title and a right-side title button that opens QiuGouHistoryActivity.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.fragment.shop.QiuGouFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_qiu_gou.*

class QiuGouActivity : BaseActivity() {
    override fun start() {
    }

    override fun layoutId() = R.layout.activity_qiu_gou

    override fun initData() {

    }

    private val mFragments = ArrayList<Fragment>()
    private val mStrings = arrayOf<String>("我要求购","我要求销")

    override fun initView() {

        // Fragments are matched to mStrings by position, so type 1 is shown under the first label
        // and type 2 under the second.
        mFragments.add(QiuGouFragment.getInstance(1))
        mFragments.add(QiuGouFragment.getInstance(2))

        // The title list and the fragment list must have the same length and the same order.
        tablayou.setViewPager(viewpage,mStrings,this,mFragments)
        tv_title.setText("求购求销")
        title_right.setText("历史")
        title_right.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@QiuGouActivity,QiuGouHistoryActivity::class.java))
            }
        })

    }
}
