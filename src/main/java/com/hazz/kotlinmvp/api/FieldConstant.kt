/*
 * Holds the string keys under which, per their comments, goods detail fields (id, name, price,
 * monthly volume, image link, platform type) and share-commission values are saved or passed.
 */
package com.hazz.kotlinmvp.api

/**
 * Every entry is a const val, so its value is inlined at each use.
 */
object FieldConstant {
    /**
     * 分享赚评论 分享商品保存店铺id字段
     */
    const val GOODS_ID = "id"


    /**
     * 详情界面保存商品名称
     */
    const val GOODS_NAME = "name"

    /**
     * 详情界面保存商品价格
     */
    const val GOODS_PRICE = "price"

    /**
     * 详情界面保存商品月销量
     */
    const val GOODS_VOLUME = "volume"


    /**
     * 圖片的链接
     */

    const val IMG_URL = "imgUrl"

    /**
     * 平台类型
     */
    const val PLATFORM_TYPE = "type"

    /**
     * 分享b的key
     */
    const val SHARE_B_KEY = "share_b_key"

    /**
     * 分享赚评论 获取用户这个商品能获取的最大佣金
     */
    const val SHARE_MAX_COMMISSION = "share_max_commission"

    /**
     * 分享赚评论 获取用户分享此商品后得到的实际佣金
     */
    const val SHARE_COMMISSION = "share_commission"


    /**
     * 分享赚评论 获取用户分享后返回的规则申明
     */
    const val SHARE_RULE_URL = "share_rule_url"
}
