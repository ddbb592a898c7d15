/*
 * Declares the home screen's MVP pair: a Presenter that requests home data, goods lists,
 * guess-you-like items and further pages, and a View, extending IBaseView, that receives home
 * data, later pages, a SanFangListBean or an error message with a code. Presenter methods return
 * nothing, so every result reaches the screen through View callbacks.
 */
package com.hazz.kotlinmvp.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.HomeBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean

interface HomeContract {
    interface Presenter{
        fun requestHomeData(token: String, page: Int, p_size: Int)
        fun tbk_goods(token: String,  type: String, p: Int, pagesize: Int,sales: String, is_coupon:Int,contetn: String, cate1:String, index:String,isShowLoadingDialog: Boolean)
        fun guessLike(token: String,  device_type: String, device_value: String, pageIndex: Int, pageSize: Int,isShowLoadingDialog: Boolean)
        fun loadMoreData(token: String, page: Int, p_size: Int)
    }
    interface View:IBaseView{
        fun setHomeData(homeBean: HomeBean)
        fun onLoadData(homeBean: HomeBean)
        fun showError(msg: String, errorCode: Int)
        fun sanFangListsSuccess(bean: SanFangListBean)
    }
}
