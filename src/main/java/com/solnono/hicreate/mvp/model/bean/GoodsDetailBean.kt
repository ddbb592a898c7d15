package com.solnono.hicreate.mvp.model.bean

/**
 * 商品详情数据
 * */
data class GoodsDetailBean(
    val goods_banner: ArrayList<String>,
    val type:String,
    val goodes_content: String,
    val mall_name:String,
    val mall_log:String,
    val mall_desc_txt:String,//描述
    val mall_serv_txt:String,//服务
    val mall_lgst_txt:String,//物流
    val goodes_recommends:ArrayList<SanFangListX>,//商品推荐
    val price:String,
    val volume:String,
    val share_commission:String,//分享赚
    val name:String,//标题
    val coupon_amount:String,//优惠卷
    val coupon_start_time:String,//优惠卷开始时间
    val coupon_end_time:String,//优惠卷结束时间
    val buy_commission:String,//购买返利
    val buy_return_commission:String,//购买额外返
    val buy_price:String,//购买价
    val share_max_commission:String,//分享最高可赚
    val image:String,//商品图
    val goods_id:String,//商品id
    val promotion_coupon_url:String,
    val promotion_buy_url:String,//购买连接
    val share_url:String,
    val is_collect:Boolean,//是否收藏
    val is_login:Boolean,//是否登录
    val share_rule_des:String,//分享规则
    val share_b_key:String,//分享bkey
    val share_rule_url:String,//分享规则url
    val tpwd:String,
    val mall_style:String,//样式
    val deeplinkUrl:String,
    val discount:String,//折扣
    val id:String,
    val is_predict:String,
    val share_commission_show:String?=null
)
