/*
 * Relays Taobao auth progress for the share-poster flow to the activity's loading indicator and
 * opens the share poster after a successful auth.
 */
package com.solnono.hicreate.ui.activity.shop

import com.solnono.hicreate.utils.LoginHelper

class SharePosterTbAuthListener(private val parent: SharePosterClickListener) :
    LoginHelper.OnTBAuthListener {
    override fun showAuthDialog() {
        parent.activity.showLoading()
    }

    override fun dismissAuthDialog() {
        parent.activity.dismissLoading()
    }

    override fun authSuccess() {
        parent.activity.goToSharePoster()
    }

}
