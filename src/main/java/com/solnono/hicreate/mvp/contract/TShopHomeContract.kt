/*
 * Declares the view and presenter roles for a home page with a home list, a paged recommendation
 * list and an activity URL lookup. Each presenter call takes a nullable Context. The view has one
 * success callback per result type, plus onError.
 */
package com.solnono.hicreate.mvp.contract

import android.content.Context
import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ActivityUrlBean
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.mvp.model.bean.TBRootBean

interface TShopHomeContract {
    interface View : IBaseView {
        fun onHomeSuccess(entity: TBRootBean)
        fun onSuccess(entity: RecommendRootBean)
        fun onError(msg: String, errorCode: Int)
        fun onActivityUrlSuccess(entity: ActivityUrlBean)
    }

    interface Presenter {
        fun reqTaoBaoHomeList(context:Context?)
        fun reqTaoBaoRecommendList(context:Context?,page:String)
        fun reqActivityUrl(context:Context?,activity_id:String)
    }
}
