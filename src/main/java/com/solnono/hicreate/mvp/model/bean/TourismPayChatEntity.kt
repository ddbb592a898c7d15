package com.solnono.hicreate.mvp.model.bean

//微信支付  返回的后台数据
data class TourismPayChatEntity(
        val pay_data: WxList
)
