/*
 * Hosts a NavCateFragment in the frament_main container, adding it only on a fresh start so the
 * fragment is not added twice.
 */
package com.solnono.hicreate.ui.activity.shop

import android.os.Bundle

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.ui.fragment.shop.NavCateFragment

class ClassiFicationActivity:BaseActivity() {
    override fun getLayoutId()=R.layout.activity_classi_fication


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState != null) return
        //申明碎片管理器
        val manager = supportFragmentManager
        //开启事务
        val transaction = manager.beginTransaction()
        val navCateFragment = NavCateFragment()
        transaction.add(R.id.frament_main, navCateFragment, "cate").show(navCateFragment)
        transaction.commitAllowingStateLoss()
    }
}
