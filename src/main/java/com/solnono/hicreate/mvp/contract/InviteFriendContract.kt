/*
 * Has one parameterless request, reqInvitePoster, answered on the view by ivCodeSuccess with a
 * ShareBean or by showError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ShareBean

interface InviteFriendContract {
    interface View : IBaseView {
        fun ivCodeSuccess(bean: ShareBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun reqInvitePoster()
    }

}
