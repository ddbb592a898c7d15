/*
 * Shows the end-of-live screen, whose single button closes the hosting activity.
 */
package com.solnono.hicreate.ui.fragment

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class LiveFinishFragment : BaseNewFragment() {
    override fun createInit() {
        // Runs after the view exists, since requireView throws before then.
        requireView().findViewById<SuperButton>(R.id.btnSubmit).setOnClickListener {
            activity?.finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_finish
    }
}
