package com.solnono.hicreate.mvp.model.bean

//阿里支付拿到 返回的后台数据支付
data class TourismPayAliEntity(
        val pay_data: String
)
