/*
 * Singleton function object; each invoke() returns a new ShopDelite2Presenter instance.
 */
package com.solnono.hicreate.ui.activity.shop

import com.solnono.hicreate.mvp.presenter.ShopDelite2Presenter

object ShopDeliteMPresenterFactory : () -> ShopDelite2Presenter {
    override fun invoke(): ShopDelite2Presenter {
        return ShopDelite2Presenter()
    }
}
