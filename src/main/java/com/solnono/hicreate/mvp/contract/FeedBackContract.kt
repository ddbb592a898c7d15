/*
 * Contract for sending user feedback text with the login token; success gets an untyped reply,
 * failure gets showError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView

interface FeedBackContract {
    interface View : IBaseView {
        /** The feedback was sent. */
        fun success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun opinion(token: String, center: String)
    }
}
