/*
 * Declares view callbacks for success and for error with a code. The Presenter interface declares
 * no methods.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView

interface TShopSpikeContract {
    interface View : IBaseView {
        fun onSuccess()
        fun onError(msg: String,errorCode:Int)
    }

    interface Presenter {

    }
}
