/*
 * Maps PDD login-check callbacks onto the share-link flow: loading is shown and hidden on the
 * activity, and success opens the share poster.
 */
package com.solnono.hicreate.ui.activity.shop

import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper

class ShareLinkPddAuthListener(private val parent: ShareLinkClickListener) :
    LoginHelper.OnPddAuthListener {
    override fun showAuthDialog() {
        parent.activity.showLoading()
    }

    override fun dismissAuthDialog() {
        parent.activity.dismissLoading()
    }

    override fun authSuccess() {
        parent.activity.goToSharePoster()
    }

    /**
     * A login URL is handed to ForwardUtil.toPinDuoDuo; a null URL is ignored.
     */
    override fun authLogin(url: String?) {
        url?.let {
            ForwardUtil.toPinDuoDuo(parent.activity, it)
        }
    }

}
