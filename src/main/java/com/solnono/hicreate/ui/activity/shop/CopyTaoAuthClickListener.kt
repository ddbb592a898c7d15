/*
 * Closes the copy popup, then runs the Taobao auth check through LoginHelper. The auth progress
 * drives the activity's loading indicator, and reqTPwd is called on the activity only after the
 * auth succeeds.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.View
import com.solnono.hicreate.utils.LoginHelper
import com.xuexiang.xui.widget.popupwindow.PopWindow

class CopyTaoAuthClickListener(private val parent: CopyLongClickListener, private val popWindow: PopWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The popup is dismissed before the check starts, so it is gone whatever the auth outcome.
        popWindow.dismiss()
        LoginHelper.reqCheckAuthTaoBao(parent.activity, object : LoginHelper.OnTBAuthListener {
            override fun showAuthDialog() {
                parent.activity.showLoading()
            }

            override fun dismissAuthDialog() {
                parent.activity.dismissLoading()
            }

            override fun authSuccess() {
                parent.activity.reqTPwd()
            }
        })
    }
}
