/*
 * Hosts one MessageFragment in the rl_content container under a title and back button. The
 * fragment is added only when the container is empty, so a recreated activity, whose fragment the
 * fragment manager restores, gets no second copy.
 */
package com.solnono.hicreate.ui.activity.me

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.ui.fragment.MessageFragment

class MessageListActivity : BaseNewActivity() {
    override fun createInit() {
        setTvTitle(R.string.message)
        setIvBack()
        if (supportFragmentManager.findFragmentById(R.id.rl_content) != null) return

        val messageFragment = MessageFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.rl_content, messageFragment)
        transaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_list
    }
}
