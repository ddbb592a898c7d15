package com.solnono.hicreate.ui.activity.shop

import android.view.View
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.utils.LoginHelper

/**
 * Routes a share-poster tap by activity.mType. The TB and TM channels share one Taobao auth check,
 * and PDD uses the PDD login check with mId. Other channels open the poster directly. Every branch
 * leads to goToSharePoster, so the channels differ only in the check that comes first.
 */
class SharePosterClickListener(val activity: GoodsDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        when {
            Constant.SHOP_CHANEL_TB == activity.mType -> {
                LoginHelper.reqCheckAuthTaoBao(activity, SharePosterTbAuthListener(this))
            }
            Constant.SHOP_CHANEL_PDD == activity.mType -> {

                // A PDD login URL, if the check returns one, is handled by
                // SharePosterPddAuthListener.authLogin rather than here.
                LoginHelper.reqCheckPddLogin(activity.mId, activity,
                    SharePosterPddAuthListener(this))

            }
            Constant.SHOP_CHANEL_TM == activity.mType -> {
                LoginHelper.reqCheckAuthTaoBao(activity, SharePosterTbAuthListener(this))
            }
            else -> {
                activity.goToSharePoster()
            }
        }
    }
}
