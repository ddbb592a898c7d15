package com.hazz.kotlinmvp.base

/** What every MVP view offers its presenter. */
interface IBaseView {

    fun showLoading()

    fun dismissLoading()
}
