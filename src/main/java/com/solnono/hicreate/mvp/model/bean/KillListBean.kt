/*
 * Holds a ranking list of KillListEntity items for search. Every property has a private setter, so
 * outside code only reads them. isEmpty returns true when the list is null or has no entries.
 */
package com.solnono.hicreate.mvp.model.bean

/**
 * 搜索的排行榜目录
 *
 */
class KillListBean {


    var list: List<KillListEntity>? = null
        private set

    class KillListEntity {
        var brand_id: String?=null
            private set
        var brand_name: String?=null
            private set
       var id: String?=null
           private set
        var image: String?=null
            private set
        var market_price: String?=null
            private set
        var selling_price: String?=null
            private set
        var stock: String?=null
            private set
        var subname: String?=null
            private set
        /**
         * bar is the only field here that is not a string; it is an Int that starts at 0.
         */
        var bar: Int = 0
            private set
        var sale_num: String?=null
            private set

    }
    fun isEmpty():Boolean{
        return list == null || list!!.size == 0
    }
}
