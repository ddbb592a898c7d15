package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ApplyForBean
import com.solnono.hicreate.mvp.model.bean.ApplyServicesBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean

interface ApplySaleAfterContract {
    interface View : IBaseView {
        /** The after-sale request was filed. */
        fun servicesuccess(bean: RegisterBean)
        /** The reasons and kinds of after-sale that can be chosen. */
        fun getapplysuccess(bean: ApplyForBean)
        fun upimagesuccess(bean: UpInagesBean)
        /** Same upload as upimagesuccess, for the project image list. */
        fun upLoadSuccess(bean: UpInagesBean)
        /** An after-sale request already filed. */
        fun success(bean: ApplyServicesBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun service(token: String, id: Int, state_id: String, apply_id: String, remarks: String, image: String)
        fun upimage()
        fun get_apply(token: String, id: Int)
        fun services_view(token: String, id: String)
    }
}
