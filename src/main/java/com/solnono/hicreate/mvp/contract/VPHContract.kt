/*
 * Declares the view and presenter roles for a page with banners, ads and a paged channel list.
 * Banners and ads arrive as lists, channels arrive as one VphChannelRootBean, and any failure goes
 * to onError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.VphBannerBean
import com.solnono.hicreate.mvp.model.bean.VphChannelRootBean
import com.solnono.hicreate.mvp.model.bean.VphRootAdBean

interface VPHContract {
    interface View : IBaseView {
        fun onBannerSuccess(bannerList : List<VphBannerBean>)
        fun onAdListSuccess(adList : List<VphRootAdBean>)
        fun onChannelSuccess(channerlEntity : VphChannelRootBean)
        fun onError(errorMsg : String,errorCode:Int)
    }

    interface Presenter {
        fun reqBannerList()
       fun reqAdvertisingList()
        fun reqChannelList(page :String)
    }
}
