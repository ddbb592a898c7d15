/*
 * Shopping-cart screen: it supplies its layout, sets a light status bar and puts a cart fragment
 * into the fragment_cart container.
 */
package com.solnono.hicreate.ui.activity.shop

import android.os.Bundle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.ui.fragment.ShopCarFragment
import com.xuexiang.xui.utils.StatusBarUtils

class ShopCartActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_cart_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        StatusBarUtils.setStatusBarLightMode(this)
        // Add the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            var fragment = ShopCarFragment()
            var ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.fragment_cart,fragment).commitAllowingStateLoss()
        }
    }
}
