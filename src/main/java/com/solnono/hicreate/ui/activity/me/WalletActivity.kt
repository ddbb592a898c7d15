/*
 * Shows three tab fragments (red packets, friend count, balance) in viewpage through tablayou. It
 * opens on the tab index given in the WALLET_POS extra, or the first tab. Activity results with
 * request and result code 1 are passed to the fragment of the current tab.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent
import androidx.fragment.app.Fragment
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.fragment.me.BuddyMineFragment
import com.solnono.hicreate.ui.fragment.me.WalletJiFenFragment
import com.solnono.hicreate.ui.fragment.me.WalletYueFragment
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity() {
    companion object {
        /**
         * This is the intent extra key for the start tab. The setter is private, so other classes
         * can only read it.
         */
        var WALLET_POS = "pos"
            private set
    }

    private val mFragments = ArrayList<Fragment>()
    private val mStrings = arrayOf("我的红包", "我的好友数", "账户余额")
    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        // The fragment order must match mStrings, because tab index i shows mFragments[i] under
        // mStrings[i].
        mFragments.add(WalletJiFenFragment.getInstance())
        mFragments.add(BuddyMineFragment.getInstance())
        mFragments.add(WalletYueFragment.getInstance())
        tablayou.setViewPager(viewpage, mStrings, this, mFragments)
        val index = intent.getIntExtra(WALLET_POS, 0)
        tablayou.currentTab = index

        back.setOnClickListener { finish() }

    }

    override fun layoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 1) {
            // The result goes only to the fragment shown at that moment, picked by
            // tablayou.currentTab.
            mFragments[tablayou.currentTab].onActivityResult(requestCode, resultCode, data)
        }
    }
}
