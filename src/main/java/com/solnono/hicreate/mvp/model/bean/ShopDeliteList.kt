package com.solnono.hicreate.mvp.model.bean

/**
 * Every property except share_commission_show and share_commission is non-null with no default, so
 * each must be passed when constructing; those two default to null. Only upgrade and
 * allow_customer are var. Because the generated equals and hashCode cover them, changing either
 * alters the result, so avoid changing them while an instance is a hash key.
 */
data class ShopDeliteList(
    val brand_name: String, // 品牌名称
    val pronoun: String, // 商品代词
    val production_province: String, // 广东省
    val production_city: String, // 深圳市
    val consignment_province: String, // 发货地址的省
    val consignment_city: String, // 发货地址的市
    val image: String, // 商品图片地址
    val image_count: Int, // 轮播图个数
    val image_list: ArrayList<String>, // 轮播图
    val is_cang: Int, // 是否已收藏 1:收藏中 0.未收藏
    val is_self: Int, // 是否执行收货 1执行 0不执行
    val is_sku: Int, // 1详情含有sku  0没有
    val market_price: String, // 市场价格
    val name: String, // 商品名称
    val selling_price: Double, // 售价
    val shop_id: Int, // 商品id
    val shop_name: String, // 商品名称
    val subname: String, // 商品副标题
    val sale_num: String, // 商品售卖记录
    val point: String,
    val zi_gou: String,
    val fen_gou: String,
    val hig_earn: String,
    val buy_sheng: String,
    val sku_list: List<Sku>,
    val stock: Int, // 库存
    val details: String, // 商品详情
    val goods_type: String, // 商品分类
    val type: String, // 0商品区，1推荐区，2服务区
    val eval_count:Int,
    val evaluate: List<EvaluateList>,
    /**
     * 升级的标签
     * 如果不显示升级标签则传“”
     * 如果显示升级标签则传1
     */
    var upgrade: String,
    var allow_customer: String,//允许客人一起看：0：似的隐藏，1：使用
    val attribute: List<Attrbute>,
    val phone:String, //节省身份特权的电话
    val sku_list_txt:String,//sku的文本格式
    val travel_index_url:String,
    val can_exchange:Int, //节省身份特权的购买选项 是否可套餐兑换
    val can_exchange_tips:String, //套餐兑换的文案
    val is_applyed:Int,//是否已经申请
    val kill_state :Int,
    val start_countdown :Long,
    val end_countdown :Long,
    /**
     * 是否可以砍价成功  0：砍价中   1：砍价成功
     */
    val kill_success :Int,
    val invite_num:Int, //再邀请多少位好友
    // 0： 好友邀请数量未到达  1：好友邀请数量已达到
    val friends_enough:Int,
    val order_id:String,
    val rules_info:RulesInfo,
    /**
     * 分享佣金
     */
    val share_commission_show:String? = null,
    val share_commission:String? = null
)
