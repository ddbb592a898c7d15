/*
 * Mutable holder with a no-arg constructor; string fields start null and Int fields start at 0.
 */
package com.solnono.hicreate.mvp.model.bean

class VphBannerBean {
    // 类型
    var type: Int = 0
    // 跳转对应类型中id
    var goods_id: String? = null

    // 跳转外部链接地址
    var url: String? = null
    /**
     * 图片
     */
    var image: String? = null

    var zx_id: Int = 0
}
