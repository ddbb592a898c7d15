package com.solnono.hicreate.mvp.model.bean

/**
 *    @des   订单
 */

data class PlatformOrderBean(
        val goods_id: String,
        val state_txt: String,
        val id: Int,
        val jd_state: String,
        val js_amount: String,
        val ziji_price: String,
        val pay_price: String,
        val ziji_money: String,
        val amount: String,
        val order: String,
        val jd_state_name: String,
        val tb_state_name: String,
        val mt_state_name: String = "",
        val vip_state_name: String = "",
        val pdd_state_name: String,
        val pay_time: Long,
        val pdd_state: Any,
        val state: Int,
        val tb_state: Any,
        val type: Int,
        val uid: Int,
        val goods: PlatformGoods

)
