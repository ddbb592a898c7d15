package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.luck.picture.lib.entity.LocalMedia
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean
import java.io.File

interface GoEvelauteContract {
    interface View : IBaseView {
        /** One image was uploaded. */
        fun upimagesuccess(bean: UpImagebean)
        /** Several images were uploaded together. */
        fun upimagessuccess(bean: UpInagesBean)
        /** The evaluation was saved. */
        fun success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        /** Uploads one image already encoded as base64. */
        fun upimage(base: String)
        fun upimage(file: File)
        fun upimages(list: ArrayList<LocalMedia>)
        /**
         * image holds the uploaded image addresses.
         */
        fun evaluate(token: String, id: String, fen: String, center: String, image: String)
    }
}
