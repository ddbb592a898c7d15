/*
 * Hosts two order lists in one container and switches them with the left and right tabs. Each
 * fragment is created and tagged on first selection, then only shown or hidden, so it keeps its
 * state across switches.
 */
package com.solnono.hicreate.ui.activity.me

import android.widget.TextView

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.ui.fragment.shop.ChanelOrderMainFragment
import com.solnono.hicreate.ui.fragment.shop.OrderMainFragment

class OrderManagerActivity : BaseNewActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_order_manager
    }

    override fun createInit() {
        setIvBack()
        findViewById<TextView>(R.id.tv_left).setOnClickListener { replaceFragment(0) }
        findViewById<TextView>(R.id.tv_right).setOnClickListener { replaceFragment(1)}
        replaceFragment(0)
    }

    private var chanelOrderMainFragment: ChanelOrderMainFragment? = null
    private var orderMainFragment : OrderMainFragment? = null
    private fun replaceFragment(position: Int) {

        // The selected tab is disabled; e.g. position 1 leaves tv_left enabled and tv_right
        // disabled.
        findViewById<TextView>(R.id.tv_left).isEnabled = 0 != position
        findViewById<TextView>(R.id.tv_right).isEnabled = 1 != position
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // 隐藏其他,显示选中
        chanelOrderMainFragment?.let {
            // Hiding every existing fragment first leaves only the one shown below visible.
            fragmentTransaction.hide(it)
        }

        orderMainFragment?.let {
            fragmentTransaction.hide(it)
        }
        // Any position other than 0 selects the right tab.
        when (position){
            0 -> chanelOrderMainFragment?.let { fragmentTransaction.show(it) } ?: let {
                chanelOrderMainFragment = ChanelOrderMainFragment()
                fragmentTransaction
                        .add(R.id.content,chanelOrderMainFragment!!,"nav_left")
                        .show(chanelOrderMainFragment!!)
            }
            else -> orderMainFragment?.let { fragmentTransaction.show(it)} ?: let {
                orderMainFragment = OrderMainFragment()
                fragmentTransaction.add(R.id.content,orderMainFragment!!,"nav_right").show(orderMainFragment!!)
            }
        }
        // Commits even after state is saved, accepting that this change can then be lost.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
