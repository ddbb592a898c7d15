/*
 * Routes a share-link tap by activity.mType. TB and TM both go through the Taobao auth check with
 * ShareLinkTbAuthListener, and PDD goes through the PDD login check. Any other channel opens the
 * share poster at once. On success, every checked path also ends in goToSharePoster.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.View
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.utils.LoginHelper

class ShareLinkClickListener(val activity: GoodsDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        when {
            Constant.SHOP_CHANEL_TB == activity.mType -> {
                LoginHelper.reqCheckAuthTaoBao(activity, ShareLinkTbAuthListener(this))
            }
            Constant.SHOP_CHANEL_PDD == activity.mType -> {
                // The PDD check is the only one given the goods id, activity.mId.
                LoginHelper.reqCheckPddLogin(activity.mId, activity,
                    ShareLinkPddAuthListener(this))
            }
            Constant.SHOP_CHANEL_TM == activity.mType -> {
                LoginHelper.reqCheckAuthTaoBao(activity, ShareLinkTbAuthListener(this))
            }
            else -> {
                activity.goToSharePoster()
            }
        }
    }
}
